/*
 * Carries one encrypted PIN string for an RSA certificate; no encryption happens here.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * RSA证书参数
 */
public class CertParamRsa {

	private String encPin;

	public String getEncPin() {
		return encPin;
	}

	public void setEncPin(String encPin) {
		this.encPin = encPin;
	}
}
