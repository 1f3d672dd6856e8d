/*
 * Keeps one process-wide android.hardware.Camera. openDriver opens it and binds the preview
 * surface, while startPreview and stopPreview track a previewing flag. requestPreviewFrame and
 * requestAutoFocus arm one-shot callback objects that post a Message to the caller's Handler.
 * These requests only take effect between startPreview and stopPreview, and stopPreview disarms
 * both callbacks. init must run before get returns an instance.
 */
package cn.org.bjca.signet.component.qr.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开、预览，并把单帧预览数据或对焦结果以消息发给指定的Handler
 */
public final class CameraManager {

    /**
     * Null until init is first called.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private boolean previewing;
    private final FrameCallback frameCallback = new FrameCallback();
    private final FocusCallback focusCallback = new FocusCallback();

    private CameraManager() {
    }

    /**
     * android.hardware.Camera needs no context; the instance is made once per process
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并绑定预览画面；竖屏显示
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                // Camera.open opens the first back-facing camera and returns null when there is
                // none. Open failures arrive as RuntimeException and are turned into IOException,
                // so callers handle one type.
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e.getMessage());
            }
            if (camera == null) {
                throw new IOException("camera unavailable");
            }
            camera.setPreviewDisplay(holder);
            // Rotates the preview 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Reset so that startPreview works again after a later openDriver.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            // Because the handlers are cleared, a frame or focus callback that still arrives after
            // stop posts nothing.
            frameCallback.set(null, 0);
            focusCallback.set(null, 0);
            previewing = false;
        }
    }

    /**
     * 请求一帧预览；帧数据以 Message(what, 宽, 高, byte[]) 发给handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            frameCallback.set(handler, message);
            // One-shot: each request gives at most one frame, so the receiver must call this again
            // for every new frame.
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    /**
     * 请求一次自动对焦；完成后发送 Message(what, 是否成功)
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            focusCallback.set(handler, message);
            try {
                camera.autoFocus(focusCallback);
            } catch (RuntimeException e) {
                // 不支持自动对焦的相机照常扫码
            }
        }
    }

    private static final class FrameCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int message;

        void set(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = handler;
            // The handler is cleared before sending, so one request yields at most one message.
            // The size comes from the current preview parameters, giving arg1 the width and arg2
            // the height.
            handler = null;
            if (target != null && data != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
            }
        }
    }

    private static final class FocusCallback implements Camera.AutoFocusCallback {
        private Handler handler;
        private int message;

        void set(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler target = handler;
            handler = null;
            if (target != null) {
                // 稍后再对焦，保持预览清晰
                target.sendMessageDelayed(target.obtainMessage(message, success), 1500L);
            }
        }
    }
}
