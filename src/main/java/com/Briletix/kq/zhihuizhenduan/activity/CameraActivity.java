/*
 * Portrait full-screen camera screen that takes a photo from the live camera surface or from the
 * gallery and delivers it in one of three ways. AppSet.ResultPhotoType "PhotoPath" saves a file
 * and reports AppSet.PhotoPath. Any other value stores compressed bytes in AppSet.PhotoData. If
 * UIHelper.mOpenCameraListener is unset, the photo is shown in a preview panel instead; it is
 * uploaded through ImageOSSHelper, and the returned URL is passed to MainActivity's web view.
 * mPreviewBitmap and isCompleToTake are shared by the click handler, the gallery result and the
 * upload callback. onDestroy releases the camera and recycles the bitmap.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briletix.kq.zhihuizhenduan.ImageUtils.ImageCompressTool;
import com.briletix.kq.zhihuizhenduan.ImageUtils.TakePictureTool;
import com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS.ImageOSSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.PhotoUtils;
import com.briletix.kq.zhihuizhenduan.common.ToastUtil;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.common.UITool;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraSurfaceView;
import com.briletix.kq.zhihuizhenduan.medcamera.FocusImageView;
import com.briletix.kq.zhihuizhenduan.medview.LoadUrlImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraActivity extends Activity {
    public static final String TAG = "CameraActivity==>";
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * while no instance exists.
     */
    public static CameraActivity Instance;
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
    private LoadUrlImageView imgBlind;
    private FocusImageView imgFocus;
    private CameraSurfaceView mSurfaceCamera;
    /**
     * Last photo taken or picked; the preview shows it, the upload sends it and ClearCamera
     * recycles it.
     */
    private Bitmap mPreviewBitmap;
    /**
     * Set just before every upload; the upload callback reads it to return to the capture panel
     * when true or close the screen when false.
     */
    private boolean isCompleToTake = false;//true代表从预览返回拍照继续拍照

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen comes back from the stopped state, for example after the gallery picker
        // closes, the camera is reopened through the surface view.
        reOpenCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requestWindowFeature can only be called before
        // content is added.
        InitWindow();
        setContentView(R.layout.activity_camera);
        Instance = this;
        initData();
        initView();
    }

    /**
     * Same steps as BaseActivity.InitWindow, but it uses the local setTranslucentStatus, because
     * this class extends Activity directly.
     */
    protected void InitWindow() {
        //这里需要设置的样式是去掉TitleBar，屏幕常亮，旋转是让屏幕以竖屏的形式输出到手机周围，
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTranslucentStatus(this);
    }

    public void setTranslucentStatus(Activity context) {//沉浸式状体栏
        // API 21 and above draws the layout under a transparent status bar; API 19 and 20 use the
        // translucent-status flag instead; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = context.getWindow();
            // The layout flags let content extend beneath the status bar with stable insets;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = context.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(localLayoutParams);
        }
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
        imgBlind = (LoadUrlImageView) findViewById(R.id.img_blind);
        imgFocus = (FocusImageView) findViewById(R.id.img_focus);

        mSurfaceCamera = (CameraSurfaceView) findViewById(R.id.surface_camera);
        // Gives the focus overlay view to the camera surface.
        mSurfaceCamera.setmFocusImageView(imgFocus);

        // The overlay image loads only when a URL is configured; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(AppSet.ImgBlindUrl)) {//设置拍照界面背景图片
            imgBlind.setImageURL(AppSet.ImgBlindUrl);
        }

    }

    /**
     * One click handler for every button, chosen by view id.
     */
    public void OnViewClick(View view) {
        int i = view.getId();
        if (i == R.id.img_close) {
            finish();
        } else if (i == R.id.txt_close) {
            finish();

        } else if (i == R.id.linear_btn_flash) {
            //切换闪光功能
            toggleFlashMode();
        } else if (i == R.id.linear_btn_toggle) {
            //切换镜头
            switchCamera();
        } else if (i == R.id.img_picture) {
            //拍照
            if (AppSet.ResultPhotoType.equals("PhotoPath")) {
                // Only the exact value "PhotoPath" takes this branch; every other value takes the
                // bytes-or-preview path in takePicture.
                takePicturePath();
            } else {
                takePicture();
            }
        } else if (i == R.id.linear_btn_album) {
            //开启相册
            PhotoUtils.openPic(this, 2);
        } else if (i == R.id.txt_anew) {
            //重拍
            setViewPrevious();
        } else if (i == R.id.txt_new) {
            //再拍
            isCompleToTake = true;
            // "Again" and "complete" upload the same preview bitmap and differ only in
            // isCompleToTake; this progress dialog is hidden first thing in ossUpLoadCallback.
            UITool.showProcessDialog(CameraActivity.this, CameraActivity.this.getString(R.string.MesHintUping));
            // The result arrives in ossUpLoadCallback.
            ImageOSSHelper.Instance(this).StartUpLoadOSS(mPreviewBitmap, ossUpLoadCallback);
        } else if (i == R.id.txt_complete) {
            //完成
            isCompleToTake = false;
            UITool.showProcessDialog(CameraActivity.this, CameraActivity.this.getString(R.string.MesHintUping));
            ImageOSSHelper.Instance(this).StartUpLoadOSS(mPreviewBitmap, ossUpLoadCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the PhotoUtils.openPic(this, 2) call in the album branch.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                String path = PhotoUtils.GetImagePath(CameraActivity.this, data);
                if (AppSet.ResultPhotoType.equals("PhotoPath")) {//以文件路径形式
                    // Path mode stores only the path and leaves AppSet.PhotoData as it was before
                    // it reaches the listener.
                    AppSet.PhotoPath = path;
                } else {//以数据形式
                    // An unresolved path or an undecodable image leaves the screen open without
                    // reporting a result.
                    if (!TextUtils.isEmpty(path)) {
                        mPreviewBitmap = TakePictureTool.getLoacalBitmap(path);
                        if (mPreviewBitmap != null) {
                            // With no listener, the preview is shown and delivery waits for the
                            // upload buttons, so the screen must stay open here.
                            if (ShowPreview()) {
                                return;
                            }
                            // Compresses at AppSet.ImgOSSQuality into the shared byte field read
                            // by the listener.
                            AppSet.PhotoData = ImageCompressTool.getBytesByBitmap(mPreviewBitmap, AppSet.ImgOSSQuality);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // The listener always receives both shared fields; only the one for the current
                // mode was updated above.
                if (UIHelper.mOpenCameraListener != null) {
                    UIHelper.mOpenCameraListener.onOpenCameraResult(AppSet.PhotoData, AppSet.PhotoPath);
                }
                // Returns the launching intent unchanged as the result data.
                setResult(RESULT_OK, getIntent());
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("选择照片失败！");
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread, including the upload callback.
     */
    private void setViewPrevious() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearPicture.setVisibility(View.VISIBLE);
                linearPreview.setVisibility(View.GONE);
            }
        });
    }

    private void setViewNext() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearPicture.setVisibility(View.GONE);
                linearPreview.setVisibility(View.VISIBLE);
            }
        });
    }

    //网页拍照（未传回调）：显示预览，由“再拍”“完成”上传后回传网页
    private boolean ShowPreview() {
        // Returns true when it has taken over delivery: no listener, preview shown, and the caller
        // must return. False means the caller delivers the photo itself.
        if (UIHelper.mOpenCameraListener != null) {
            return false;
        }
        imgPreview.setImageBitmap(mPreviewBitmap);
        setViewNext();
        return true;
    }

    /**
     * true shows the torch-on icon, false the torch-off icon.
     */
    private void setViewFlashMode(boolean flashMode) {
        if (flashMode) {
            imgFlash.setImageResource(R.mipmap.ico_sgd);//关闭闪光灯
        } else {
            imgFlash.setImageResource(R.mipmap.ico_sgd_colse);//开启闪光灯
        }
    }

    private void initData() {

    }

    //---------------------------------切换闪光功能-----------------------------------
    private void toggleFlashMode() {
        if (mSurfaceCamera != null) {
            mSurfaceCamera.toggleFlashMode();
            // Reads isTorch back after toggling, so the icon follows the surface's actual state.
            setViewFlashMode(mSurfaceCamera.isTorch);
        }
    }

    //---------------------------------切换镜头-----------------------------------
    private void switchCamera() {
        if (mSurfaceCamera != null) {
            mSurfaceCamera.switchCamera();
        }
    }

    //---------------------------------重新打开镜头-----------------------------------
    private void reOpenCamera() {
        if (mSurfaceCamera != null) {
            mSurfaceCamera.reOpenCamera();
        }
    }

    //---------------------------------拍照-----------------------------------
    private void takePicture() {
        if (mSurfaceCamera != null) {
            // Captures at the surface's current width and height; a null bitmap leaves the screen
            // unchanged.
            mPreviewBitmap = TakePictureTool.
                    getBitmap(mSurfaceCamera, mSurfaceCamera.mSurfaceWidth, mSurfaceCamera.mSurfaceHeight);
            if (mPreviewBitmap != null) {
                if (ShowPreview()) {
                    return;
                }
                // Reached only when a listener exists, because ShowPreview returned false.
                AppSet.PhotoData = ImageCompressTool.getBytesByBitmap(mPreviewBitmap, AppSet.ImgOSSQuality);
                if (UIHelper.mOpenCameraListener != null) {
                    UIHelper.mOpenCameraListener.onOpenCameraResult(AppSet.PhotoData, AppSet.PhotoPath);
                }
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    //---------------------------------拍照并获取路径-----------------------------------
    private void takePicturePath() {
        if (mSurfaceCamera != null) {
            mPreviewBitmap = TakePictureTool.getBitmap(mSurfaceCamera, mSurfaceCamera.mSurfaceWidth, mSurfaceCamera.mSurfaceHeight);
            if (mPreviewBitmap != null) {
                // Compresses the bitmap at AppSet.ImgOSSQuality, writes it, and stores the
                // returned path for the listener.
                AppSet.PhotoPath = ImageCompressTool.SaveImage(CameraActivity.this.getApplicationContext(), mPreviewBitmap, AppSet.ImgOSSQuality);
                if (UIHelper.mOpenCameraListener != null) {
                    UIHelper.mOpenCameraListener.onOpenCameraResult(AppSet.PhotoData, AppSet.PhotoPath);
                }

                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    //-----------------------UVC拍照----------------------------

    private void takePictureUVC() {
    }

    //---------------------------------注销摄像头-----------------------------------
    private void ClearCamera() {
        // Releases the camera through the surface, then recycles the bitmap; nulling the field
        // stops later code from touching a recycled bitmap.
        if (mSurfaceCamera != null) {
            mSurfaceCamera.destroyCamera();
        }
        if (mPreviewBitmap != null) {
            mPreviewBitmap.recycle();
            mPreviewBitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Camera and bitmap are released before the base teardown, and Instance is cleared so no
        // static reference outlives the screen.
        ClearCamera();
        Instance = null;
        super.onDestroy();

    }

    private OSSFileHelper.OSSUpLoadCallback ossUpLoadCallback = new OSSFileHelper.OSSUpLoadCallback() {
        @Override
        public void OnUpLoadCompleted(boolean isHasImage, String resultUrl) {//上传成功OSS返回结果集合，上传失败返空
            UITool.hideProcessDialog(CameraActivity.this);
            try {
                if (isHasImage && !TextUtils.isEmpty(resultUrl)) {
                    JSONArray ja = new JSONArray(resultUrl);
                    // An empty array does nothing: the dialog is gone, no toast appears and the
                    // screen stays as it is.
                    if (ja.length() > 0) {
                        JSONObject jo = ja.getJSONObject(0);
                        if (jo != null) {
                            // getString throws when the key is missing; the catch below then shows
                            // the MesHintUpEx toast.
                            String url = jo.getString("ImagePath");
                            //Webview返回地址
                            if (MainActivity.Instance != null) {
                                // The URL is placed between single quotes in a script call; it is
                                // skipped when no MainActivity instance is alive.
                                MainActivity.Instance.CallWebField("PhotoUrlCallBack('" + url + "')");
                            }
                            if (isCompleToTake) {
                                //进行连续拍摄操作，返回预览
                                setViewPrevious();
                            } else {//关闭拍照界面
                                finish();
                            }
                        }
                    }
                } else {
                    // Covers both a false isHasImage and an empty result string.
                    NToast(CameraActivity.this.getString(R.string.MesHintUpFail));
                }
            } catch (Exception e) {
                e.printStackTrace();
                NToast(CameraActivity.this.getString(R.string.MesHintUpEx));
            }
        }
    };

    /**
     * Posts the toast to the UI thread, so callbacks on any thread can use it.
     */
    public void NToast(final String ShowMes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(CameraActivity.this, ShowMes);
            }
        });
    }
}
