/*
 * Routes a tap on the cancel label to the scan activity, which reports a cancel result and
 * finishes.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.view.View;

/**
 * 取消操作的点击监听事件
 */
class CancelClickListener implements View.OnClickListener {
    final QRScanActivity activity;

    CancelClickListener(final QRScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.cancelScan();
    }
}
