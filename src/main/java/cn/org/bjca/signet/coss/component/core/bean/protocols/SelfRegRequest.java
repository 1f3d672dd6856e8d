/*
 * Self-registration request wrapping one SelfRegUserInfo object; it extends no base class, so it
 * carries no access token.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.SelfRegUserInfo;

/**
 * 自助注册请求
 */
public class SelfRegRequest {

	private SelfRegUserInfo userInfo;

	public SelfRegUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(SelfRegUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
