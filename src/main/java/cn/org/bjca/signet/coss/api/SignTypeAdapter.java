/*
 * Relays a signing request that carries a SignWithPinType named 数字签名: context, operator, signData
 * and that type go to SignDataCallBack, and the SignDataResult it reports becomes a CossSignResult
 * passed to onCossSign.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

class SignTypeAdapter extends SignDataCallBack {

    final SignetCossApiCore apiCore;
    final CossSignCallBack callback;

    SignTypeAdapter(SignetCossApiCore apiCore, Context context, String operator, String signData, SignWithPinType 数字签名, CossSignCallBack callback) {
        // This call has the same argument types as the one in SignWithPinTypeAdapter, so both
        // reach one SignDataCallBack constructor.
        super(context, operator, signData, 数字签名);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSignDataResult(SignDataResult signDataResult) {
        CossSignResult cossSignResult = TransResultFactory.createResult(signDataResult);
        this.callback.onCossSign(cossSignResult);
    }
}
