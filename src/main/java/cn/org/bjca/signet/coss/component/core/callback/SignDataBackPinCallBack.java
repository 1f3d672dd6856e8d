/*
 * Callback for a sign-data request that ends in a PIN result. It packs the MSSP ID, the sign job
 * ID, an optional PIN and a request code into the Bundle that the base class sends to
 * SignetCossApiActivity. When the result is ready, it reads the SignDataPinResult held by the
 * PinResultHolder singleton and hands it to onSignDataPinResult. The constructor used fixes the
 * request code: 1078 for the sign-job form and 3005 for the PIN form.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.component.core.data.PinResultHolder;

public abstract class SignDataBackPinCallBack extends SignetBaseCallBack{
    private Context context;
    private String msspID;
    private String signJobId;
    private String pin;
    private int requestCode;


    /**
     * @param context 上下文
     * @param msspID MSSPID
     * @param signJobId 签名任务ID
     */
    public SignDataBackPinCallBack(Context context, String msspID, String signJobId){
        super(context);
        this.context=context;
        this.msspID=msspID;
        this.signJobId=signJobId;
        this.requestCode=1078;
    }
    /**
     * @param msspID MSSPID
     * @param pin PIN码
     * @param type 签名方式
     */
    public SignDataBackPinCallBack(Context context, String msspID, final String pin, SignWithPinType type) {
        // This form leaves signJobId null, so getBundle writes a null value under
        // BUNDLE_KEY_SIGN_ID.
        super(context);
        this.msspID = msspID;
        this.pin = pin;
        this.requestCode = 3005;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle=new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID",msspID);
        bundle.putString("BUNDLE_KEY_SIGN_ID",signJobId);
        // Only the PIN form (code 3005) adds the PIN. The sign-job form (1078) sends just the MSSP
        // ID and job ID.
        if(requestCode==1079||requestCode==3005) {
            bundle.putString("BUNDLE_KEY_PIN", pin);
        }
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        onSignDataPinResult(PinResultHolder.getInstance().getSignDataPinResult());
    }

    public abstract void onSignDataPinResult(SignDataPinResult result);

}
