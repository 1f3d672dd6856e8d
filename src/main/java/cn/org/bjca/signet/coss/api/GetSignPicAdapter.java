/*
 * Forwards a signature-picture request for one certId: the base callback receives context,
 * operator and certId, and onGetSignPic converts the resulting GetSignPicResult before handing it
 * to the caller's listener.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.callback.GetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;

class GetSignPicAdapter extends GetSignPicCallBack {

    final SignetCossApiCore apiCore;
    final CossGetSignPicCallBack callback;

    GetSignPicAdapter(SignetCossApiCore apiCore, Context context, String operator, String certId, CossGetSignPicCallBack callback) {
        super(context, operator, certId);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onGetSignPic(GetSignPicResult getSignPicResult) {
        Log.e("", "onGetSignPic: ");
        // The listener is called directly on the thread that invoked onGetSignPic, with no
        // hand-off.
        this.callback.onCossGetSignPicResult(TransResultFactory.createResult(getSignPicResult));
    }
}
