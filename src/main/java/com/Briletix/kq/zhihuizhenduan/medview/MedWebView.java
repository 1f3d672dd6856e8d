package com.briletix.kq.zhihuizhenduan.medview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briletix.medview.OnJsCallListener;

/**
 * 混合页面WebView：网页通过 window.MedApp.postMessage(json) 发消息给原生（在UI线程交给OnJsCallListener），
 * 原生通过 NativeCallJS 执行网页脚本
 */
public class MedWebView extends WebView {
    //网页中的桥接对象名
    public static final String JS_BRIDGE_NAME = "MedApp";
    private OnJsCallListener mOnJsCallListener;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public MedWebView(Context context) {
        this(context, null);
    }

    public MedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void InitWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());//页面跳转留在应用内
        addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
    }

    public void SetJsCallListener(OnJsCallListener listener) {
        mOnJsCallListener = listener;
    }

    //原生调用网页方法，如 LoginInfoResult('...')
    public void NativeCallJS(String script) {
        evaluateJavascript(script, null);
    }

    //网页调用原生的接口
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnJsCallListener != null) {
                        mOnJsCallListener.onJsCall(message);
                    }
                }
            });
        }
    }
}
