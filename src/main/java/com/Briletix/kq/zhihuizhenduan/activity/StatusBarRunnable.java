/*
 * Runnable that applies a status bar colour and icon style to a BaseActivity;
 * BaseActivity.setStatusBar runs it on the UI thread. A non-empty barColor goes through
 * Color.parseColor, for example "#FF0000". textColor "1" resets the flags to visible, "0" sets
 * light-status-bar mode for dark icons, and any other value is ignored. A colour string that does
 * not parse throws inside the try, so the icon-style step is skipped too.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.briletix.medcaresystembar.BrileTixStatusBarUtil;

class StatusBarRunnable implements Runnable {

    private String barColor = "";
    private String textColor = "";
    private BaseActivity activity;

    public StatusBarRunnable(BaseActivity context, String barColor, String textColor) {
        activity = context;
        this.barColor = barColor;
        this.textColor = textColor;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(barColor)) {
                //状态栏颜色
                BrileTixStatusBarUtil.setStatusBarColor(activity, Color.parseColor(barColor));
            }
            if (!TextUtils.isEmpty(textColor)) {
                if (textColor.equals("1")) {
                    // setSystemUiVisibility replaces the whole flag set, so any layout flags set
                    // earlier on the decor view are dropped as well.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else if (textColor.equals("0")) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
