/*
 * Minimal request base holding only an access token, without the msspID and version that
 * MsspRequestAuthBase carries.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 请求基类：访问令牌
 */
public class RequestBase {

	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
