/*
 * Maps a seal result to a Handler message in the same way as the plain handler, but passes an app
 * key to the SealResultCallback constructor. The handler receives what 1 with the image source on
 * success, -2 with the error message on cancel, and -1 with the error message for any other code.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealResultCallback;
import cn.org.bjca.signet.component.seal.constant.Constants;

class SignResultWithKeyHandler extends SealResultCallback {
    final SignetSealApi api;
    final Handler handler;
    SignResultWithKeyHandler(SignetSealApi api, Context context, String appKey, Handler handler) {
        super(context, appKey);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(SealResult result) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        if (result.getErrCode().equalsIgnoreCase(Constants.ERR_CODE_SUCCESS)) {
            msg.what = 1;
            msg.obj = result.getSignImageSrc();
        } else if (result.getErrCode().equalsIgnoreCase(Constants.ERR_CODE_CANCEL)) {
            msg.what = -2;
            msg.obj = result.getErrMsg();
        } else {
            msg.what = -1;
            msg.obj = result.getErrMsg();
        }
        handler.sendMessage(msg);
    }
}
