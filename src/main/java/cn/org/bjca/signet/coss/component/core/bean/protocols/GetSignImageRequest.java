/*
 * Authenticated request that names, by signImgId, the signature image to fetch, on top of the
 * inherited msspID, token and version.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取签名图片请求
 */
public class GetSignImageRequest extends MsspRequestAuthBase {

	private String signImgId;

	public String getSignImgId() {
		return signImgId;
	}

	public void setSignImgId(String signImgId) {
		this.signImgId = signImgId;
	}
}
