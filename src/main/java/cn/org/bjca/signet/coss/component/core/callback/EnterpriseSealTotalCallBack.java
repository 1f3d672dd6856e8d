/*
 * Requests the list of enterprise seals for one msspID and relays it: getBundle sends request code
 * 1062 with msspID, and onSignetResult forwards
 * EnterpriseSealTotalResultFetcher.getInstance().getEnterpriseSealTotalInfo() to
 * onEnterpriseSealTotal.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.coss.component.core.data.EnterpriseSealTotalResultFetcher;

/**
 * 获取印章列信息
 */
public abstract class EnterpriseSealTotalCallBack extends SignetBaseCallBack {

    private String msspID;

    public EnterpriseSealTotalCallBack(Context context, String msspID) {
        super(context);
        this.msspID = msspID;
    }

    /**
     * Has the same msspID-only shape as EnterpriseSealBaseCallBack; only the request code, 1062
     * here against 1061 there, tells the two requests apart.
     */
    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1062);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onEnterpriseSealTotal(EnterpriseSealTotalResultFetcher.getInstance().getEnterpriseSealTotalInfo());

    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onEnterpriseSealTotal(EnterpriseSealTotalInfo result);
}
