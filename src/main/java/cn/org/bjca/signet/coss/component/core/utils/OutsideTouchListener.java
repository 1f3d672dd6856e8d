/*
 * Consumes only touches above the view's top edge, where y is negative; touches at y 0 or more
 * return false and pass on.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
	OutsideTouchListener() {
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return motionEvent.getY() < 0.0F;
	}
}
