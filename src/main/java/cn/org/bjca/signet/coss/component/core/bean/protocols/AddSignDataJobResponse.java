/*
 * Response to adding a sign job: algoPolicy, signType and memo strings on top of MsspResponseBase.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 添加签名任务响应
 */
public class AddSignDataJobResponse extends MsspResponseBase {

	/**
	 * All three are stored as received; none is parsed or checked here.
	 */
	private String algoPolicy;
	private String signType;
	private String memo;

	public String getAlgoPolicy() {
		return algoPolicy;
	}

	public void setAlgoPolicy(String algoPolicy) {
		this.algoPolicy = algoPolicy;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
