/*
 * Supplies a SignetBaseResult with only the error code and message from the shared
 * tempObjectValues map, for calls that return nothing more, and calls clearSessionData after each
 * read. It matches DeleteDeviceResultFetcher field for field but implements
 * SignetBaseResultProvider instead.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback2.SignetBaseResultProvider;

/**
 * 接受各个模块接口回调结果，供返回基础结果的接口调用
 */
public class SignetBaseResultFetcher extends SessionBase implements SignetBaseResultProvider {
	
	private static SignetBaseResultFetcher instance = null;

	private SignetBaseResultFetcher() {
	}

	/**
	 * 获取SignetBaseResultFetcher单例实例对象
	 *
	 * @return 返回SignetBaseResultFetcher
	 */
	public static synchronized SignetBaseResultFetcher getInstance() {
		// Created lazily under the class lock.
		if (instance == null)
			instance = new SignetBaseResultFetcher();
		return instance;
	}

	@Override
	public SignetBaseResult getBaseResult() {
		SignetBaseResult result = new SignetBaseResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		clearSessionData();
		return result;
	}

}
