/*
 * Requests the list of devices bound to one msspID and relays it: getBundle sends request code
 * 1065 with msspID, and onSignetResult forwards
 * GetDeviceListResultFetcher.getInstance().getBindDeviceList() to onGetDeviceList.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.BindDeviceListResult;
import cn.org.bjca.signet.coss.component.core.data.GetDeviceListResultFetcher;

/***
 * 获取绑定设备列表回调
 */
public abstract class GetDeviceListCallBack extends SignetBaseCallBack{

    private String msspID;

    public GetDeviceListCallBack(Context context, String msspID) {
        super(context);
        this.msspID = msspID;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1065);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        return bundle;
    }

    /**
     * Final, so subclasses react only through onGetDeviceList; the list comes from the fetcher
     * object at the moment this runs.
     */
    @Override
    public final void onSignetResult() {
        onGetDeviceList(GetDeviceListResultFetcher.getInstance().getBindDeviceList());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onGetDeviceList(BindDeviceListResult result);
}
