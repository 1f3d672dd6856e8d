/*
 * Turns the values other modules store in the tempObjectValues map inherited from SessionBase into
 * a BatchSignResult for the batch signing call. One lazily built instance is shared through
 * getInstance, and each read ends with clearSessionData.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.callback2.BatchSignProvider;

import java.util.List;

/**
 * 接受各个模块接口回调结果，供批量签名接口调用
 */
public class BatchSignResultFetcher extends SessionBase implements BatchSignProvider {
	
	private static BatchSignResultFetcher instance = null;

	private BatchSignResultFetcher() {
	}

	/**
	 * 获取BatchSignResultFetcher单例实例对象
	 *
	 * @return 返回BatchSignResultFetcher
	 */
	public static synchronized BatchSignResultFetcher getInstance() {
		if (instance == null)
			instance = new BatchSignResultFetcher();
		return instance;
	}

	@Override
	public BatchSignResult getBatchSignResult() {
		// Missing text keys become the four-character string "null" through String.valueOf, while
		// a missing BATCH_SIGN_RESULT_LIST stays a null list.
		BatchSignResult result = new BatchSignResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		result.setSignatureList((List)tempObjectValues.get("BATCH_SIGN_RESULT_LIST"));
		result.setPin(String.valueOf(tempObjectValues.get("USER_PIN")));
		clearSessionData();
		return result;
	}

}
