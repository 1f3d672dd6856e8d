/*
 * Result of recovering a user, returning the recovered msspID together with an error code and
 * message.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * 找回用户结果
 */
public class FindBackUserResult extends SignetBaseResult {

	private String msspID;

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}
}
