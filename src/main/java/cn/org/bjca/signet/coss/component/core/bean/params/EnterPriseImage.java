package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 企业印章图片
 */
public class EnterPriseImage {

	private String imageId;
	private String image;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
