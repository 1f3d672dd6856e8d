package com.briletix.yunwulibrary;

/**
 * Callback when the user drags the photo.
 */
public interface OnViewDragListener {
    /**
     * Callback for when the photo is experiencing a drag event. This cannot be invoked when the
     * user is scaling.
     *
     * @param dx - The change in the pan of the x position
     * @param dy - The change in the pan of the y position
     */
    void onDrag(float dx, float dy);
}
