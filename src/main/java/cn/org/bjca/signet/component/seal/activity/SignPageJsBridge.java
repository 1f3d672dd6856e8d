/*
 * The signing page calls this object as window.signet. getImgSrc answers directly on the bridge
 * thread. setSignImage and cancel post to the UI thread because they end in report, which calls
 * the callback and finishes the activity.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.webkit.JavascriptInterface;

/**
 * 签名页面 SignImgPages/signSetting.html 调用的接口（页面中为 window.signet）；在JavaBridge线程被调用，结果转回UI线程
 */
class SignPageJsBridge {
    static final String NAME = "signet";

    final SignetSealApiActivity activity;

    SignPageJsBridge(SignetSealApiActivity activity) {
        this.activity = activity;
    }

    /**
     * 已保存的签名图片（base64 PNG），没有时为空串
     */
    @JavascriptInterface
    public String getImgSrc() {
        return activity.imgSrc == null ? "" : activity.imgSrc;
    }

    @JavascriptInterface
    public void setSignImage(final String dataUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onSignImage(dataUrl);
            }
        });
    }

    @JavascriptInterface
    public void cancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cancelSign();
            }
        });
    }
}
