/*
 * Precheck request carrying an app ID, an auth code, a user type, a user info bean and a device
 * info bean. It extends no base class, so unlike the MsspRequestAuthBase subclasses it has no
 * msspID, access token or version.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.UserInfoBean;

/**
 * 预检请求
 */
public class PrecheckRequest {

	private String appId;
	private String authCode;
	private String userType;
	/**
	 * Both nested beans are stored and returned by reference, so changing them after they are set
	 * also changes this request.
	 */
	private UserInfoBean userInfo;
	private DeviceInfo deviceInfo;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
