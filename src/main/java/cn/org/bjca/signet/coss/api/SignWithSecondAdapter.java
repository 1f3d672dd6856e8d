/*
 * Relays a signing request of signData for an operator: the three-argument SignDataCallBack
 * constructor receives context, operator and signData, and the SignDataResult it reports is
 * converted to CossSignResult and sent to onCossSign.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

class SignWithSecondAdapter extends SignDataCallBack {

    final SignetCossApiCore apiCore;
    final CossSignCallBack callback;

    SignWithSecondAdapter(SignetCossApiCore apiCore, Context context, String operator, String signData, CossSignCallBack callback) {
        super(context, operator, signData);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSignDataResult(SignDataResult signDataResult) {
        // Delivery is synchronous within onSignDataResult; the listener runs on whatever thread
        // the base class calls back on.
        CossSignResult cossSignResult = TransResultFactory.createResult(signDataResult);
        this.callback.onCossSign(cossSignResult);
    }
}
