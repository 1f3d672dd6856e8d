/*
 * Relays a certificate registration with a RegisterType named unSet plus a string value, both
 * forwarded with context and operator to RegisterCallBack; onRegisterResult turns the reported
 * RegisterResult into CossReqCertResult for the listener's onCossReqCert.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

class ReqCertWithValueAdapter extends RegisterCallBack {

    final SignetCossApiCore apiCore;
    final CossReqCertCallBack callback;

    ReqCertWithValueAdapter(SignetCossApiCore apiCore, Context context, String operator, RegisterType unSet, String value, CossReqCertCallBack callback) {
        // Shares the (context, String, RegisterType, String) argument types with
        // ReqCertWithTypeAndValueAdapter, so both reach the same superclass constructor; only the
        // values differ.
        super(context, operator, unSet, value);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onRegisterResult(RegisterResult registerResult) {
        CossReqCertResult cossReqCertResult = TransResultFactory.createResult(registerResult);
        this.callback.onCossReqCert(cossReqCertResult);
    }
}
