/*
 * Response bean that adds four string fields, accessToken, appPolicy, mobile and msspID, to what
 * MsspResponseBase supplies. Each accessor pair only reads or replaces its own field.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class ActiveDeviceResponse extends MsspResponseBase{
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getAppPolicy() {
		return appPolicy;
	}
	public void setAppPolicy(String appPolicy) {
		this.appPolicy = appPolicy;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMsspID() {
		return msspID;
	}
	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}
	/**
	 * The fields are declared after the accessors, and each stays null until its setter runs.
	 */
	private String accessToken;
	private String appPolicy;
	private String mobile;
	private String msspID;
}
