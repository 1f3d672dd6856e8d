/*
 * Device activation request that combines a user type string with user, enterprise and device
 * beans.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.UserInfo;

/**
 * 激活设备请求
 */
public class ActiveDeviceRequest {

	/**
	 * Nothing here ties userType to whether userInfo or enterpriseInfo is filled; either, both or
	 * neither may be set.
	 */
	private String userType;
	private UserInfo userInfo;
	private EnterpriseInfo enterpriseInfo;
	/**
	 * Nested beans are held by reference, so a later change to a DeviceInfo passed in shows in
	 * this request.
	 */
	private DeviceInfo deviceInfo;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public EnterpriseInfo getEnterpriseInfo() {
		return enterpriseInfo;
	}

	public void setEnterpriseInfo(EnterpriseInfo enterpriseInfo) {
		this.enterpriseInfo = enterpriseInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
