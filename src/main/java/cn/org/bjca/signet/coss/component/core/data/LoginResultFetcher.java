/*
 * Gathers a login reply into a LoginResult: the error fields, USER_CERT as text, the
 * SIGN_DATA_LIST list and SIGN_DATA_JOB_ID, all from the shared tempObjectValues map. The single
 * instance comes from getInstance, and clearSessionData is called after copying.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.coss.component.core.callback2.LoginSupplier;

import java.util.List;

/**
 * 接受各个模块接口回调结果，供登录接口调用
 */
public class LoginResultFetcher extends SessionBase implements LoginSupplier {
	
	private static LoginResultFetcher instance = null;

	private LoginResultFetcher() {
	}

	/**
	 * 获取LoginResultFetcher单例实例对象
	 *
	 * @return 返回LoginResultFetcher
	 */
	public static synchronized LoginResultFetcher getInstance() {
		if (instance == null)
			instance = new LoginResultFetcher();
		return instance;
	}

	@Override
	public LoginResult getLogin() {
		LoginResult result = new LoginResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		result.setCert(String.valueOf(tempObjectValues.get("USER_CERT")));
		// These three keys match the non-offline branch of PinResultHolder, so both results carry
		// sign data in the same form.
		result.setSignDataInfos((List) tempObjectValues.get("SIGN_DATA_LIST"));
		result.setSignDataJobId(String.valueOf(tempObjectValues.get("SIGN_DATA_JOB_ID")));
		clearSessionData();
		return result;
	}

}
