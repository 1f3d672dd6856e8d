/*
 * Registration request with an auth code, a version, user details as a string map and device info.
 * It extends no token base class, so no access token travels with it.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import java.util.Map;
import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;

/**
 * 用户账号注册请求
 */
public class RegWithUserAccountRequest {

	private String authCode;
	private String version;
	/**
	 * Free-form string pairs; the setter stores the map by reference rather than copying it.
	 */
	private Map<String, String> userInfo;
	private DeviceInfo deviceInfo;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String, String> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Map<String, String> userInfo) {
		this.userInfo = userInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
