/*
 * Requests a certificate of a given CertType for one msspID and relays it: getBundle writes
 * msspID, request code 1081 and the type's toString() value, and onSignetResult forwards
 * GetCertResultFetcher.getInstance().getCert() to onGetCertResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.data.GetCertResultFetcher;
import cn.org.bjca.signet.coss.component.core.enums.CertType;

/**
 * 获取证书回调
 */
public abstract class GetCertCallBack extends SignetBaseCallBack{

    private String msspID;
    private CertType certType;

    private GetCertCallBack(Context context) {
        super(context);
    }

    public GetCertCallBack(Context context, String msspID, CertType certType) {
        super(context);
        this.msspID = msspID;
        this.certType = certType;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", 1081);
        // The cert type goes under BUNDLE_KEY_CARD_TYPE, the same key FindBackUserCallBack uses
        // for the ID-card type; certType must be non-null here or toString() throws.
        bundle.putString("BUNDLE_KEY_CARD_TYPE", certType.toString());
        return bundle;
    }

    @Override
    public void onSignetResult() {
        onGetCertResult(GetCertResultFetcher.getInstance().getCert());
    }

    /**
     * 获取证书结果
     * @param result
     */
    public abstract void onGetCertResult(GetCertResult result);

}
