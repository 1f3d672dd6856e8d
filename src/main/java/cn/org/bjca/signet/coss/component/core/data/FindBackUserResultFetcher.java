/*
 * Reports a user recovery result by copying ERR_CODE, ERR_MSG and USER_MSSPID from the
 * tempObjectValues map into a FindBackUserResult and then calling clearSessionData. One shared
 * instance serves all callers.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.coss.component.core.callback2.FindBackUserSupplier;

/**
 * 接受各个模块接口回调结果，供用户找回接口调用
 */
public class FindBackUserResultFetcher extends SessionBase implements FindBackUserSupplier {
	
	private static FindBackUserResultFetcher instance = null;

	private FindBackUserResultFetcher() {
	}

	/**
	 * 获取FindBackUserResultFetcher单例实例对象
	 *
	 * @return 返回FindBackUserResultFetcher
	 */
	public static synchronized FindBackUserResultFetcher getInstance() {
		if (instance == null)
			instance = new FindBackUserResultFetcher();
		return instance;
	}

	@Override
	public FindBackUserResult getFindBackUser() {
		FindBackUserResult result = new FindBackUserResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// This reads the same USER_MSSPID key that RegisterResultFetcher reads for its id.
		result.setMsspID(String.valueOf(tempObjectValues.get("USER_MSSPID")));
		clearSessionData();
		return result;
	}

}
