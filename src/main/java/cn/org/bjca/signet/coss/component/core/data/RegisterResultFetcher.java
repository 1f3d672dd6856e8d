/*
 * Converts a registration reply into a RegisterResult, reading the error fields, USER_MSSPID and
 * USER_NAME as text from the tempObjectValues map inherited from SessionBase. The lazily created
 * singleton calls clearSessionData after copying.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback2.RegisterSupplier;

/**
 * 接受各个模块接口回调结果，供注册接口调用
 */
public class RegisterResultFetcher extends SessionBase implements RegisterSupplier {
	
	private static RegisterResultFetcher instance = null;

	private RegisterResultFetcher() {
	}

	/**
	 * 获取RegisterResultFetcher单例实例对象
	 *
	 * @return 返回RegisterResultFetcher
	 */
	public static synchronized RegisterResultFetcher getInstance() {
		if (instance == null)
			instance = new RegisterResultFetcher();
		return instance;
	}

	@Override
	public RegisterResult getRegister() {
		RegisterResult result = new RegisterResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// The id key is the same one FindBackUserResultFetcher reads.
		result.setMsspID(String.valueOf(tempObjectValues.get("USER_MSSPID")));
		result.setName(String.valueOf(tempObjectValues.get("USER_NAME")));
		clearSessionData();
		return result;
	}

}
