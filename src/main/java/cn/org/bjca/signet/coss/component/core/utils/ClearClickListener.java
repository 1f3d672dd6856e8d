/*
 * Sets suppressDismissCallback, then closes the confirm window and sends 2115 directly, so the
 * dismiss listener does not send a duplicate.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.os.Handler;
import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final Handler handler;

    ClearClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.suppressDismissCallback = true;
        PopupDialogs.dismissConfirmWindow();
        CossUtils.sendMessage(2115, null, handler);
    }
}
