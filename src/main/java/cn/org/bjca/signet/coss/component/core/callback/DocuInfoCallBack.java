/*
 * Asks for one document's information and relays it: getBundle packs docuId and msspID with
 * request code 1063, and onSignetResult passes DocuInfoResultFetcher.getInstance().getDocuInfo()
 * to onGetDocuInfo.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.DocuInfoResult;
import cn.org.bjca.signet.coss.component.core.data.DocuInfoResultFetcher;

/**
 * 获取文档信息回调
 */
public abstract class DocuInfoCallBack extends SignetBaseCallBack {

    private String msspID;
    private String docuId;

    public DocuInfoCallBack(Context context, String msspID, String docuId) {
        super(context);
        this.msspID = msspID;
        this.docuId = docuId;
    }

    /**
     * Final, so subclasses cannot change the keys or the request code; a new Bundle is built on
     * each call, so repeated calls never share state.
     */
    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1063);
        bundle.putString("BUNDLE_KEY_DOCU_ID", docuId);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onGetDocuInfo(DocuInfoResultFetcher.getInstance().getDocuInfo());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onGetDocuInfo(DocuInfoResult result);
}
