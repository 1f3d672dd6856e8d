/*
 * Callback for a fling between two touch events, reporting both velocities.
 */
package com.briletix.yunwulibrary;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY);
}
