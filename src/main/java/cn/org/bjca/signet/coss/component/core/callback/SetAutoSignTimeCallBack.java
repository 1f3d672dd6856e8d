/*
 * Abstract callback for setting the auto-sign duration. getBundle sends the msspID, request code
 * 4006 and the duration in seconds. onSignetResult passes the base result held by the
 * SignetBaseResultFetcher singleton to onSetAutoSignTime.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.data.SignetBaseResultFetcher;

/**
 * 设置自动签名时长回调
 */
public abstract class SetAutoSignTimeCallBack extends SignetBaseCallBack {

    private String msspID;
    private int autoSignTime;
    private int requestCode;

    /**
     * @param msspID MSSPID
     * @param autoSignTime 自动签名时长（秒）
     */
    public SetAutoSignTimeCallBack(Context context, String msspID, int autoSignTime) {
        super(context);
        this.msspID = msspID;
        this.autoSignTime = autoSignTime;
        requestCode = 4006;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        // The duration is sent exactly as given, and this class does not check for zero or
        // negative values.
        bundle.putInt("BUNDLE_AUTO_SIGN_TIME", autoSignTime);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        // The fetcher has to hold the result before this is called.
        onSetAutoSignTime(SignetBaseResultFetcher.getInstance().getBaseResult());
    }

    public abstract void onSetAutoSignTime(SignetBaseResult signetBaseResult);

}
