/*
 * Relays a SetFingerCallBack operation: operator and the SetFingerOperType go to the superclass,
 * and the SignetBaseResult delivered to onSetFingerResult is converted to CossResultBase and
 * passed to the listener's onSetFinger.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;

class SetFingerAdapter extends SetFingerCallBack {

    final SignetCossApiCore apiCore;
    final CossSetFingerCallBack callback;

    SetFingerAdapter(SignetCossApiCore apiCore, Context context, String operator, SetFingerOperType operType, CossSetFingerCallBack callback) {
        super(context, operator, operType);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSetFingerResult(SignetBaseResult signetBaseResult) {
        // The converted value is held as CossResultBase, the type that onSetFinger accepts.
        CossResultBase cossResultBase = TransResultFactory.createResult(signetBaseResult);
        this.callback.onSetFinger(cossResultBase);
    }
}
