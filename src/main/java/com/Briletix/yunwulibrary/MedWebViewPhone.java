/*
 * WebView subclass whose constructors all apply the same setup. Links open inside the view itself,
 * and JavaScript, DOM storage, file access, pinch zoom without on-screen controls and
 * wide-viewport fitting are enabled.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MedWebViewPhone extends WebView {
    public MedWebViewPhone(Context context) {
        super(context);
        initView(context);
    }

    public MedWebViewPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MedWebViewPhone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context mContext) {
        //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL explicitly and then returning true keeps every redirected or
                // clicked link inside this view.
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开(这里可以设置是否加载url的操作)，为false调用系统浏览器或第三方浏览器去打开
                return true;
            }
        });

        // All settings below are applied to the view's own WebSettings during construction, before
        // a caller can load a page.
        WebSettings mSettings = this.getSettings();
        //支持JavaScript与DOM存储
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);

        //浏览器文件访问
        mSettings.setAllowFileAccess(true);


        //是否允许缩放，默认true
        mSettings.setSupportZoom(true);
        //是否隐藏原生的缩放控件
        mSettings.setDisplayZoomControls(false);
        //使用内置的缩放机制
        mSettings.setBuiltInZoomControls(true);
        //设置是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，默认false
        mSettings.setSupportMultipleWindows(true);
        mSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        mSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题

    }
}
