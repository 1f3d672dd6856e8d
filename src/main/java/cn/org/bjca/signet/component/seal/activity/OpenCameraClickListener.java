/*
 * Switches the capture screen from its start state to live camera preview when clicked. It reveals
 * the scan frame and preview surface, opens the camera, binds the camera to the surface, then
 * swaps which controls are visible. A failure to open or bind the camera sets result code 20 and
 * finishes the activity.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

import cn.org.bjca.signet.component.seal.constant.Constants;

class OpenCameraClickListener implements View.OnClickListener {
    final CaptureSignActivity activity;
    OpenCameraClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scanFrameView.setVisibility(View.VISIBLE);
        activity.surfaceView.setVisibility(View.VISIBLE);
        activity.openCameraButton.setVisibility(View.INVISIBLE);

        // 获取相机
        if (Build.VERSION.SDK_INT >= 9) {
            // Camera.open(int) needs API level 9; id 0 is the first camera the device reports.
            try {
                activity.camera = Camera.open(0);
            } catch (Exception e) {
                e.printStackTrace();
                activity.setResult(Constants.RESULT_CODE_20);
                activity.finish();
            }
        } else {
            activity.camera = Camera.open();
        }

        // 配置预览界面
        activity.surfaceHolder = activity.surfaceView.getHolder();
        // The activity itself is registered for the surface's created, changed and destroyed
        // events.
        activity.surfaceHolder.addCallback(activity);
        // The push-buffer surface type is required for camera preview on old Android versions and
        // is ignored on newer ones.
        activity.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        // The camera stays unset when opening threw, so binding is skipped in that case.
        if (activity.camera != null) {
            try {
                activity.camera.setPreviewDisplay(activity.surfaceHolder);
                activity.camera.setDisplayOrientation(0);
            } catch (IOException e) {
                e.printStackTrace();
                activity.setResult(Constants.RESULT_CODE_20);
                activity.finish();
            }
        }

        activity.initCameraPreview();
        activity.signImageView.setVisibility(View.INVISIBLE);
        activity.placeholderView.setVisibility(View.INVISIBLE);
        activity.controlsLayout.setVisibility(View.VISIBLE);
        activity.alphaSeekBar.setVisibility(View.VISIBLE);
    }
}
