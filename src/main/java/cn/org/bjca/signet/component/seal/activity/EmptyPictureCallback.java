/*
 * Camera picture callback that accepts the captured bytes and does nothing with them, for
 * takePicture slots that need an object.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {
    final CaptureSignActivity activity;

    EmptyPictureCallback(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

    }
}
