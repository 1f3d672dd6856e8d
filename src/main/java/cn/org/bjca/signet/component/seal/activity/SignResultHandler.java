/*
 * Turns a seal result callback into a Handler message, so the result is handled on the handler's
 * thread. The message's what field is 1 with the image source on success, -2 with the error
 * message on cancel, and -1 with the error message otherwise.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealResultCallback;
import cn.org.bjca.signet.component.seal.constant.Constants;

class SignResultHandler extends SealResultCallback {
    final SignetSealApi api;
    final Handler handler;
    SignResultHandler(SignetSealApi api, Context context, Handler handler) {
        super(context);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(SealResult result) {
        Message msg = Message.obtain();
        // Codes are compared case-insensitively, and a null error code throws here.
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
