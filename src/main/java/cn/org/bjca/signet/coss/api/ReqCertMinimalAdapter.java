/*
 * Handles a certificate request built from a Context alone: the one-argument RegisterCallBack
 * constructor is used, and the RegisterResult reported to onRegisterResult is converted to
 * CossReqCertResult for onCossReqCert.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

class ReqCertMinimalAdapter extends RegisterCallBack {

    final SignetCossApiCore apiCore;
    final CossReqCertCallBack callback;

    ReqCertMinimalAdapter(SignetCossApiCore apiCore, Context context, CossReqCertCallBack callback) {
        // Unlike the other RegisterCallBack adapters, this one supplies no operator or
        // RegisterType, so the base class receives nothing but the context.
        super(context);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onRegisterResult(RegisterResult registerResult) {
        CossReqCertResult cossReqCertResult = TransResultFactory.createResult(registerResult);
        this.callback.onCossReqCert(cossReqCertResult);
    }
}
