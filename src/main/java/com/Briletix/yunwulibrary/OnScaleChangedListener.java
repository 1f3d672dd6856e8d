/*
 * Reports a scale factor together with its focus point coordinates.
 */
package com.briletix.yunwulibrary;

public interface OnScaleChangedListener {
    public void onScaleChange(float scaleFactor, float focusX,
                              float focusY);
}
