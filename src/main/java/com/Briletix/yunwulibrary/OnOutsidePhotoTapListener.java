package com.briletix.yunwulibrary;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView is tapped with a single
 * tap.
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A callback to receive when a tap happens outside the photo
     *
     * @param view - View the user has tapped
     */
    void onOutsidePhotoTap(ImageView view);
}
