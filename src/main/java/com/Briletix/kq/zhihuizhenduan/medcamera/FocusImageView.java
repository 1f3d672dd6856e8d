package com.briletix.kq.zhihuizhenduan.medcamera;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.briletix.kq.zhihuizhenduan.R;

/**
 * 点击对焦的对焦框：对焦中显示在点击位置，成功或失败后换图标并稍后隐藏
 */
public class FocusImageView extends ImageView {
    //对焦超时隐藏（毫秒）
    private static final long FOCUS_TIMEOUT = 3500;
    //对焦结束后隐藏（毫秒）
    private static final long HIDE_DELAY = 1000;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    //在点击位置开始对焦
    public void startFocus(Point point) {
        int width = getWidth() > 0 ? getWidth() : getLayoutParams().width;
        int height = getHeight() > 0 ? getHeight() : getLayoutParams().height;
        setX(point.x - width / 2f);
        setY(point.y - height / 2f);
        setImageResource(R.drawable.focus_focusing);
        setVisibility(View.VISIBLE);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, FOCUS_TIMEOUT);
    }

    //对焦成功
    public void onFocusSuccess() {
        setImageResource(R.drawable.focus_focused);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    //对焦失败
    public void onFocusFailed() {
        setImageResource(R.drawable.focus_failed);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY);
    }
}
