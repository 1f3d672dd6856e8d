/*
 * Certificate update confirmation response: a user ID, a name, a mobile number, an access token
 * and a policy, on top of MsspResponseBase.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 证书更新确认响应
 */
public class ConfirmResponse extends MsspResponseBase {

	private String msspId;
	private String name;
	private String mobile;
	/**
	 * A plain string with no expiry tracking; the getter returns it unchanged.
	 */
	private String accessToken;
	/**
	 * Kept as an unparsed string.
	 */
	private String policy;

	public String getMsspId() {
		return msspId;
	}

	public void setMsspId(String msspId) {
		this.msspId = msspId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}
}
