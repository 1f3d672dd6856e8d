/*
 * Relays a signing request that passes only an operator: context and operator go to
 * SignDataCallBack, and onSignDataResult converts the SignDataResult into a CossSignResult before
 * calling the listener's onCossSign.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

class SignAdapter extends SignDataCallBack {

    final SignetCossApiCore apiCore;
    final CossSignCallBack callback;

    SignAdapter(SignetCossApiCore apiCore, Context context, String operator, CossSignCallBack callback) {
        // No signData is passed, so the two-argument SignDataCallBack constructor is used, unlike
        // in SignWithSecondAdapter.
        super(context, operator);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSignDataResult(SignDataResult signDataResult) {
        CossSignResult cossSignResult = TransResultFactory.createResult(signDataResult);
        this.callback.onCossSign(cossSignResult);
    }
}
