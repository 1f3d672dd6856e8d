/*
 * Consumes touches outside the anchor view: x below 0 or above its width, or y below 0 or above
 * its height. Touches inside return false.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements View.OnTouchListener{
    final View anchorView;
    PopupOutsideTouchListener(View anchorView){
        this.anchorView = anchorView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getY() < 0 || event.getY() > anchorView.getHeight() || event.getX() < 0 || event.getX() > anchorView.getWidth()) {
            return true;
        }
        return false;
    }
}
