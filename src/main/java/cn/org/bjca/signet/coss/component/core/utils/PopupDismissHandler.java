/*
 * Dismiss listener that restores the window alpha on the UI thread. Unless a button handler has
 * set suppressDismissCallback, it also posts message 2115, so a plain dismissal still reaches the
 * handler.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    final Context context;
    final Handler handler;
    PopupDismissHandler(Context context,Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onDismiss() {
        ((Activity) context).runOnUiThread(new AlphaRestoreRunnable(this));
        // The flag is not reset here; it stays as other code last set it.
        if(!PopupDialogs.suppressDismissCallback) {
            CossUtils.sendMessage(2115, null, handler);
        }
    }
}
