/*
 * Answers the delete-device call with a SignetBaseResult holding only ERR_CODE and ERR_MSG from
 * the tempObjectValues map shared through SessionBase. The singleton from getInstance is reused
 * across calls.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback2.SignetBaseResultSupplier;

/**
 * 接受各个模块接口回调结果，供删除设备接口调用
 */
public class DeleteDeviceResultFetcher extends SessionBase implements SignetBaseResultSupplier {
	
	private static DeleteDeviceResultFetcher instance = null;

	private DeleteDeviceResultFetcher() {
	}

	/**
	 * 获取DeleteDeviceResultFetcher单例实例对象
	 *
	 * @return 返回DeleteDeviceResultFetcher
	 */
	public static synchronized DeleteDeviceResultFetcher getInstance() {
		if (instance == null)
			instance = new DeleteDeviceResultFetcher();
		return instance;
	}

	@Override
	public SignetBaseResult getBaseResult() {
		SignetBaseResult result = new SignetBaseResult();
		// String.valueOf is applied to the map value, so a key that was never set yields the text
		// "null", not a null reference.
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		clearSessionData();
		return result;
	}

}
