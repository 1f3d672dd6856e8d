/*
 * Parsed activation code: a data string and an operation type string, both null until set and not
 * checked here.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 激活码内容
 */
public class ActiveCodeBean {

	private String data;
	private String operType;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}
}
