/*
 * Touch interceptor for MessagePopup that consumes any event outside the anchor layout's width and
 * height, so the popup never sees it. For a 300 by 200 layout, a touch at x 350 returns true,
 * while a touch at (300, 200) is passed on.
 */
package cn.org.bjca.signet.coss.component.core.popup;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    private final MessagePopup.Builder builder;
    private final View anchorView;
    OutsideTouchListener(MessagePopup.Builder builder, View anchorView) {
        this.builder = builder;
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
