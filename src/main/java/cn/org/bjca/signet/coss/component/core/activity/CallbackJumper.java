/*
 * Static helpers that call jump() on a base callback or on a sign-with-PIN callback. The overload
 * is chosen by the argument's static type.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import cn.org.bjca.signet.coss.component.core.callback.SignDataWithPinCallBack;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;

public final class CallbackJumper {

    public static final void jumpCallBack(SignetBaseCallBack callBack) {
        callBack.jump();
    }

    public static final void jumpCallBack(SignDataWithPinCallBack callBack) {
        callBack.jump();
    }
}
