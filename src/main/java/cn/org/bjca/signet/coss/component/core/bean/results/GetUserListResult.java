/*
 * Result mapping each msspID to a user name; as HashMap keys, the msspIDs are unique and
 * unordered.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.HashMap;

/**
 * 用户列表结果：MSSPID到用户名
 */
public class GetUserListResult extends SignetBaseResult {

	private HashMap<String, String> userListMap;

	public HashMap<String, String> getUserListMap() {
		return userListMap;
	}

	public void setUserListMap(HashMap<String, String> userListMap) {
		this.userListMap = userListMap;
	}
}
