/*
 * Package-private callback for drags, flings and scaling, reporting deltas, velocities and focus
 * points.
 */
package com.briletix.yunwulibrary;

interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
                        float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
