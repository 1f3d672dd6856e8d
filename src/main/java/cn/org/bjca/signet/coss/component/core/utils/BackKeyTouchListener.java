/*
 * Handles an outside touch the same way: it closes the popup and the shared keyboard, finishes the
 * host activity and returns true. All other actions are left unconsumed.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class BackKeyTouchListener implements View.OnTouchListener {
    final PopupWindow popupWindow;
    final Context context;

    BackKeyTouchListener(PopupWindow popupWindow, Context context) {
        this.popupWindow = popupWindow;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The cast below requires the stored context to be an Activity.
            this.popupWindow.dismiss();
            PopupDialogs.dismissKeyboard();
            ((Activity) context).finish();
            return true;
        }
        return false;
    }
}
