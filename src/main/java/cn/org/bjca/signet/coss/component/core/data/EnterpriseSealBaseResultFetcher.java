/*
 * Packs the enterprise seal list reply into an EnterpriseSealBaseInfo. It reads the error fields
 * and ENTERPRISE_NAME as text and ENTERPRISE_SEAL_LIST as a raw List from the shared
 * tempObjectValues map. getInstance hands out one lazily created instance, and clearSessionData is
 * called once the result is filled.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealBaseInfo;
import cn.org.bjca.signet.coss.component.core.callback2.EnterpriseSealBaseInfoSupplier;

import java.util.List;

/**
 * 接受模块接口回调结果，供查询企业印章列表接口调用
 */
public class EnterpriseSealBaseResultFetcher extends SessionBase implements EnterpriseSealBaseInfoSupplier {
	
	private static EnterpriseSealBaseResultFetcher instance = null;

	private EnterpriseSealBaseResultFetcher() {
	}

	/**
	 * 获取EnterpriseSealBaseResultFetcher单例实例对象
	 *
	 * @return 返回EnterpriseSealBaseResultFetcher
	 */
	public static synchronized EnterpriseSealBaseResultFetcher getInstance() {
		if (instance == null)
			instance = new EnterpriseSealBaseResultFetcher();
		return instance;
	}

	@Override
	public EnterpriseSealBaseInfo getEnterpriseSealBaseInfo() {
		EnterpriseSealBaseInfo result = new EnterpriseSealBaseInfo();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		result.setEnterpriseName(String.valueOf(tempObjectValues.get("ENTERPRISE_NAME")));
		// The unchecked cast throws ClassCastException if something other than a List is stored
		// under this key; a missing key gives a null list.
		result.setList((List)tempObjectValues.get("ENTERPRISE_SEAL_LIST"));
		clearSessionData();
		return result;
	}

}
