/*
 * Gives the enterprise seal summary call an EnterpriseSealTotalInfo. Its error fields come from
 * the shared tempObjectValues map, and its body is the EnterpriseResultInfo object stored under
 * ENTERPRISE_SEAL_TOTAL. Like the other fetchers, it is a lazily built singleton and ends each
 * read with clearSessionData.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseResultInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.coss.component.core.callback2.EnterpriseSealTotalInfoSupplier;

/**
 * 接受模块接口回调结果，供查询企业印章汇总信息接口调用
 */
public class EnterpriseSealTotalResultFetcher extends SessionBase implements EnterpriseSealTotalInfoSupplier {
	
	private static EnterpriseSealTotalResultFetcher instance = null;

	private EnterpriseSealTotalResultFetcher() {
	}

	/**
	 * 获取EnterpriseSealTotalResultFetcher单例实例对象
	 *
	 * @return 返回EnterpriseSealTotalResultFetcher
	 */
	public static synchronized EnterpriseSealTotalResultFetcher getInstance() {
		if (instance == null)
			instance = new EnterpriseSealTotalResultFetcher();
		return instance;
	}

	@Override
	public EnterpriseSealTotalInfo getEnterpriseSealTotalInfo() {
		EnterpriseSealTotalInfo result = new EnterpriseSealTotalInfo();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// The stored object is handed over as is, not converted to text, so it must already be an
		// EnterpriseResultInfo; the second cast on the next line changes nothing.
		EnterpriseResultInfo enterpriseResultInfo = (EnterpriseResultInfo)tempObjectValues.get("ENTERPRISE_SEAL_TOTAL");
		result.setEnterPriseResultInfo((EnterpriseResultInfo)enterpriseResultInfo);
		clearSessionData();
		return result;
	}

}
