/*
 * Returns the signature picture query result as a GetSignPicResult holding ERR_CODE, ERR_MSG and
 * SIGN_PIC_IMAGE from the tempObjectValues map inherited from SessionBase. clearSessionData
 * follows, and getInstance supplies one shared instance.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.callback2.GetSignPicSupplier;

/**
 * 接受模块接口回调结果，供查询签章图片接口调用
 */
public class GetSignPicResultFetcher extends SessionBase implements GetSignPicSupplier {
	
	private static GetSignPicResultFetcher instance = null;

	private GetSignPicResultFetcher() {
	}

	/**
	 * 获取GetSignPicResultFetcher单例实例对象
	 *
	 * @return 返回GetSignPicResultFetcher
	 */
	public static synchronized GetSignPicResultFetcher getInstance() {
		if (instance == null)
			instance = new GetSignPicResultFetcher();
		return instance;
	}

	@Override
	public GetSignPicResult getSignPic() {
		GetSignPicResult result = new GetSignPicResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// Because String.valueOf is used, a missing image arrives as the word "null", so callers
		// must test for that text rather than for a null reference.
		result.setSignImage(String.valueOf(tempObjectValues.get("SIGN_PIC_IMAGE")));
		clearSessionData();
		return result;
	}

}
