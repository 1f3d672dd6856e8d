/*
 * Base class for scan result receivers. start stores the instance in QRScanActivity's static field
 * and launches that activity, which later calls onResult once per report. With a null context
 * nothing is launched, yet start still returns true.
 */
package cn.org.bjca.signet.component.qr.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;

public abstract class QrScanCallback {

    private Context context;

    private QrScanCallback() {
    }

    public QrScanCallback(Context context) {
        this.context = context;
    }

    public final boolean start() {
        if (context != null) {
            Intent qrScanIntent = new Intent();
            qrScanIntent.setClass(context, QRScanActivity.class);
            QRScanActivity.callback = this;
            context.startActivity(qrScanIntent);
        }
        return true;
    }

    public abstract void onResult(QrResultBean result);

}
