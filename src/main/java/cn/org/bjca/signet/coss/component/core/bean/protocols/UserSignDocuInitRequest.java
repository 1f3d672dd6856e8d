/*
 * Authenticated request with id and image fields. Its only constructor takes the access token, so
 * each instance starts with that token while msspID and version stay null.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 文档签名初始化请求
 */
public class UserSignDocuInitRequest extends MsspRequestAuthBase {

	public UserSignDocuInitRequest(String accessToken) {
		setAccessToken(accessToken);
	}

	private String id;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
