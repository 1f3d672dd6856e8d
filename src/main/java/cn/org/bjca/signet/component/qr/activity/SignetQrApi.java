/*
 * Starts a scan through a given callback; the private helper wraps a Context and Handler so
 * results arrive as messages.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.qr.callback.QrScanCallback;

public class SignetQrApi {

    public static final void useQrFunc(QrScanCallback callback) {
        callback.start();
    }

    private final void useQrFuncInvoke(final Context context,
                                       final Handler handler) {
        SignetQrApi.useQrFunc(new HandlerScanCallback(this, context, handler));
    }

}
