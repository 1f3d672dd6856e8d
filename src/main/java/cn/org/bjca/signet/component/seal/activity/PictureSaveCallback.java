/*
 * Receives captured picture bytes and hands them to a new SavePictureTask of the activity, wrapped
 * as the single varargs element.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;

class PictureSaveCallback implements Camera.PictureCallback {
    final CaptureSignActivity activity;

    PictureSaveCallback(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        activity.new SavePictureTask().execute(new byte[][]{data});
    }
}
