/*
 * Relays a certificate registration that carries an extra directionId: context, operator, the
 * RegisterType changePwd and directionId go to the four-argument RegisterCallBack constructor, and
 * the resulting RegisterResult is converted and passed to onCossReqCert.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

class ReqCertWithTypeAndValueAdapter extends RegisterCallBack {

    final SignetCossApiCore apiCore;
    final CossReqCertCallBack callback;

    ReqCertWithTypeAndValueAdapter(SignetCossApiCore apiCore, Context context, String operator, RegisterType changePwd, String directionId, CossReqCertCallBack callback) {
        super(context, operator, changePwd, directionId);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onRegisterResult(RegisterResult registerResult) {
        // Conversion precedes delivery, so the listener always gets a CossReqCertResult built by
        // TransResultFactory.
        CossReqCertResult cossReqCertResult = TransResultFactory.createResult(registerResult);
        this.callback.onCossReqCert(cossReqCertResult);
    }
}
