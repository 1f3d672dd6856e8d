/*
 * Connects a certificate lookup to the caller's listener: context, operator and the CertType go to
 * the base GetCertCallBack, and the GetCertResult it delivers is turned into a CossGetCertResult
 * and passed to onGetCert.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.callback.GetCertCallBack;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;

class GetCertAdapter extends GetCertCallBack {

    final SignetCossApiCore apiCore;
    final CossGetCertCallBack callback;

    GetCertAdapter(SignetCossApiCore apiCore, Context context, String operator, CertType certType, CossGetCertCallBack callback) {
        super(context, operator, certType);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onGetCertResult(GetCertResult getCertResult) {
        // Conversion comes first, so onGetCert receives only the public CossGetCertResult type.
        CossGetCertResult cossGetCertResult = TransResultFactory.createResult(getCertResult);
        this.callback.onGetCert(cossGetCertResult);
    }
}
