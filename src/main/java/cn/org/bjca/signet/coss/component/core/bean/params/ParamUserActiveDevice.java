/*
 * Personal activation input: a name and an ID card number, kept as plain strings with no format
 * check.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 个人用户激活参数
 */
public class ParamUserActiveDevice {

	private String name;
	private String idCardNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}
}
