/*
 * Hands the liveness check outcome to its caller as a LiveCheckResult: the error fields plus the
 * LIVECHECK_BEST_FACE_IMAGE entry, all read as text from the tempObjectValues map before
 * clearSessionData is called. getInstance lazily builds the one instance.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.coss.component.core.callback2.LiveCheckSupplier;

/**
 * 接受各个模块接口回调结果，供活体检测接口调用
 */
public class LiveCheckResultFetcher extends SessionBase implements LiveCheckSupplier {
	
	private static LiveCheckResultFetcher instance = null;

	private LiveCheckResultFetcher() {
	}

	/**
	 * 获取LiveCheckResultFetcher单例实例对象
	 *
	 * @return 返回LiveCheckResultFetcher
	 */
	public static synchronized LiveCheckResultFetcher getInstance() {
		if (instance == null)
			instance = new LiveCheckResultFetcher();
		return instance;
	}

	@Override
	public LiveCheckResult getLiveCheck() {
		// Each call makes a fresh result object, so a returned result keeps its values after
		// clearSessionData runs.
		LiveCheckResult result = new LiveCheckResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		result.setBestFace(String.valueOf(tempObjectValues.get("LIVECHECK_BEST_FACE_IMAGE")));
		clearSessionData();
		return result;
	}

}
