/*
 * Abstract callback for setting a handwritten signature. The type chosen at construction fixes the
 * request code, getBundle sends that code with the msspID, and onSignetResult forwards the image
 * result from the SignImageResultFetcher singleton to onSetSignImageResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.data.SignImageResultFetcher;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;

/**
 * 设置手写签名回调：屏幕手写为1010，拍照采集为1013。
 */
public abstract class SetSignImageCallBack extends SignetBaseCallBack {

    private String msspID;
    private int requestCode;

    public SetSignImageCallBack(Context context, String msspID, SetSignImgType type) {
        super(context);
        this.msspID = msspID;
        // Only PICTURE_HANDWRITING selects 1013. SET_HANDWRITING and a null type both fall through
        // to 1010.
        requestCode = type == SetSignImgType.PICTURE_HANDWRITING ? 1013 : 1010;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        onSetSignImageResult(SignImageResultFetcher.getInstance().getSignImage());
    }

    public abstract void onSetSignImageResult(SignImageResult signImageResult);

}
