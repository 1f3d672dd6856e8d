package com.briletix.yunwulibrary;

import android.view.View;

/**
 * A callback to be invoked when the ImageView managed by this view controller is tapped.
 */
public interface OnViewTapListener {
    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback if
     * the user taps on the actual ImageView and not on any 'whitespace' around the image.
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the ImageView. This is not relative
     *             to the position of drawable, so if you are using a squared drawable
     *             and scaleType "center" then this value will be similar to R.attr.layout_width.
     * @param y    - where the user tapped from the top of the ImageView. This is not relative
     *             to the position of drawable, so if you are using a squared drawable
     *             and scaleType "center" then this value will be similar to R.attr.layout_width.
     */
    void onViewTap(View view, float x, float y);
}
