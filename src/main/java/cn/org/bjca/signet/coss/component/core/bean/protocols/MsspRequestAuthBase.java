/*
 * Base for authenticated requests that holds msspID, accessToken and version, each with its own
 * setter; the no-argument constructor leaves all three null.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 带访问令牌的请求基类
 */
public class MsspRequestAuthBase {

	public MsspRequestAuthBase() {
	}

	/**
	 * Presets only msspID, so the access token and version still have to be set afterwards.
	 */
	public MsspRequestAuthBase(String msspID) {
		this.msspID = msspID;
	}

	private String msspID;
	private String accessToken;
	private String version;

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
