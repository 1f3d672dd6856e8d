/*
 * Result carrying one device ID string alongside the inherited error code and message.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * 获取设备ID结果
 */
public class GetDeviceIdResult extends SignetBaseResult {

	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
