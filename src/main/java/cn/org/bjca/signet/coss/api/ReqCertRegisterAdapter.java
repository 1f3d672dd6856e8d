/*
 * Links an operator's certificate registration to the caller's listener: operator and the
 * RegisterType changePwd go to RegisterCallBack, and the RegisterResult delivered later becomes a
 * CossReqCertResult for onCossReqCert.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

class ReqCertRegisterAdapter extends RegisterCallBack {

    final SignetCossApiCore apiCore;
    final CossReqCertCallBack callback;

    ReqCertRegisterAdapter(SignetCossApiCore apiCore, Context context, String operator, RegisterType changePwd, CossReqCertCallBack callback) {
        // Argument order matters: (context, operator, type) resolves to a different superclass
        // constructor than the (context, type, operator) form used by ReqCertTypeFirstAdapter.
        super(context, operator, changePwd);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onRegisterResult(RegisterResult registerResult) {
        CossReqCertResult cossReqCertResult = TransResultFactory.createResult(registerResult);
        this.callback.onCossReqCert(cossReqCertResult);
    }
}
