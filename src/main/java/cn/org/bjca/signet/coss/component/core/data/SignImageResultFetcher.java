/*
 * Returns the generated signature image as a SignImageResult. ERR_CODE, ERR_MSG and
 * USER_SIGN_IMAGE are read as text from the shared tempObjectValues map, and clearSessionData
 * follows. One instance, built on first use, serves every caller.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.callback2.SignImageSupplier;

/**
 * 接受各个模块接口回调结果，供生成签名图接口调用
 */
public class SignImageResultFetcher extends SessionBase implements SignImageSupplier {
	
	private static SignImageResultFetcher instance = null;

	private SignImageResultFetcher() {
	}

	/**
	 * 获取SignImageResultFetcher单例实例对象
	 *
	 * @return 返回SignImageResultFetcher
	 */
	public static synchronized SignImageResultFetcher getInstance() {
		if (instance == null)
			instance = new SignImageResultFetcher();
		return instance;
	}

	@Override
	public SignImageResult getSignImage() {
		SignImageResult result = new SignImageResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// The image source is the string form of whatever value is stored under USER_SIGN_IMAGE.
		result.setSignImageSrc(String.valueOf(tempObjectValues.get("USER_SIGN_IMAGE")));
		clearSessionData();
		return result;
	}

}
