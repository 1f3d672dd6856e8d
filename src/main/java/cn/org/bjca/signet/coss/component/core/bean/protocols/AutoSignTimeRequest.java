/*
 * Adds a timeRegion string to the authenticated base request; its format is not checked here.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 设置自动签名时长请求
 */
public class AutoSignTimeRequest extends MsspRequestAuthBase {

	private String timeRegion;

	public String getTimeRegion() {
		return timeRegion;
	}

	public void setTimeRegion(String timeRegion) {
		this.timeRegion = timeRegion;
	}
}
