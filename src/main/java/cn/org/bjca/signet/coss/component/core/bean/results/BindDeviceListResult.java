/*
 * Result listing the bound devices together with a mobile number, on top of the error code and
 * message; the list stays null until it is set.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;

/**
 * 已绑定设备列表结果
 */
public class BindDeviceListResult extends SignetBaseResult {

	private List<DeviceInfo> list;
	private String mobile;

	public List<DeviceInfo> getList() {
		return list;
	}

	public void setList(List<DeviceInfo> list) {
		this.list = list;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
