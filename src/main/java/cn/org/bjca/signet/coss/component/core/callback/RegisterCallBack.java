/*
 * Builds a registration request whose request code, chosen by the constructor, decides which
 * fields getBundle writes, then relays RegisterResultFetcher.getInstance().getRegister() to
 * onRegisterResult. The Context-only constructor gives 1003, the PIN-only one 1004, the coordinate
 * constructors 2201, 2203 or 1005, the msspID forms 1050, and the anonymous form 1020. Like
 * FindBackUserCallBack, it fills one bundle field that lasts for the instance's life.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.data.RegisterResultFetcher;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;

/**
 * 注册回调
 */
public abstract class RegisterCallBack extends SignetBaseCallBack {

    private String msspID;
    private String activeCode;
    private String userPin;
    private String userId;
    private Bundle bundle = new Bundle();
    private int requestCode;

    private String userAuthCode;

    public RegisterCallBack(Context context) {
        super(context);
        requestCode = 1003;
    }

    @Deprecated
    public RegisterCallBack(Context context, String userAuthCode, String userId) {
        super(context);
        this.requestCode = 1020;
        this.userAuthCode = userAuthCode;
        this.userId = userId;
    }

    /**
     * Only COORDINATE gives 2201 and only COORDINATE_CHECK_INFO gives 2203; activeCode and userPin
     * are stored whatever the type.
     */
    public RegisterCallBack(Context context, String activeCode, RegisterType registerType, String userPin) {
        super(context);
        this.activeCode = activeCode;
        this.userPin = userPin;
        if (registerType == RegisterType.COORDINATE) {
            requestCode = 2201;
        } else if (registerType == RegisterType.COORDINATE_CHECK_INFO) {
            requestCode = 2203;
        }
    }

    /**
     * Always sets code 1004 and keeps only the PIN.
     */
    public RegisterCallBack(Context context, RegisterType registerType, String userPin) {
        super(context);
        this.requestCode = 1004;
        this.userPin = userPin;
    }


    @Deprecated
    public RegisterCallBack(String msspID, Context context) {
        super(context);
        this.msspID = msspID;
        this.requestCode = 1050;
    }


    /**
     * The same string is stored as activeCode for COORDINATE, with code 1005, and as msspID for
     * OFFLINE, with code 1050.
     */
    public RegisterCallBack(Context context, String msspId, RegisterType registerType) {
        super(context);
        if (registerType == RegisterType.COORDINATE) {
            this.activeCode = msspId;
            this.requestCode = 1005;
        }
        if (registerType == RegisterType.OFFLINE) {
            this.msspID = msspId;
            this.requestCode = 1050;
        }

    }

    @Deprecated
    public RegisterCallBack(Context context, String activeCode) {
        super(context);
        this.activeCode = activeCode;
        this.requestCode = 1005;
    }

    @Override
    public final Bundle getBundle() {
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        if (requestCode == 2201 || requestCode == 2203) {
            bundle.putString("BUNDLE_KEY_ACTIVE_CODE", activeCode);
            bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", userPin);
        }
        // Code 1004 sends only the PIN here; the else branch below then adds msspID as well.
        if (requestCode == 1004) {
            bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", userPin);
        }
        // Example: code 2201 writes the active code and PIN above, then falls to the else branch
        // and also writes msspID, which is null for that constructor; only 1005 and 1020 skip the
        // msspID key.
        if (requestCode == 1005) {
            bundle.putString("BUNDLE_KEY_ACTIVE_CODE", activeCode);
        } else if (requestCode == 1020) {
            bundle.putString("BUNDLE_KEY_ANONYMOUS_ID", userId);
            bundle.putString("BUNDLE_KEY_ANONYMOUS_AUTHCODE", userAuthCode);
        } else {
            bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        }
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onRegisterResult(RegisterResultFetcher.getInstance().getRegister());
    }

    /**
     * 获取注册结果
     * @param result
     */
    public abstract void onRegisterResult(RegisterResult result);


}
