/*
 * Relays a user state check for one account: context and account go to CheckStateCallBack, and the
 * UserStateResult delivered to onCheckKeyStateResult is converted to CossGetUserStateResult and
 * passed to onGetUserState.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.coss.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;

class UserStateAdapter extends CheckStateCallBack {

    final SignetCossApiCore apiCore;
    final CossGetUserStateCallBack callback;

    UserStateAdapter(SignetCossApiCore apiCore, Context context, String account, CossGetUserStateCallBack callback) {
        super(context, account);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onCheckKeyStateResult(UserStateResult userStateResult) {
        // The base callback names this a key-state result while the listener receives it as a user
        // state; the conversion here bridges the two types.
        CossGetUserStateResult cossGetUserStateResult = TransResultFactory.createResult(userStateResult);
        this.callback.onGetUserState(cossGetUserStateResult);
    }
}
