/*
 * Builds its whole UI in code and drives one Camera through listener classes. The camera is bound
 * to the SurfaceView in surfaceCreated and configured and started in initCameraPreview. It is
 * released when the surface goes away, when the activity is destroyed, or once a photo has been
 * processed. A taken JPEG goes to SavePictureTask, which scales it to the screen, keeps that
 * bitmap in photo and shows the crop; AlphaTask recrops photo with a new threshold. screenWidth
 * and screenHeight are only set in initCameraPreview, so both tasks depend on it having run.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import cn.org.bjca.signet.component.seal.constant.Constants;
import cn.org.bjca.signet.component.seal.utils.CameraSizeFinder;
import cn.org.bjca.signet.component.seal.utils.ImageUtils;
import cn.org.bjca.signet.component.seal.view.ScanFrameView;

/**
 * 拍摄纸上的手写签名：取景框内足够暗的笔迹保留为红色，其余透明；拖动滑块调整判定笔迹的灰度阈值；
 * 保存后以 base64 PNG 返回（结果码18），相机无法使用时结果码20
 */
public class CaptureSignActivity extends Activity implements SurfaceHolder.Callback {

    ScanFrameView scanFrameView;
    SurfaceView surfaceView;
    Button openCameraButton;
    Camera camera;
    SurfaceHolder surfaceHolder;
    ImageView signImageView;
    View placeholderView;
    LinearLayout controlsLayout;
    SeekBar alphaSeekBar;
    Button saveButton;
    /**
     * 灰度低于此值的像素算作笔迹
     */
    int alpha = 127;
    /**
     * 缩放到屏幕大小的照片，调整阈值时重新裁剪
     */
    Bitmap photo;
    /**
     * Set from the display in initCameraPreview; photos are scaled to this size.
     */
    int screenWidth;
    int screenHeight;

    final Camera.ShutterCallback shutterCallback = new ShutterCallbackListener(this);
    final Camera.PictureCallback rawCallback = new EmptyPictureCallback(this);
    final Camera.PictureCallback jpegCallback = new PictureSaveCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 相机预览方向为0，横屏拍摄
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(buildLayout());
    }

    private View buildLayout() {
        // Views stack in the order they are added: the preview surface at the back, then the scan
        // frame, the cropped signature image and the hint text, with the buttons and slider on
        // top. At first only the hint and the open-camera button are visible.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        surfaceView = new SurfaceView(this);
        surfaceView.setVisibility(View.INVISIBLE);
        root.addView(surfaceView, full);

        scanFrameView = new ScanFrameView(this, null);
        scanFrameView.setVisibility(View.INVISIBLE);
        root.addView(scanFrameView, full);

        signImageView = new ImageView(this);
        signImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        signImageView.setVisibility(View.INVISIBLE);
        root.addView(signImageView, full);

        TextView placeholder = new TextView(this);
        placeholder.setText("请在白纸上写好签名，打开相机后将签名放入框内拍照");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholderView = placeholder;
        root.addView(placeholderView, full);

        openCameraButton = new Button(this);
        openCameraButton.setText("打开相机");
        openCameraButton.setOnClickListener(new OpenCameraClickListener(this));
        root.addView(openCameraButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        alphaSeekBar = new SeekBar(this);
        alphaSeekBar.setMax(100);
        // The slider runs 0 to 100 while alpha runs 0 to 255, so an alpha of 127 starts the slider
        // at 127 * 100 / 255 = 49.
        alphaSeekBar.setProgress(alpha * 100 / 255);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBarAlphaListener(this));
        alphaSeekBar.setVisibility(View.INVISIBLE);
        root.addView(alphaSeekBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controlsLayout = new LinearLayout(this);
        controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlsLayout.setGravity(Gravity.RIGHT);
        controlsLayout.setVisibility(View.INVISIBLE);
        Button takePictureButton = new Button(this);
        takePictureButton.setText("拍照");
        takePictureButton.setOnClickListener(new TakePictureClickListener(this));
        controlsLayout.addView(takePictureButton);
        saveButton = new Button(this);
        saveButton.setText("保存");
        // Stays disabled until SavePictureTask shows a crop.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new SaveSignClickListener(this));
        controlsLayout.addView(saveButton);
        root.addView(controlsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    /**
     * 按屏幕选择预览与拍照尺寸，开始预览
     */
    void initCameraPreview() {
        // Nothing is configured when no camera is open.
        if (camera == null) {
            return;
        }
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        Camera.Parameters parameters = camera.getParameters();
        Point previewSize = ImageUtils.getPreviewSize(camera, this);
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        if (pictureSizes != null && !pictureSizes.isEmpty()) {
            // Picks the picture size whose shape is closest to the screen's long-to-short ratio;
            // for example, 1920 x 1080 gives about 1.78. This step is skipped when the camera
            // lists no sizes.
            Camera.Size size = CameraSizeFinder.getInstance().findClosestSize(pictureSizes,
                    (float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight));
            parameters.setPictureSize(size.width, size.height);
        }
        // Parameters are applied before the preview starts.
        camera.setParameters(parameters);
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            // camera is set to null, so a second call from surfaceDestroyed or onDestroy does
            // nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binds only if the camera is already open; if binding fails, the activity ends with
        // RESULT_CODE_20.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                setResult(Constants.RESULT_CODE_20);
                finish();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    /**
     * 解码照片，缩放到屏幕大小后裁出取景框内的笔迹
     */
    class SavePictureTask extends AsyncTask<byte[], Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(byte[]... params) {
            byte[] data = params[0];
            // Null or undecodable data yields null.
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            // Scales to exactly the screen size, which stretches the photo if its ratio differs.
            // The result is kept in photo so AlphaTask can recrop without decoding again.
            photo = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
            return ImageUtils.cropToFrame(photo, alpha, screenWidth, screenHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                // 照片无法解码，继续预览以便重拍
                if (camera != null) {
                    camera.startPreview();
                }
                return;
            }
            // On success, the camera is released and the screen switches from the preview to the
            // crop, with the open-camera button shown again for a retake.
            releaseCamera();
            signImageView.setImageBitmap(bitmap);
            signImageView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.INVISIBLE);
            scanFrameView.setVisibility(View.INVISIBLE);
            openCameraButton.setVisibility(View.VISIBLE);
            saveButton.setEnabled(true);
        }
    }

    /**
     * 以新的阈值重新裁剪已拍的照片
     */
    class AlphaTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Fixed when the task is created, so later slider moves do not change a running task.
         */
        private final int threshold;

        AlphaTask(int threshold) {
            this.threshold = threshold;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap source = photo;
            // photo is null until a picture has been taken.
            return source == null ? null : ImageUtils.cropToFrame(source, threshold, screenWidth, screenHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result leaves the current image in place.
            if (bitmap != null) {
                signImageView.setImageBitmap(bitmap);
            }
        }
    }
}
