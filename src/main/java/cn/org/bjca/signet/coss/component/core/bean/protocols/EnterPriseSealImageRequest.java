/*
 * Authenticated request that adds to the inherited msspID, token and version the ID of the seal
 * image to fetch.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取企业印章图片请求
 */
public class EnterPriseSealImageRequest extends MsspRequestAuthBase {

	private String imageID;

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}
}
