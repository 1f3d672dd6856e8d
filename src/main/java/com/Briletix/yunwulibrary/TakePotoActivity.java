/*
 * Shows a camera preview on a SurfaceView. On the capture button it writes the JPEG bytes to a
 * timestamp-named file under the static SavePath, reports directory and name to
 * BriletixTakePhotoHelper, and finishes. The camera is opened in onResume and released in onPause,
 * while the surface holder arrives separately through the SurfaceHolder callbacks; whichever of
 * the two comes second attaches the surface and starts the preview. mTaking blocks repeated
 * captures until the picture callback has run. Instance exposes the live activity statically and
 * is cleared on destroy.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页：预览后置摄像头，点“拍照”把照片存到 SavePath 目录下，再通过
 * BriletixTakePhotoHelper.TakePhotoResult(保存目录, 文件名) 回调后关闭。
 */
public class TakePotoActivity extends Activity implements SurfaceHolder.Callback {
    public static TakePotoActivity Instance = null;
    /**
     * Target directory that callers set before launching; SavePhoto creates it if needed.
     */
    public static String SavePath = "";
    private Camera mCamera;
    private SurfaceHolder mHolder;
    //拍照进行中：预览已停，等待照片回调
    private boolean mTaking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_take_photo);
        Instance = this;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.Surface_TakePhoto);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            // If the surface arrived before the camera, it is attached here; otherwise
            // surfaceCreated attaches it later.
            if (mHolder != null)
                mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.Println("打开摄像头失败：" + e.toString());
            // A null camera makes the capture button show a prompt instead of calling into a
            // camera that failed to open.
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Resets a capture that was interrupted by pausing, so the button works again after
        // resume.
        mTaking = false;
    }

    @Override
    protected void onDestroy() {
        Instance = null;
        super.onDestroy();
    }

    public void TakePhoto_OnViewClick(View v) {
        if (mCamera == null) {
            ToastUtil.showShort(this, getString(R.string.PlOpenCamera));
            return;
        }
        // Ignores further taps while a capture is pending.
        if (mTaking)
            return;
        mTaking = true;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                SavePhoto(data);
            }
        });
    }

    public void TakePhoto_Exit_OnViewClick(View v) {
        finish();
    }

    //保存照片并回调
    private void SavePhoto(byte[] data) {
        String FileName = System.currentTimeMillis() + ".jpg";
        File dir = new File(SavePath);
        // If the directory cannot be created, opening the stream fails and takes the error path
        // below.
        dir.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(new File(dir, FileName))) {
            fos.write(data);
        } catch (IOException e) {
            LogUtil.Println("保存照片失败：" + e.toString());
            //拍照后预览已停，重新开始以便再拍
            mCamera.startPreview();
            mTaking = false;
            return;
        }
        // On success the helper receives the directory and the file name separately, and the
        // activity closes.
        BriletixTakePhotoHelper.Instance().TakePhotoResult(SavePath, FileName);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (IOException e) {
            LogUtil.Println("预览失败：" + e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps onResume from attaching a surface that no longer exists.
        mHolder = null;
    }
}
