/*
 * Builds the SignDataPinResult returned after a PIN is entered for signing, reading from the
 * shared tempObjectValues map. REQ_CODE picks the branch: either the offline signature and
 * certificate go into an OfflineSignResult, or the certificate, sign data list and job id are
 * copied. The PIN is copied, then blanked in the map, before clearSessionData.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback2.SignDataPinProvider;

import java.util.List;

/**
 * 接受各个模块接口回调结果，供签名接口输入pin后调用
 */
public class PinResultHolder extends SessionBase implements SignDataPinProvider {
	
	private static PinResultHolder instance = null;

	private PinResultHolder() {
	}

	/**
	 * 获取PinResultHolder单例实例对象
	 *
	 * @return 返回PinResultHolder
	 */
	public static synchronized PinResultHolder getInstance() {
		if (instance == null)
			instance = new PinResultHolder();
		return instance;
	}

	@Override
	public SignDataPinResult getSignDataPinResult() {
		SignDataPinResult result = new SignDataPinResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));

		// A missing REQ_CODE counts as 0 and takes the else branch. A present REQ_CODE is parsed
		// from its text form, so a non-numeric value throws NumberFormatException. Only an exact
		// 1051 selects the offline path.
		if ((int) (tempObjectValues.get("REQ_CODE") == null ? 0 : Integer.parseInt(String.valueOf(tempObjectValues.get("REQ_CODE")))) == 1051) {
			// 离线签名情况，返回签名结果
			OfflineSignResult offlineSignResult = new OfflineSignResult();
			offlineSignResult.setSignatrue(String.valueOf(tempObjectValues.get("OFFLINE_SIGNATURE")));
			offlineSignResult.setSignCert(String.valueOf(tempObjectValues.get("OFFLINE_CERT")));
			result.setOfflineSignResult(offlineSignResult);
		} else {
			result.setCert(String.valueOf(tempObjectValues.get("USER_CERT")));
			result.setSignDataInfos((List) tempObjectValues.get("SIGN_DATA_LIST"));
			result.setSignDataJobId(String.valueOf(tempObjectValues.get("SIGN_DATA_JOB_ID")));
		}

		result.setPin(String.valueOf(tempObjectValues.get("USER_PIN")));
		// Overwriting USER_PIN with "" after copying it means the PIN no longer sits in the shared
		// map under that key.
		tempObjectValues.put("USER_PIN", "");
		clearSessionData();
		return result;
	}

}
