/*
 * Builds the user-state check request and relays its answer: getBundle packs msspID with request
 * code 1080, and onSignetResult reads a UserStateResult from CheckStateResultFetcher.getInstance()
 * and passes it to the subclass's onCheckKeyStateResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.coss.component.core.data.CheckStateResultFetcher;

/**
 * 检查用户状态的回调
 */
public abstract class CheckStateCallBack extends SignetBaseCallBack{

    private String msspID;
    private Context context;

    public CheckStateCallBack(Context context, String msspID) {
        super(context);
        this.msspID = msspID;
        this.context = context;
    }

    /**
     * Not final, unlike most sibling callbacks, so a subclass may override the request it sends.
     */
    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1080);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        onCheckKeyStateResult(CheckStateResultFetcher.getInstance().getUserStateResult());
    }

    /**
     * 获取检查结果
     * @param result
     */
    public abstract void onCheckKeyStateResult(UserStateResult result);
}
