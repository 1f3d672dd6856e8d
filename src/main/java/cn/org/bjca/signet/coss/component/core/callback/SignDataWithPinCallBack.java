/*
 * Abstract callback for signing with a PIN supplied by the caller. getBundle carries the msspID,
 * sign job ID, PIN and request code 1079. onSignetResult passes the SignDataPinResult held by the
 * PinResultHolder singleton to onSignDataPinResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.data.PinResultHolder;

/**
 * 传入PIN码的签名回调（1079）：PIN码随Bundle传递，不弹出键盘。
 */
public abstract class SignDataWithPinCallBack extends SignetBaseCallBack {

    private String msspID;
    private String signJobId;
    private String pin;
    private int requestCode;

    /**
     * @param msspID MSSPID
     * @param signJobId 签名任务ID
     * @param pin PIN码
     */
    public SignDataWithPinCallBack(Context context, String msspID, String signJobId, String pin) {
        super(context);
        this.msspID = msspID;
        this.signJobId = signJobId;
        this.pin = pin;
        requestCode = 1079;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putString("BUNDLE_KEY_SIGN_ID", signJobId);
        // The PIN is put into the Bundle as given, with no length or null check in this class.
        bundle.putString("BUNDLE_KEY_PIN", pin);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        // This reads the holder when it is called, so the result has to be stored there first.
        onSignDataPinResult(PinResultHolder.getInstance().getSignDataPinResult());
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);

}
