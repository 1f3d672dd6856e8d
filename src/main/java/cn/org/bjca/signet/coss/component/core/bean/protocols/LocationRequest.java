/*
 * Authenticated request with an id and an image string, on top of the msspID, access token and
 * version fields it inherits.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取签名位置请求
 */
public class LocationRequest extends MsspRequestAuthBase {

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
