/*
 * Camera screen that gets one image, either as a frame grabbed from a CameraSurfaceView or as a
 * picture chosen in the system gallery, shows it in a preview panel and uploads it. Two panels,
 * capture and preview, are swapped by setViewPrevious and setViewNext. Either upload button sends
 * mPreviewBitmap through ImageOSSHelper with ossUpLoadCallback. The callback reads the first
 * ImagePath from the JSON reply and passes it to MainActivity as a PhotoUrlCallBack(...) call
 * string. The isCompleToTake flag, set by the button pressed, then decides whether to reopen the
 * capture panel or close the screen.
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
import com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS.ImageOSSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.PhotoUtils;
import com.briletix.kq.zhihuizhenduan.common.ToastUtil;
import com.briletix.kq.zhihuizhenduan.common.UITool;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraSurfaceView;
import com.briletix.kq.zhihuizhenduan.medcamera.FocusImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraOldActivity extends BaseActivity {

    public static final String TAG = "CameraActivity==>";

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * is alive.
     */
    public static CameraOldActivity Instance;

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

    private FocusImageView imgFocus;

    private CameraSurfaceView mSurfaceCamera;
    /**
     * Holds the last captured or chosen image, and that image is the one both upload buttons send;
     * it is recycled in onDestroy.
     */
    private Bitmap mPreviewBitmap;

    /**
     * Written just before each upload (true by txt_new, false by txt_complete) and read only in
     * the upload callback.
     */
    private boolean isCompleToTake = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitWindow();
        setContentView(R.layout.activity_camera_old);
        Instance = this;
        setStatusBar("#99000000","");
        // initData does nothing; initView must come after setContentView because it looks views up
        // in that layout.
        initData();
        initView();
    }


    private void initView(){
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

        imgFocus = (FocusImageView) findViewById(R.id.img_focus);


        mSurfaceCamera = (CameraSurfaceView) findViewById(R.id.surface_camera);
        // Hands the focus indicator to the surface view.
        mSurfaceCamera.setmFocusImageView(imgFocus);
    }


    /**
     * Branches on the clicked view's id; an id not listed here does nothing.
     */
    public void OnViewClick(View view){
        int id = view.getId();
        if(id == R.id.img_close){
            finish();
        }
        else if(id == R.id.txt_close){
            finish();
        }
        else if(id == R.id.linear_btn_flash){
            //开关闪光灯
            toggleFlashMode();
        }
        else if(id == R.id.linear_btn_toggle){
            //切换摄像头
            switchCamera();
        }
        else if(id == R.id.img_picture){
            //SurfaceView拍照
            takePicture();
        }
        else if(id == R.id.linear_btn_album){
            //打开系统相册
            PhotoUtils.openPic(this, 2);
        }
        else if(id == R.id.txt_anew){
            //重新拍照
            setViewPrevious();
        }
        else if(id == R.id.txt_new){
            //继续拍照
            isCompleToTake = true;
            // Both upload branches send the same bitmap and differ only in the flag; the dialog
            // stays up until ossUpLoadCallback hides it.
            UITool.showProcessDialog(this, getString(R.string.MesHintUping));
            ImageOSSHelper.Instance(CameraOldActivity.this).StartUpLoadOSS(mPreviewBitmap, ossUpLoadCallback);
        }
        else if(id == R.id.txt_complete){
            //完成
            isCompleToTake = false;
            UITool.showProcessDialog(this, getString(R.string.MesHintUping));
            ImageOSSHelper.Instance(CameraOldActivity.this).StartUpLoadOSS(mPreviewBitmap, ossUpLoadCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 2 matches the one passed to PhotoUtils.openPic in OnViewClick.
            case 2:
                if(resultCode == RESULT_OK){
                    try {
                        String picPath = PhotoUtils.GetImagePath(CameraOldActivity.this, data);
                        // An empty path or a null bitmap leaves the capture panel showing with no
                        // message to the user.
                        if(!TextUtils.isEmpty(picPath)){
                            mPreviewBitmap = TakePictureTool.getLoacalBitmap(picPath);
                            if (mPreviewBitmap != null) {
                                imgPreview.setImageBitmap(mPreviewBitmap);
                                setViewNext();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the chosen picture is only logged.
                        e.printStackTrace();
                        System.out.println("选择照片失败！");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setViewPrevious(){
        // Posted with runOnUiThread so the upload callback can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearPicture.setVisibility(View.VISIBLE);
                linearPreview.setVisibility(View.GONE);
            }
        });
    }

    private void setViewNext(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearPicture.setVisibility(View.GONE);
                linearPreview.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setViewFlashMode(boolean isOn){
        if(isOn){
            imgFlash.setImageResource(R.mipmap.ico_sgd);
        }
        else {
            imgFlash.setImageResource(R.mipmap.ico_sgd_colse);
        }
    }

    private OSSFileHelper.OSSUpLoadCallback ossUpLoadCallback = new OSSFileHelper.OSSUpLoadCallback() {
        @Override
        public void OnUpLoadCompleted(boolean isSuccess, String strJson) {
            UITool.hideProcessDialog(CameraOldActivity.this);
            try {
                // For example, a reply of [{"ImagePath":"a.jpg"}] gives imgSrc a.jpg and the call
                // string PhotoUrlCallBack("a.jpg"); JSONObject.quote escapes quotes and
                // backslashes so the path stays one string literal. An empty array ends the
                // callback with no toast and no panel change.
                if(isSuccess && !TextUtils.isEmpty(strJson)){
                    JSONArray array = new JSONArray(strJson);
                    if(array.length() > 0){
                        JSONObject object = array.getJSONObject(0);
                        if(object != null){
                            // A missing ImagePath key makes getString throw, which the catch below
                            // turns into the MesHintUpEx toast.
                            String imgSrc = object.getString("ImagePath");
                            // If MainActivity is not alive, the path is dropped but the panel
                            // change or finish below still happens.
                            if (MainActivity.Instance != null) {
                                MainActivity.Instance.CallWebField("PhotoUrlCallBack(" + JSONObject.quote(imgSrc) + ")");
                            }
                            // For "continue", the preview closes and the capture panel returns for
                            // the next shot; for "complete", the screen closes.
                            if (isCompleToTake) {
                                setViewPrevious();
                            } else {
                                finish();
                            }
                        }
                    }
                }
                else {
                    NToast(getString(R.string.MesHintUpFail));
                }
            }catch (Exception ex){
                ex.printStackTrace();
                NToast(getString(R.string.MesHintUpEx));
            }
        }
    };


    private void toggleFlashMode(){
        if(mSurfaceCamera != null){
            mSurfaceCamera.toggleFlashMode();
            // The icon is set from isTorch after the toggle, so it shows the surface view's state
            // and not a local guess.
            setViewFlashMode(mSurfaceCamera.isTorch);
        }
    }


    private void switchCamera(){
        if(mSurfaceCamera != null){
            mSurfaceCamera.switchCamera();
        }
    }


    private void takePicture(){
        if(mSurfaceCamera != null){
            // Grabs the frame at the surface's current width and height; a null result leaves the
            // capture panel as it is.
            mPreviewBitmap = TakePictureTool.getBitmap(mSurfaceCamera,
                    mSurfaceCamera.mSurfaceWidth, mSurfaceCamera.mSurfaceHeight);
            if (mPreviewBitmap != null) {
                imgPreview.setImageBitmap(mPreviewBitmap);
                setViewNext();
            }
        }
    }

    /**
     * Empty; nothing in this class calls it.
     */
    private void takePictureUVC(){
    }


    @Override
    protected void onDestroy() {
        // The camera is released first, then the bitmap is recycled and nulled, and Instance is
        // cleared before the base class finishes destruction.
        if(mSurfaceCamera != null){
            mSurfaceCamera.destroyCamera();
        }
        if(mPreviewBitmap != null){
            mPreviewBitmap.recycle();
            mPreviewBitmap = null;
        }
        Instance = null;
        super.onDestroy();
    }

    /**
     * Posts the toast to the UI thread, so the upload callback can call it from any thread.
     */
    public void NToast(final String ShowMes){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(CameraOldActivity.this, ShowMes);
            }
        });
    }

    private void initData(){

    }


}
