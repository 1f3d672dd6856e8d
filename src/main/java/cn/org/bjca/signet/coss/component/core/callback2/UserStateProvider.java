/*
 * Declares one accessor that supplies the result of a user state query.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;

public interface UserStateProvider {

	public UserStateResult getUserStateResult();
	
}
