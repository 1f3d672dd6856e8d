/*
 * On dismiss, posts DismissUiRunnable to the activity's UI thread to restore the window alpha. The
 * context must be an Activity for the cast.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

final class DismissUiListener implements PopupWindow.OnDismissListener {
    final Context context;
    DismissUiListener(Context context){
        this.context = context;
    }

    @Override
    public void onDismiss() {
        ((Activity) context).runOnUiThread(new DismissUiRunnable(this));
    }
}
