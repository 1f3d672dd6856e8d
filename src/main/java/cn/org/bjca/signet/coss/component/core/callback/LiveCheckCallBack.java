/*
 * Starts a liveness check with a chosen number of actions and relays its result: getBundle sends
 * request code 1064 and actionNumbers, and onSignetResult forwards
 * LiveCheckResultFetcher.getInstance().getLiveCheck() to onLiveCheckResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.coss.component.core.data.LiveCheckResultFetcher;

/**
 * 活体检测回调
 */
public abstract class LiveCheckCallBack extends SignetBaseCallBack {

    private int requestCode = 1064;
    private int actionNumbers;

    public LiveCheckCallBack(Context context, int actionNumbers) {
        super(context);
        this.actionNumbers = actionNumbers;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        // actionNumbers is passed on as given, with no range check here, so zero or negative
        // values reach the receiver unchanged.
        bundle.putInt("BUNDLE_KEY_LIVEACTION_NUMBER", actionNumbers);
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onLiveCheckResult(LiveCheckResultFetcher.getInstance().getLiveCheck());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onLiveCheckResult(LiveCheckResult result);
}
