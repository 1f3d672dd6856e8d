/*
 * Result wrapping one EnterpriseResultInfo object, held by reference, alongside the inherited
 * error code and message. The object is read and replaced only through its getter and setter.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseResultInfo;

/**
 * 企业印章信息结果
 */
public class EnterpriseSealTotalInfo extends SignetBaseResult {

	private EnterpriseResultInfo enterPriseResultInfo;

	public EnterpriseResultInfo getEnterPriseResultInfo() {
		return enterPriseResultInfo;
	}

	public void setEnterPriseResultInfo(EnterpriseResultInfo enterPriseResultInfo) {
		this.enterPriseResultInfo = enterPriseResultInfo;
	}
}
