/*
 * Enterprise activation input with three strings, name, idCard and ORG, each stored as given.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 企业用户激活参数
 */
public class ParamEnterActiveDevice {

	private String name;
	private String idCard;
	/**
	 * JavaBeans introspection keeps the property name ORG unchanged, because its first two letters
	 * are upper case.
	 */
	private String ORG;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getORG() {
		return ORG;
	}

	public void setORG(String ORG) {
		this.ORG = ORG;
	}
}
