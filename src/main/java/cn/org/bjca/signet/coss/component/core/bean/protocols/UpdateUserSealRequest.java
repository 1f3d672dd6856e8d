/*
 * Token-bearing request that extends RequestBase and carries a handwritten signature image as a
 * string.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 上传手写签名请求
 */
public class UpdateUserSealRequest extends RequestBase {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
