/*
 * Starts a still capture on click, passing the activity's shutter, raw and JPEG callbacks to
 * takePicture.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
    final CaptureSignActivity activity;

    TakePictureClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Requires the camera opened earlier by OpenCameraClickListener; a null camera throws
        // here.
        activity.camera.takePicture(activity.shutterCallback, activity.rawCallback, activity.jpegCallback);
    }
}
