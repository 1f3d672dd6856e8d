/*
 * Basic user identity as strings: a name, a document type and a document number.
 * ActiveDeviceRequest embeds it; unlike UserInfoBean, it has no pictures.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 用户信息
 */
public class UserInfo {

	private String name;
	private String idCardType;
	private String idCard;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
