/*
 * Relays a signing request of 签名原文 with a SignWithPinType named pwdinput to SignDataCallBack,
 * together with context and operator; onSignDataResult converts the reported SignDataResult to
 * CossSignResult and hands it to onCossSign.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

class SignWithPinTypeAdapter extends SignDataCallBack {

    final SignetCossApiCore apiCore;
    final CossSignCallBack callback;

    SignWithPinTypeAdapter(SignetCossApiCore apiCore, Context context, String operator, String 签名原文, SignWithPinType pwdinput, CossSignCallBack callback) {
        // 签名原文 sits in the position SignTypeAdapter fills with signData, and pwdinput sits in the
        // SignWithPinType position, so the two adapters call the same overload.
        super(context, operator, 签名原文, pwdinput);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSignDataResult(SignDataResult signDataResult) {
        CossSignResult cossSignResult = TransResultFactory.createResult(signDataResult);
        this.callback.onCossSign(cossSignResult);
    }
}
