/*
 * Pairs a name string with a list of EnterPriseImage values. The class is Serializable with a
 * fixed serialVersionUID, so serializing it also needs the list and its elements to be
 * serializable.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

import java.io.Serializable;
import java.util.List;

public class EnterpriseResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gongsiname;
	private List<EnterPriseImage> value;

	public String getGongsiname() {
		return gongsiname;
	}

	public void setGongsiname(String gongsiname) {
		this.gongsiname = gongsiname;
	}

	public List<EnterPriseImage> getValue() {
		return value;
	}

	public void setValue(List<EnterPriseImage> value) {
		this.value = value;
	}
}
