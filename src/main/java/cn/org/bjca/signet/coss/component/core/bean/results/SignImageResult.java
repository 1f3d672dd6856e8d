/*
 * Result carrying the handwritten signature image as a string, plus the inherited error code and
 * message.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * 设置手写签名结果：签名图片（base64）
 */
public class SignImageResult extends SignetBaseResult {

	private String signImageSrc;

	public String getSignImageSrc() {
		return signImageSrc;
	}

	public void setSignImageSrc(String signImageSrc) {
		this.signImageSrc = signImageSrc;
	}
}
