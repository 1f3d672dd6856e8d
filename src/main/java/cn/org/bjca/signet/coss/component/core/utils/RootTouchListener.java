/*
 * Touch listener on the keyboard's root view. It dismisses the keyboard window when a touch lands
 * outside the root view's bounds widened by the system window touch slop, and it returns false so
 * the touch is not consumed.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class RootTouchListener implements View.OnTouchListener {
    final Context context;
    RootTouchListener(Context context) {
        this.context=context;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        final int touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View rootView = v.getRootView();
        // Example: with a slop of 16 and a root width of 1080, x = -20 or x = 1100 counts as
        // outside, while x = -10 or x = 1090 stays inside.
        final boolean isOutsideWindows = ! (x >= -touchSlop && y >= -touchSlop && x <= rootView.getWidth()+ touchSlop && y <= rootView.getHeight()+ touchSlop);
        if (isOutsideWindows) {
            PopupDialogs.keyboardWindow.dismiss();
        }
        return false;
    }
}
