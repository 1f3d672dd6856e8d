/*
 * Fills a BindDeviceListResult with the error fields and the DEVICE_LIST entry from the shared
 * tempObjectValues map, and adds a masked phone number taken from the first device. A singleton
 * from getInstance serves each call, and clearSessionData runs after the list and mobile are set.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.BindDeviceListResult;
import cn.org.bjca.signet.coss.component.core.callback2.BindDeviceListSupplier;

import java.util.List;

/**
 * 接受各个模块接口回调结果，供查询设备列表接口调用
 */
public class GetDeviceListResultFetcher extends SessionBase implements BindDeviceListSupplier {
	
	private static GetDeviceListResultFetcher instance = null;

	private GetDeviceListResultFetcher() {
	}

	/**
	 * 获取GetDeviceListResultFetcher单例实例对象
	 *
	 * @return 返回GetDeviceListResultFetcher
	 */
	public static synchronized GetDeviceListResultFetcher getInstance() {
		if (instance == null)
			instance = new GetDeviceListResultFetcher();
		return instance;
	}

	@Override
	public BindDeviceListResult getBindDeviceList() {
		BindDeviceListResult result = new BindDeviceListResult();
		result.setErrCode(String.valueOf(tempObjectValues.get("ERR_CODE")));
		result.setErrMsg(String.valueOf(tempObjectValues.get("ERR_MSG")));
		List<DeviceInfo> list = (List<DeviceInfo>)tempObjectValues.get("DEVICE_LIST");
		result.setList((List<DeviceInfo>)list);
		// Masking happens only for a non-empty list; a null or empty list leaves the mobile unset.
		// For "13812345678" the result is "138" + "****" + "5678", giving "138****5678".
		if (list!=null&&list.size()!=0){
			// 手机号脱敏：保留前3位和后4位
			result.setMobile(list.get(0).getMobile().substring(0, 3)+"****"+list.get(0).getMobile().substring(list.get(0).getMobile().length()-4));
		}
		clearSessionData();
		return result;
	}

}
