/*
 * A popup dismiss listener that hands its work to the activity's UI thread. It queues a
 * DismissAlphaResetTask through runOnUiThread, which reads this listener's activity field when it
 * runs.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.widget.PopupWindow;

final class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final Activity activity;

    PopupDismissListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.runOnUiThread(new DismissAlphaResetTask(this));
    }
}
