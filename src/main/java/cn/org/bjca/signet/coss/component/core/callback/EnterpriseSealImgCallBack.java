/*
 * Requests one enterprise seal image by imageID and relays it: getBundle writes request code 1060,
 * msspID and imageID, and onSignetResult forwards
 * EnterpriseSealImgResultFetcher.getInstance().getEnterpriseSealImg() to
 * onGetEnterpriseSealImgResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealImg;
import cn.org.bjca.signet.coss.component.core.data.EnterpriseSealImgResultFetcher;

/**
 * 获取企业印章图片信息
 */
public abstract class EnterpriseSealImgCallBack extends SignetBaseCallBack{

    private String msspID;
    /**
     * Fixed at 1060; no constructor or method assigns it, so every instance sends the same code.
     */
    private int requestCode = 1060;
    private String imageID;

    public EnterpriseSealImgCallBack(Context context, String msspID, String imageId) {
        super(context);
        this.msspID = msspID;
        imageID = imageId;
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        // The key is BUNDLE_KEY_IMAGEID, while GetSignPicCallBack sends its image ID under
        // BUNDLE_KEY_SIGNIMGID.
        bundle.putString("BUNDLE_KEY_IMAGEID", imageID);
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onGetEnterpriseSealImgResult(EnterpriseSealImgResultFetcher.getInstance().getEnterpriseSealImg());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onGetEnterpriseSealImgResult(EnterpriseSealImg result);
}
