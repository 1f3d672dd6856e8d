/*
 * Reduced camera screen on top of BaseActivity that reuses the activity_camera layout and its view
 * ids. onCreate applies BaseActivity's window setup, binds the panels and finds the camera
 * surface. The close icon finishes the screen, and the preview's close text returns to the capture
 * panel. The album button opens the gallery with request code 2; a picked image is decoded and
 * shown in the preview panel. Both panel switches run directly on the UI thread, from the click
 * handler and from onActivityResult. No upload is made and no activity result is set here.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briletix.kq.zhihuizhenduan.ImageUtils.TakePictureTool;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.PhotoUtils;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraSurfaceView;

public class CameraActivity2 extends BaseActivity {
    public static final String TAG = "CameraActivity==>";
    /**
     * Static handle set in onCreate and cleared in onDestroy; null while no instance exists.
     */
    public static CameraActivity2 Instance;
    private LinearLayout linearPicture;
    private ImageView imgClose;
    private LinearLayout linearBtnFlash;
    private ImageView imgFlash;
    private LinearLayout linearBtnToggle;
    private ImageView imgPicture;
    private LinearLayout linearBtnAlbum;
    private LinearLayout linearPreview;
    private ImageView imgPreview;
    private TextView txtClose;
    private TextView txtAnew;
    private TextView txtNew;
    private TextView txtComplete;
    private CameraSurfaceView mSurfaceCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setup, called before setContentView because requestWindowFeature is
        // rejected once content exists.
        InitWindow();
        setContentView(R.layout.activity_camera);
        Instance = this;
        initView();
        // Runs after setContentView, because findViewById needs the inflated layout.
        initCamera();
    }


    private void initView() {
        linearPicture = (LinearLayout) findViewById(R.id.linear_picture);
        imgClose = (ImageView) findViewById(R.id.img_close);
        linearBtnFlash = (LinearLayout) findViewById(R.id.linear_btn_flash);
        imgFlash = (ImageView) findViewById(R.id.img_flash);
        linearBtnToggle = (LinearLayout) findViewById(R.id.linear_btn_toggle);
        imgPicture = (ImageView) findViewById(R.id.img_picture);
        linearBtnAlbum = (LinearLayout) findViewById(R.id.linear_btn_album);
        linearPreview = (LinearLayout) findViewById(R.id.linear_preview);
        imgPreview = (ImageView) findViewById(R.id.img_preview);

        txtClose = (TextView) findViewById(R.id.txt_close);
        txtAnew = (TextView) findViewById(R.id.txt_anew);
        txtNew = (TextView) findViewById(R.id.txt_new);
        txtComplete = (TextView) findViewById(R.id.txt_complete);

    }


    public void OnViewClick(View view) {
        int i = view.getId();
        if (i == R.id.img_close) {
            finish();
        } else if (i == R.id.txt_close) {
            // In this screen the preview's close text goes back to the capture panel instead of
            // finishing.
            setViewPrevious();
        } else if (i == R.id.linear_btn_flash) {
            //切换闪关灯
        } else if (i == R.id.linear_btn_toggle) {
            //切换镜头
        } else if (i == R.id.img_picture) {
            //拍照
            takePicture();
        } else if (i == R.id.linear_btn_album) {
            //开启相册
            PhotoUtils.openPic(this, 2);
        } else if (i == R.id.txt_anew) {
            //重拍
        } else if (i == R.id.txt_new) {
            //再拍
        } else if (i == R.id.txt_complete) {
            //完成
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the openPic call in the album branch.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                String imgPath = PhotoUtils.GetImagePath(CameraActivity2.this, data);
                if (!TextUtils.isEmpty(imgPath)) {
                    // An empty path or a bitmap that fails to decode leaves the capture panel in
                    // place.
                    Bitmap bitmap = TakePictureTool.getLoacalBitmap(imgPath);
                    if (bitmap != null) {
                        imgPreview.setImageBitmap(bitmap);
                        setViewNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("选择照片失败！");
            }
        }
    }

    private void takePicture() {


    }


    /**
     * Called only from the click handler, which runs on the UI thread, so no runOnUiThread is
     * needed.
     */
    private void setViewPrevious() {
        linearPicture.setVisibility(View.VISIBLE);
        linearPreview.setVisibility(View.GONE);
    }

    /**
     * Called from onActivityResult, which runs on the UI thread.
     */
    private void setViewNext() {
        linearPicture.setVisibility(View.GONE);
        linearPreview.setVisibility(View.VISIBLE);
    }

    private void initCamera() {
        mSurfaceCamera = (CameraSurfaceView) findViewById(R.id.surface_camera);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown so the static field does not hold a destroyed screen.
        Instance = null;
        super.onDestroy();

    }
}
