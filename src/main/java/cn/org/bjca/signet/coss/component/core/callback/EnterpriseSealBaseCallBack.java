/*
 * Requests the enterprise seal base information for one msspID and relays it: getBundle sends
 * request code 1061 with msspID only, and onSignetResult forwards
 * EnterpriseSealBaseResultFetcher.getInstance().getEnterpriseSealBaseInfo() to
 * onGetEnterpriseSealBase.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealBaseInfo;
import cn.org.bjca.signet.coss.component.core.data.EnterpriseSealBaseResultFetcher;

/**
 * 获取印章基本信息
 */
public abstract class
        EnterpriseSealBaseCallBack extends SignetBaseCallBack {

    private String msspID;

    public EnterpriseSealBaseCallBack(Context context, String msspID) {
        super(context);
        this.msspID = msspID;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1061);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        return bundle;
    }

    /**
     * Both overrides are final, so a subclass only supplies onGetEnterpriseSealBase; the result is
     * read from the fetcher object when this runs, not passed in.
     */
    @Override
    public final void onSignetResult() {
        onGetEnterpriseSealBase(EnterpriseSealBaseResultFetcher.getInstance().getEnterpriseSealBaseInfo());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onGetEnterpriseSealBase(EnterpriseSealBaseInfo result);
}
