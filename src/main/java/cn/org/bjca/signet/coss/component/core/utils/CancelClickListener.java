/*
 * Sets PopupDialogs.suppressDismissCallback before closing the tip window so the dismiss listener
 * stays silent, then sends 2115 itself, giving exactly one message per cancel.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.os.Handler;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Handler handler;

    CancelClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.suppressDismissCallback = true;
        PopupDialogs.dismissTipWindow();
        CossUtils.sendMessage(2115, null, handler);
    }
}
