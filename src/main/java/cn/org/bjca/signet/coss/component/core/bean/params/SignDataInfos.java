/*
 * Carries one signing job in a single mutable object: job id, data, sign parameters, document name
 * and URL, signature, business id, serial number, and an error code and message. It is
 * Serializable with a fixed serialVersionUID of 1, so older serialized forms still load after
 * field changes only if those changes are compatible under Java serialization rules.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

import java.io.Serializable;

public class SignDataInfos implements Serializable {
	private static final long serialVersionUID = 1L;
	private String signDataJobID;
	private String data;
	private String signParame;
	private String docuName;
	private String docuUrl;
	private String signature;
	private String businessId;
	private String serialNum;
	/**
	 * errCode and errMsg stay null unless a caller sets them; the class assigns no defaults.
	 */
	private String errCode;
	private String errMsg;
	
	public String getSignDataJobID() {
		return signDataJobID;
	}
	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getSignParame() {
		return signParame;
	}
	public void setSignParame(String signParame) {
		this.signParame = signParame;
	}
	public String getDocuName() {
		return docuName;
	}
	public void setDocuName(String docuName) {
		this.docuName = docuName;
	}
	public String getDocuUrl() {
		return docuUrl;
	}
	public void setDocuUrl(String docuUrl) {
		this.docuUrl = docuUrl;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
