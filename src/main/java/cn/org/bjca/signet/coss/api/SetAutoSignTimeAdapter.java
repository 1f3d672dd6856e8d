/*
 * Connects an auto-sign setting to the caller's listener: operator and the int successSignNum go
 * to SetAutoSignTimeCallBack, and the SignetBaseResult it reports is converted and delivered to
 * onCossSetAutoSignTimeResult.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.SetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;

class SetAutoSignTimeAdapter extends SetAutoSignTimeCallBack {

    final SignetCossApiCore apiCore;
    final CossSetAutoSignTimeCallBack callback;

    SetAutoSignTimeAdapter(SignetCossApiCore apiCore, Context context, String operator, int successSignNum, CossSetAutoSignTimeCallBack callback) {
        // successSignNum is passed through unchecked; zero or negative values are not filtered
        // here.
        super(context, operator, successSignNum);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onSetAutoSignTime(SignetBaseResult signetBaseResult) {
        this.callback.onCossSetAutoSignTimeResult(TransResultFactory.createResult(signetBaseResult));
    }
}
