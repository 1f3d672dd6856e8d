/*
 * Holds OCR settings: two int values that read 0 until set, and a list of IdCardTypeInfo entries
 * that stays null until set.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

import java.util.List;

public class OcrConfig {
	private int ocrRetryTime;
	private int policyExptime;
	private List<IdCardTypeInfo> idcardType;

	public int getOcrRetryTime() {
		return ocrRetryTime;
	}

	public void setOcrRetryTime(int ocrRetryTime) {
		this.ocrRetryTime = ocrRetryTime;
	}

	public int getPolicyExptime() {
		return policyExptime;
	}

	public void setPolicyExptime(int policyExptime) {
		this.policyExptime = policyExptime;
	}

	public List<IdCardTypeInfo> getIdcardType() {
		return idcardType;
	}

	public void setIdcardType(List<IdCardTypeInfo> idcardType) {
		this.idcardType = idcardType;
	}
}
