/*
 * Relays a signing request whose result comes back as SignDataPinResult: context, operator and
 * signData go to SignDataBackPinCallBack, and the result is converted to CossSignPinResult and
 * handed to onCossSignPin.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

/**
 * Extends SignDataBackPinCallBack rather than SignDataWithPinCallBack, yet reports through the
 * same onCossSignPin listener method as SignPinAdapter.
 */
class SignBackPinAdapter extends SignDataBackPinCallBack {
    final SignetCossApiCore apiCore;
    final CossSignPinCallBack callback;

    SignBackPinAdapter(SignetCossApiCore apiCore, Context context, String operator, String signData, CossSignPinCallBack callback) {
        super(context, operator, signData);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSignDataPinResult(SignDataPinResult signDataPinResult) {
        CossSignPinResult cossSignPinResult = TransResultFactory.createResult(signDataPinResult);
        this.callback.onCossSignPin(cossSignPinResult);
    }
}
