/*
 * Registration reply returning a user ID, an access token, a mobile number and an app policy, all
 * as plain strings with getters and setters.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 用户账号注册响应
 */
public class RegWithUserAccountResponse extends MsspResponseBase {

	private String userId;
	/**
	 * Same field name as the accessToken held by MsspRequestAuthBase and RequestBase.
	 */
	private String accessToken;
	private String mobile;
	private String appPolicy;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAppPolicy() {
		return appPolicy;
	}

	public void setAppPolicy(String appPolicy) {
		this.appPolicy = appPolicy;
	}
}
