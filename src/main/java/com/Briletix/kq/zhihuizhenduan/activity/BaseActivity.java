/*
 * Base activity with window-setup helpers for its subclasses. InitWindow keeps the screen on,
 * removes the title bar, locks portrait and makes the status bar translucent. InitWindowDialog
 * removes the title and hides the navigation bar. Call either one before setContentView, because
 * requestWindowFeature is rejected once content has been added. setStatusBar hands colour changes
 * to StatusBarRunnable on the UI thread.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briletix.medcaresystembar.BrileTixStatusBarUtil;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void InitWindow() {
        //这里需要设置的样式是去掉TitleBar，屏幕常亮，旋转是让屏幕以竖屏的形式输出到手机周围，
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        BrileTixStatusBarUtil.setTranslucentStatus(this);
    }

    /***
     * Dialog状态执行
     *
     */
    protected void InitWindowDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    protected void setStatusBar(final String barColor, final String textColor) {
        // runOnUiThread runs the work at once when already on the UI thread and posts it
        // otherwise, so callers may use this from any thread.
        runOnUiThread(new StatusBarRunnable(this, barColor, textColor));
    }

}
