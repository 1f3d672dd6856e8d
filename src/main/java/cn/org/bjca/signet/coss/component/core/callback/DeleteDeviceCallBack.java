/*
 * Requests unbinding of a device and relays the outcome: the constructor stores msspID and
 * deviceId, getBundle writes them with request code 1066, and onSignetResult hands the
 * SignetBaseResult held by DeleteDeviceResultFetcher.getInstance() to onDeleteDevice.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.data.DeleteDeviceResultFetcher;

/**
 * 解绑设备回调
 */
public abstract class DeleteDeviceCallBack extends SignetBaseCallBack{

    private String msspID;
    private String deviceId;

    public DeleteDeviceCallBack(Context context, String msspID, String deviceId) {
        super(context);
        this.msspID = msspID;
        this.deviceId = deviceId;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1066);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putString("BUNDLE_KEY_DEVICE_ID", deviceId);
        return bundle;
    }

    /**
     * The result comes from the object returned by the fetcher's getInstance(), not from this
     * callback's fields, so deviceId plays no part in what onDeleteDevice receives.
     */
    @Override
    public final void onSignetResult() {
        onDeleteDevice(DeleteDeviceResultFetcher.getInstance().getBaseResult());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onDeleteDevice(SignetBaseResult result);
}
