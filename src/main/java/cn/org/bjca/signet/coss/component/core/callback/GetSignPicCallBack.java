/*
 * Requests a signing picture by imgId and relays it: the constructor fixes requestCode at 4004,
 * getBundle writes it with msspID and imgId, and onSignetResult forwards
 * GetSignPicResultFetcher.getInstance().getSignPic() to onGetSignPic.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.data.GetSignPicResultFetcher;

/**
 * 获取签署图片回调
 */
public abstract class GetSignPicCallBack extends SignetBaseCallBack {

    private String msspID;
    private Context mContext;
    private int requestCode;
    private String imgId;

    public GetSignPicCallBack(Context context, String msspID, String imgId) {
        super(context);
        this.msspID = msspID;
        mContext = context;
        requestCode = 4004;
        this.imgId = imgId;
    }

    /**
     * Not final, unlike most sibling callbacks, so a subclass may override it; each call builds a
     * new Bundle.
     */
    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putString("BUNDLE_KEY_SIGNIMGID", imgId);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        onGetSignPic(GetSignPicResultFetcher.getInstance().getSignPic());
    }

    /**
     * Called by onSignetResult with the fetcher's result.
     */
    public abstract void onGetSignPic(GetSignPicResult getSignPicResult);

}
