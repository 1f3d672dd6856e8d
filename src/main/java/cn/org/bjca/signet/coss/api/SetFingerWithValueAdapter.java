/*
 * Relays a SetFingerCallBack operation with an extra string value: context, operator, operType and
 * value go to the four-argument superclass constructor, and the SignetBaseResult reported later
 * becomes a CossResultBase sent to onSetFinger.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;

class SetFingerWithValueAdapter extends SetFingerCallBack {

    final SignetCossApiCore apiCore;
    final CossSetFingerCallBack callback;

    SetFingerWithValueAdapter(SignetCossApiCore apiCore, Context context, String operator, SetFingerOperType operType, String value, CossSetFingerCallBack callback) {
        // The (context, operator, operType, value) overload is chosen here; dropping value would
        // select the three-argument form used by SetFingerAdapter.
        super(context, operator, operType, value);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSetFingerResult(SignetBaseResult signetBaseResult) {
        CossResultBase cossResultBase = TransResultFactory.createResult(signetBaseResult);
        this.callback.onSetFinger(cossResultBase);
    }
}
