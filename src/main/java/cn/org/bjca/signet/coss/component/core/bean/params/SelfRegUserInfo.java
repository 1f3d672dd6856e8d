/*
 * Self-registration form data: a name, a document type, a document number, a mobile number and two
 * document pictures, all stored as strings.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 自助注册用户信息
 */
public class SelfRegUserInfo {

	private String name;
	/**
	 * Stored as given; nothing here checks it against the types listed by PageIdCardType.
	 */
	private String idCardType;
	private String idCard;
	private String mobile;
	/**
	 * Picture data is held as strings; no encoding or size limit is applied here.
	 */
	private String idCardPositivePicture;
	/**
	 * The spelling Negtive is part of the property name, so renaming these accessors changes the
	 * bean property.
	 */
	private String idCardNegtivePicture;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdCardPositivePicture() {
		return idCardPositivePicture;
	}

	public void setIdCardPositivePicture(String idCardPositivePicture) {
		this.idCardPositivePicture = idCardPositivePicture;
	}

	public String getIdCardNegtivePicture() {
		return idCardNegtivePicture;
	}

	public void setIdCardNegtivePicture(String idCardNegtivePicture) {
		this.idCardNegtivePicture = idCardNegtivePicture;
	}
}
