/*
 * Produces a GetCertResult from the shared tempObjectValues map, taking the error fields as text
 * and the USER_CERT entry as a HashMap, followed by clearSessionData. getInstance lazily creates
 * the single instance.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.callback2.GetCertSupplier;

import java.util.HashMap;

/**
 * 接受模块接口回调结果，供获取证书接口调用
 */
public class GetCertResultFetcher extends SessionBase implements GetCertSupplier {
	
	private static GetCertResultFetcher instance = null;

	private GetCertResultFetcher() {
	}

	/**
	 * 获取GetCertResultFetcher单例实例对象
	 *
	 * @return 返回GetCertResultFetcher
	 */
	public static synchronized GetCertResultFetcher getInstance() {
		if (instance == null)
			instance = new GetCertResultFetcher();
		return instance;
	}

	@Override
	public GetCertResult getCert() {
		GetCertResult result = new GetCertResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// LoginResultFetcher reads USER_CERT as text, but here the entry must be a HashMap or the
		// cast throws; a missing entry gives null.
		result.setUserCertMap((HashMap)tempObjectValues.get("USER_CERT"));
		clearSessionData();
		return result;
	}

}
