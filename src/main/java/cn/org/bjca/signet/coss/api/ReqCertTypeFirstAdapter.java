/*
 * Relays a certificate registration in which the RegisterType changePwd precedes operator in the
 * superclass call; the RegisterResult from onRegisterResult is converted to CossReqCertResult and
 * forwarded to onCossReqCert.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

class ReqCertTypeFirstAdapter extends RegisterCallBack {

    final SignetCossApiCore apiCore;
    final CossReqCertCallBack callback;

    ReqCertTypeFirstAdapter(SignetCossApiCore apiCore, Context context, RegisterType changePwd, String operator, CossReqCertCallBack callback) {
        // Swapping changePwd and operator here would bind to the (context, operator, type)
        // overload instead, since Java picks the constructor by parameter order.
        super(context, changePwd, operator);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onRegisterResult(RegisterResult registerResult) {
        CossReqCertResult cossReqCertResult = TransResultFactory.createResult(registerResult);
        this.callback.onCossReqCert(cossReqCertResult);
    }
}
