package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 企业印章
 */
public class EnterpriseSeal {

	private String sealId;
	private String sealName;

	public String getSealId() {
		return sealId;
	}

	public void setSealId(String sealId) {
		this.sealId = sealId;
	}

	public String getSealName() {
		return sealName;
	}

	public void setSealName(String sealName) {
		this.sealName = sealName;
	}
}
