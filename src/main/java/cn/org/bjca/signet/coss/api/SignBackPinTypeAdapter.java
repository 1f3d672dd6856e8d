/*
 * Passes a SignWithPinType named 数字签名 to SignDataBackPinCallBack along with context, operator and
 * signData; the SignDataPinResult delivered to onSignDataPinResult is converted to
 * CossSignPinResult and forwarded to onCossSignPin.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

class SignBackPinTypeAdapter extends SignDataBackPinCallBack {

    final SignetCossApiCore apiCore;
    final CossSignPinCallBack callback;

    SignBackPinTypeAdapter(SignetCossApiCore apiCore, Context context, String operator, String signData, SignWithPinType 数字签名, CossSignPinCallBack callback) {
        // The SignWithPinType value is forwarded as given; this adapter does not branch on it, so
        // every type reports through the same listener method.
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
