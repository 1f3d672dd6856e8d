/*
 * ViewPager whose swipe paging can be switched off with setNoScroll while it still reports each
 * touch to an optional listener. Programmatic page changes through setCurrentItem still work.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    //回调触发指令
    private InMedPageTouchListener mMedPageTouchListener;

    //设置滑动监听方法
    public void SetMedPageTouchListener(InMedPageTouchListener mInMedPageTouchListener) {
        this.mMedPageTouchListener = mInMedPageTouchListener;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The listener sees every touch event before the noScroll check, so it is informed even
        // when paging is disabled.
        if (mMedPageTouchListener != null)
            mMedPageTouchListener.OnMedTouch(ev);
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, the pager never intercepts touches, so child views keep receiving
        // their own touch events.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
