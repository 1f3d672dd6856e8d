/*
 * Builds a login request in one of two forms and relays the LoginResult: the constructor with
 * signId sets request code 1001 and the one without sets 1009, getBundle writes the code with
 * msspID and signId, and onSignetResult forwards LoginResultFetcher.getInstance().getLogin() to
 * onLoginResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.coss.component.core.data.LoginResultFetcher;

/**
 * 登录回调
 */
public abstract class LoginCallBack extends SignetBaseCallBack {

    private String msspID;
    private String signId;
    private int requestCode;

    public LoginCallBack(Context context, String msspID, String signId) {
        super(context);
        this.msspID = msspID;
        this.signId = signId;
        requestCode = 1001;
    }

    public LoginCallBack(Context context, String msspID) {
        super(context);
        this.msspID = msspID;
        requestCode = 1009;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        // Written for both codes; under 1009 signId was never assigned, so the key is present with
        // a null value.
        bundle.putString("BUNDLE_KEY_SIGN_ID", signId);
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onLoginResult(LoginResultFetcher.getInstance().getLogin());
    }

    /**
     * 获取登录结果
     * @param result
     */
    public abstract void onLoginResult(LoginResult result);
}
