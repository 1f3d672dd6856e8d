/*
 * Shows one web page in a full-screen activity, taking the URL and an optional title from the
 * launching intent. onCreate sets up the window, binds the views, reads the extras and loads the
 * page. It then styles the title bar and hides the top bar when the screen is in landscape. The
 * system back key and PageBack both step back through the web history before closing the activity.
 * getResources caps the font scale when the shared helper turns that on.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 常用的webView
 */
public class CommonWebPhoneActivity extends Activity {


    MedWebViewPhone view_web;

    private String url;
    private String title;
    private String ImgPath;

    TextView CustomTitle;

    private LinearLayout Lin_WebTop;
    private boolean IS_Landscape = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_common_web_phone);
        view_web = findViewById(R.id.view_web);
        view_web.clearCache(true);
        CustomTitle = findViewById(R.id.titlebar);
        Lin_WebTop = findViewById(R.id.Lin_WebTop);
        // Must run before initView, because loading the page reads the url field that this fills
        // in.
        initIntentData();
        initView();
        SetCustomTitle();
        // Applies the starting orientation to the top bar, since onConfigurationChanged only
        // handles later changes.
        GetConfig();
    }


    private void initIntentData() {
        url = getIntent().getStringExtra("webview_url");
        title = getIntent().getStringExtra("webview_TITLE");
    }

    //头部标题
    public void SetCustomTitle() {

        // A null or empty title leaves the title view in whatever visibility the layout gives it.
        if (title != null && !title.equals("")) {
            CustomTitle.setVisibility(View.VISIBLE);
            CustomTitle.setText(title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0 以上的系统调用
            Window window = getWindow();
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.TopBG));
        }
    }

    private void initView() {
        view_web.loadUrl(url);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            IS_Landscape=true;
            Lin_WebTop.setVisibility(View.GONE);

        }
        else{
            IS_Landscape=false;
            Lin_WebTop.setVisibility(View.VISIBLE);
        }
    }

    public void GetConfig(){
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            IS_Landscape=true;
            Lin_WebTop.setVisibility(View.GONE);

        }
        else{
            IS_Landscape=false;
            Lin_WebTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Resources getResources() {
        // With the cap on, a system scale above MedFontScale is replaced: 1.3 with a cap of 1.0
        // gives text at 1.0, while 0.9 is left as it is. The replacement configuration starts from
        // defaults, so fontScale is the only field set explicitly.
        if (!BrileTixYunWuHelper.Instance().IsSetMedFontScale) {
            return super.getResources();
        }
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale > BrileTixYunWuHelper.Instance().MedFontScale) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            newConfig.fontScale = BrileTixYunWuHelper.Instance().MedFontScale;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
            return res;
        }
        return super.getResources();
    }

    //处理Web返回事件
    public void PageBack() {
        // Same steps as onBackPressed, exposed so a click can trigger them.
        if (view_web.canGoBack()) {
            view_web.goBack();
        } else {
            finish();
        }

    }


    /**
     * android用系统自带的返回键后,将界面返回到WebView的上一页的代码
     */

    @Override
    public void onBackPressed() {

        if (view_web.canGoBack()) {
            view_web.goBack();
        } else {
            finish();
        }

    }

    /**
     * Takes a View so it can serve as a click handler, and hands off to PageBack.
     */
    public void WebOnViewClick(View view) {
        PageBack();
    }
}
