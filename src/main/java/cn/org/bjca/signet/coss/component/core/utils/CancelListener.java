/*
 * Negative-button listener for the biometric prompt that posts code 2115, with no payload, to the
 * result handler.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.DialogInterface;
import android.os.Handler;

final class CancelListener implements DialogInterface.OnClickListener {
    final Handler handler;

    CancelListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CossUtils.sendMessage(2115, null, handler);
    }
}
