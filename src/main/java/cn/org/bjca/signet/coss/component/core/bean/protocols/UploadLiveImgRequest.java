/*
 * Token-bearing request that extends RequestBase and carries a liveness image as a string.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 上传活体图片请求
 */
public class UploadLiveImgRequest extends RequestBase {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
