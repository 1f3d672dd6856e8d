/*
 * Reads the error code, error message and USER_STATE_CODE from the shared tempObjectValues map
 * into a UserStateResult, then calls clearSessionData once all three values are copied.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.coss.component.core.callback2.UserStateProvider;

/**
 * 接受各个模块接口回调结果，供查询用户状态接口调用
 */
public class CheckStateResultFetcher extends SessionBase implements UserStateProvider {
	
	private static CheckStateResultFetcher instance = null;

	private CheckStateResultFetcher() {
	}

	/**
	 * 获取CheckStateResultFetcher单例实例对象
	 *
	 * @return 返回CheckStateResultFetcher
	 */
	public static synchronized CheckStateResultFetcher getInstance() {
		// Because getInstance is synchronized, concurrent first calls still create just one
		// instance, and the private constructor blocks any other way to make one.
		if (instance == null)
			instance = new CheckStateResultFetcher();
		return instance;
	}

	@Override
	public UserStateResult getUserStateResult() {
		UserStateResult result = new UserStateResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		result.setUserStateCode(String.valueOf(tempObjectValues.get("USER_STATE_CODE")));
		clearSessionData();
		return result;
	}

}
