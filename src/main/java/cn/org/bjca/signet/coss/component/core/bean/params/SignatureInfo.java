/*
 * Pairs a sign job ID with the signature string produced for it.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 批量签名中一个签名任务的结果
 */
public class SignatureInfo {

	private String signJobId;
	/**
	 * Stored as given; no decoding happens here.
	 */
	private String signature;

	public String getSignJobId() {
		return signJobId;
	}

	public void setSignJobId(String signJobId) {
		this.signJobId = signJobId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
