/*
 * Collects a document query's outcome from the tempObjectValues map into a DocuInfoResult: error
 * fields, status, URL, seal location and seal image, each converted to text. The single shared
 * instance comes from getInstance, and clearSessionData runs only after every value has been
 * copied.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.DocuInfoResult;
import cn.org.bjca.signet.coss.component.core.callback2.DocuInfoSupplier;

/**
 * 接受模块接口回调结果，供查询文档信息接口调用
 */
public class DocuInfoResultFetcher extends SessionBase implements DocuInfoSupplier {
	
	private static DocuInfoResultFetcher instance = null;

	private DocuInfoResultFetcher() {
	}

	/**
	 * 获取DocuInfoResultFetcher单例实例对象
	 *
	 * @return 返回DocuInfoResultFetcher
	 */
	public static synchronized DocuInfoResultFetcher getInstance() {
		if (instance == null)
			instance = new DocuInfoResultFetcher();
		return instance;
	}

	@Override
	public DocuInfoResult getDocuInfo() {
		DocuInfoResult result = new DocuInfoResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		result.setDocuStatus(String.valueOf(tempObjectValues.get("DOCU_STATUS")));
		result.setDocuURL(String.valueOf(tempObjectValues.get("DOCU_URL")));
		// The location is read from the key SEAL_LOCATIONA exactly as spelled here; a value stored
		// under any other spelling shows up as "null".
		result.setLocation(String.valueOf(tempObjectValues.get("SEAL_LOCATIONA")));
		result.setPersionSingImage(String.valueOf(tempObjectValues.get("DOCU_SEAL_IMAGE")));
		clearSessionData();
		return result;
	}

}
