/*
 * Result carrying one enterprise seal image string alongside the inherited error code and message.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * 企业印章图片结果
 */
public class EnterpriseSealImg extends SignetBaseResult {

	private String enterpriseImage;

	public String getEnterpriseImage() {
		return enterpriseImage;
	}

	public void setEnterpriseImage(String enterpriseImage) {
		this.enterpriseImage = enterpriseImage;
	}
}
