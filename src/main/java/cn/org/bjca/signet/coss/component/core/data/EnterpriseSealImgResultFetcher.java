/*
 * Builds an EnterpriseSealImg from the error fields and the ENTERPRISE_SEAL_IMAGE entry of the
 * tempObjectValues map inherited from SessionBase, then calls clearSessionData. Callers share one
 * instance obtained through the synchronized getInstance.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealImg;
import cn.org.bjca.signet.coss.component.core.callback2.EnterpriseSealImgSupplier;

/**
 * 接受模块接口回调结果，供查询企业印章图片接口调用
 */
public class EnterpriseSealImgResultFetcher extends SessionBase implements EnterpriseSealImgSupplier {
	
	private static EnterpriseSealImgResultFetcher instance = null;

	private EnterpriseSealImgResultFetcher() {
	}

	/**
	 * 获取EnterpriseSealImgResultFetcher单例实例对象
	 *
	 * @return 返回EnterpriseSealImgResultFetcher
	 */
	public static synchronized EnterpriseSealImgResultFetcher getInstance() {
		if (instance == null)
			instance = new EnterpriseSealImgResultFetcher();
		return instance;
	}

	@Override
	public EnterpriseSealImg getEnterpriseSealImg() {
		EnterpriseSealImg result = new EnterpriseSealImg();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// The image is carried as a string; if the key was never set, the caller receives "null"
		// rather than an empty value.
		result.setEnterpriseImage(String.valueOf(tempObjectValues.get("ENTERPRISE_SEAL_IMAGE")));
		clearSessionData();
		return result;
	}

}
