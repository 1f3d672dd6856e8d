/*
 * Relays a signature task list query: context, operator and the SignListInfo parameters go to the
 * base GetSignTaskListCallBack, and the GetSignListResult it returns is converted and handed to
 * onGetSignatureTaskList on the caller's listener.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.callback.GetSignTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;

class GetSignatureTaskListAdapter extends GetSignTaskListCallBack {

    final SignetCossApiCore apiCore;
    final CossGetSignatureTaskListCallBack callback;

    /**
     * signListInfo is passed on unchanged; this class neither reads nor validates it.
     */
    GetSignatureTaskListAdapter(SignetCossApiCore apiCore, Context context, String operator, SignListInfo signListInfo, CossGetSignatureTaskListCallBack callback) {
        super(context, operator, signListInfo);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onGetSignTaskList(GetSignListResult getSignListResult) {
        this.callback.onGetSignatureTaskList(TransResultFactory.createResult(getSignListResult));
    }
}
