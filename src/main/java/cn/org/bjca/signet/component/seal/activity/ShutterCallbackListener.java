/*
 * Shutter callback with an empty body, so nothing happens at the moment the shutter fires.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;

class ShutterCallbackListener implements Camera.ShutterCallback {
    final CaptureSignActivity activity;

    ShutterCallbackListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {

    }
}
