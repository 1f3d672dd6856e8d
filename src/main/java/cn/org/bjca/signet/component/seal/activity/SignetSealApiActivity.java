/*
 * Reads the mode and any saved image from the launching intent. Photo mode asks for the camera
 * permission on API 23 and up, then starts CaptureSignActivity and maps its result code. Any other
 * mode, including a missing one, shows the signing page in a WebView with SignPageJsBridge
 * attached. Every outcome goes through report, which sends at most one SealResult to the static
 * callback and finishes the activity.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealResultCallback;
import cn.org.bjca.signet.component.seal.constant.Constants;
import cn.org.bjca.signet.component.seal.mode.SignMode;
import cn.org.bjca.signet.component.seal.view.WebContainerView;

/**
 * 签名图片入口：手写模式加载签名页面，拍照模式打开拍照裁剪界面；结果交给 callback
 */
public class SignetSealApiActivity extends Activity {

    private static final int REQUEST_CAPTURE = 0x11;
    private static final int REQUEST_CAMERA_PERMISSION = 0x101;

    /**
     * Set by SealResultCallback.start() before this activity launches.
     */
    public static SealResultCallback callback;

    WebView webView;
    /**
     * 已保存的签名图片，页面可显示
     */
    String imgSrc;
    /**
     * Set by the first report, so later reports do nothing; for example, a back press after the
     * page has already sent an image.
     */
    private boolean reported;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        imgSrc = getIntent().getStringExtra(Constants.KEY_IMG_SRC);
        SignMode mode = (SignMode) getIntent().getSerializableExtra(Constants.KEY_REQ_CODE);

        if (mode == SignMode.PICTURE_HANDWRITING) {
            if (Build.VERSION.SDK_INT >= 23
                    && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                startCapture();
            }
            // Photo mode builds no page, so webView stays null.
            return;
        }

        WebContainerView container = new WebContainerView(this);
        // Expects the WebView to be the container's first child.
        webView = (WebView) container.getChildAt(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SignPageJsBridge(this), SignPageJsBridge.NAME);
        setContentView(container);
        // Loading waits until the view's message queue runs the posted task.
        webView.post(new LoadSignPageRunnable(this));
    }

    private void startCapture() {
        startActivityForResult(new Intent(this, CaptureSignActivity.class), REQUEST_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            } else {
                report(Constants.ERR_CODE_CAMERA_PERMISSION, Constants.MSG_TEXT_4, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Code 18 without data falls through to cancel. Code 20 uses the exception message when
        // one is present. Any other code, such as a back press on the capture screen, means
        // cancel.
        if (resultCode == Constants.RESULT_CODE_18 && data != null) {
            report(Constants.ERR_CODE_SUCCESS, Constants.MSG_TEXT_1, data.getStringExtra(Constants.KEY_SIGN_IMAGE));
        } else if (resultCode == Constants.RESULT_CODE_20) {
            String msg = data == null ? null : data.getStringExtra(Constants.KEY_EXCEPTION_MSG);
            report(Constants.ERR_CODE_EXCEPTION, Constants.MSG_TEXT_3 + (msg == null ? "相机无法打开" : msg), null);
        } else {
            report(Constants.ERR_CODE_CANCEL, Constants.MSG_TEXT_2, null);
        }
    }

    /**
     * 页面画好的签名，data:image/png;base64, 前缀去掉后交回
     */
    final void onSignImage(String dataUrl) {
        String image = dataUrl;
        if (image != null && image.startsWith(Constants.PNG_BASE64_PREFIX)) {
            image = image.substring(Constants.PNG_BASE64_PREFIX.length());
        }
        // A value without the prefix passes through unchanged; null, or nothing left after
        // stripping, is reported as an error.
        if (image == null || image.length() == 0) {
            report(Constants.ERR_CODE_EXCEPTION, Constants.MSG_TEXT_3 + "签名为空", null);
        } else {
            report(Constants.ERR_CODE_SUCCESS, Constants.MSG_TEXT_1, image);
        }
    }

    final void cancelSign() {
        report(Constants.ERR_CODE_CANCEL, Constants.MSG_TEXT_2, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelSign();
            // Returning true stops the default back handling; report finishes the activity itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void report(String errCode, String errMsg, String image) {
        if (reported) {
            return;
        }
        reported = true;
        SealResult result = new SealResult();
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        result.setSignImageSrc(image);
        // callback must be set before this runs.
        callback.onResult(result);
        finish();
    }
}
