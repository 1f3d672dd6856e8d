/*
 * Connects the scan activity's callback to a Handler, so the caller gets the outcome as a Message
 * delivered on that handler's thread instead of as a direct call.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrScanCallback;

/**
 * 通过handler转发扫码结果：成功时what为1、obj为二维码内容，否则what为-1、obj为错误码
 */
class HandlerScanCallback extends QrScanCallback {
    final SignetQrApi api;
    final Handler handler;

    HandlerScanCallback(SignetQrApi api, Context context, Handler handler) {
        super(context);
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(QrResultBean result) {
        Message message = Message.obtain();

        // The match ignores letter case, so only this code counts as success and any other code
        // takes the error branch.
        if (result.getErrCode().equalsIgnoreCase("0x00000000")) {
            message.what = 1;
            message.obj = result.getQrCode();
        } else {
            message.what = -1;
            message.obj = result.getErrCode();
        }

        handler.sendMessage(message);
    }
}
