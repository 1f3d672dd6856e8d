/*
 * Holds the same three identity fields as UserInfo plus two picture strings. It is a separate
 * class, not a subclass, so neither type can stand in for the other.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 用户信息（含证件照片）
 */
public class UserInfoBean {

	private String name;
	private String idCardType;
	private String idCard;
	private String idCardPositivePicture;
	/**
	 * The spelling Negtive is part of the bean property name, so both accessors must keep it.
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
