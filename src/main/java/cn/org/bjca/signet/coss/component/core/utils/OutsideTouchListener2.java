/*
 * Touch interceptor for the message popup, which judges each touch against the dialog view's
 * current width and height.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener2 implements View.OnTouchListener {

    final View clsDialog;
    OutsideTouchListener2(View clsDialog) {
        this.clsDialog=clsDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes touches above, left of, below or right of the dialog, e.g. y =
        // -5 or x = width + 1. Touches inside return false and are dispatched normally.
        return event.getY()<0 || event.getY()>clsDialog.getHeight()||event.getX()<0 ||event.getX()>clsDialog.getWidth();
    }

}
