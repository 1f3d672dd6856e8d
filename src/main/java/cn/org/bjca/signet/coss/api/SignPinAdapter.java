/*
 * Relays a signing request with a second string named 数字签名 to SignDataWithPinCallBack, alongside
 * context, operator and signData; the SignDataPinResult it reports is converted to
 * CossSignPinResult for onCossSignPin.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataWithPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

class SignPinAdapter extends SignDataWithPinCallBack {

    final SignetCossApiCore apiCore;
    final CossSignPinCallBack callback;

    SignPinAdapter(SignetCossApiCore apiCore, Context context, String operator, String signData, String 数字签名, CossSignPinCallBack callback) {
        // Here 数字签名 is a String, whereas in SignBackPinTypeAdapter the same name holds a
        // SignWithPinType, so the names alone do not tell the overloads apart.
        super(context, operator, signData, 数字签名);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSignDataPinResult(SignDataPinResult signDataPinResult) {
        CossSignPinResult cossSignPinResult = TransResultFactory.createResult(signDataPinResult);
        this.callback.onCossSignPin(cossSignPinResult);
    }
}
