/*
 * Decodes the sign task list reply. The SIGN_TASK_LIST entry of the shared tempObjectValues map is
 * turned into text, and JsonUtil.fromJson2 parses that text into a
 * CossGetSignDataListResponseReturn whose list and paging fields are copied into a
 * GetSignListResult. The error fields are always copied, clearSessionData runs last, and one
 * lazily created instance is reused.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.callback2.GetSignListSupplier;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.protocol.CossGetSignDataListResponseReturn;

/**
 * 接受各个模块接口回调结果，供获取签名任务列表接口调用
 */
public class GetSignTaskListResultFetcher extends SessionBase implements GetSignListSupplier {

	private static GetSignTaskListResultFetcher instance = null;

	private GetSignTaskListResultFetcher() {
	}

	/**
	 * 获取GetSignTaskListResultFetcher单例实例对象
	 *
	 * @return 返回GetSignTaskListResultFetcher
	 */
	public static synchronized GetSignTaskListResultFetcher getInstance() {
		if (instance == null)
			instance = new GetSignTaskListResultFetcher();
		return instance;
	}

	@Override
	public GetSignListResult getSignList() {
		GetSignListResult result = new GetSignListResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		// Without this entry, the paging fields and sign list stay as GetSignListResult was
		// constructed, and only the error fields carry information.
		if (tempObjectValues.get("SIGN_TASK_LIST") != null) {
			// The entry is read again and passed through toString, so any stored object works as
			// long as its text form is JSON matching CossGetSignDataListResponseReturn.
			CossGetSignDataListResponseReturn cgsdlrr = JsonUtil.fromJson2(tempObjectValues.get("SIGN_TASK_LIST").toString(), CossGetSignDataListResponseReturn.class);
			result.setTotalPage(cgsdlrr.getTotalPage());
			result.setTotalNum(cgsdlrr.getTotalNum());
			result.setSignList(cgsdlrr.getSignList());
			result.setCurrentNum(cgsdlrr.getCurrentNum());
			result.setPageNum(cgsdlrr.getPageNum());
			result.setPageSize(cgsdlrr.getPageSize());
		}
		clearSessionData();
		return result;
	}

}
