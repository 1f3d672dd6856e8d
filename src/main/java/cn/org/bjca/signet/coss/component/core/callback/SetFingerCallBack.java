/*
 * Builds a request to change fingerprint settings for one msspID and reports back through
 * onSetFingerResult. The constructor picks the request code from the operation: 1031 for enabling,
 * 1032 otherwise, or 1033 when a PIN is supplied, and getBundle adds the PIN only for 1033.
 * onSignetResult does not read a per-operation fetcher but passes on what
 * SessionBase.buildErrorResult() returns.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;

/**
 * 设置手指回调
 */
public abstract class SetFingerCallBack extends SignetBaseCallBack {

    private String msspID;
    private SetFingerOperType operType;
    private int requestCode;
    private String pin;

    private SetFingerCallBack(Context context) {
        super(context);
    }

    public SetFingerCallBack(Context context, String msspID, SetFingerOperType operType) {
        super(context);
        this.msspID = msspID;
        this.operType = operType;
        // Any operType other than ENABLE_FINGER, null included, gives 1032; both codes are in
        // RequestCodes.fingerRequestCodes.
        requestCode = operType == SetFingerOperType.ENABLE_FINGER ? 1031 : 1032;
    }

    public SetFingerCallBack(Context context, String msspID, SetFingerOperType operType, String userPin) {
        super(context);
        this.msspID = msspID;
        this.operType = operType;
        this.pin = userPin;
        // 1033 is listed in RequestCodes.pinFingerRequestCodes whatever the operType.
        this.requestCode = 1033;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle =    new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        if (requestCode == 1033) {
            bundle.putString("BUNDLE_KEY_PIN", pin);
        }
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onSetFingerResult(SessionBase.buildErrorResult());
    }

    /**
     * 获取结果结果
     * @param result
     */
    public abstract void onSetFingerResult(SignetBaseResult result);

}
