/*
 * Shows a small, draggable video preview that floats over other apps during a meeting session from
 * the video SDK. onCreate adds the overlay window and binds its child views. It then shows either
 * the screen-share view or one user's video, choosing the meeting's main video or, when none is
 * set, the local user's own. Dragging the preview moves the window, and a tap without movement
 * goes to the listener held by the shared helper. onDestroy removes the overlay and detaches the
 * video.
 */
package com.briletix.yunwulibrary;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;

public class FloatVideoWindowService extends Service {


    /**
     * Created in getParams_2, then changed in place by dragging and passed back to
     * updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private LayoutInflater inflater;
    private View mFloatingLayout;
    private LinearLayout smallSizePreviewLayout;
    /**
     * Cleared on ACTION_DOWN and set on ACTION_UP only if the finger moved. The touch listener
     * returns it to decide whether the event is consumed.
     */
    private boolean isMove;
    private boolean clickflag;
    /**
     * The down position stays fixed for the tap test, while mTouchStartX/Y advance on each move to
     * give the drag delta for each event.
     */
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;

    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;

    private ScreenShareUIView mScreenShareUIView;

    private VideoView mMainVideoView;   //预览窗口


    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {


        /**
         * Returns the service object itself, so a client bound in the same process can call its
         * methods directly.
         */
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initWindow must run first, because it inflates mFloatingLayout, which initFloating
        // searches for its views.
        initWindow();
        initFloating();
        if (!QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
            mScreenShareUIView.setVisibility(View.GONE);
            mMainVideoView.setVisibility(View.VISIBLE);

            ArrayList<UsrVideoId> m_availableVideoList = QualerexVideoMeeting.getInstance().getWatchableVideos();

            String u = QualerexVideoMeeting.getInstance().getMainVideo();

            String curUid = QualerexVideoMeeting.getInstance().getMyUserID();

            // With no main video set, the first watchable video whose userId equals the local
            // user's id is shown. If none matches, no video id is set.
            if ((u == null) || u.equals("")) {//未设置主视频，则用自己的视频作为预览视频
                for (UsrVideoId id : m_availableVideoList) {
                    if (id.userId.equals(curUid)) {
                        System.out.println("设置预览" + id.toString());

                        mMainVideoView.setUsrVideoId(id);
                        break;
                    }
                }

            } else {
                // Builds a key from the main user id and that user's default video, then compares
                // it with each entry's toString. For example, user "u1" with default video 2 gives
                // "u1.2".
                u = u + "." + QualerexVideoMeeting.getInstance().getDefaultVideo(u);
                for (UsrVideoId id : m_availableVideoList) {
                    if (id.toString().equals(u)) {
                        mMainVideoView.setUsrVideoId(id);
                        break;
                    }
                }
            }

        } else {
            mMainVideoView.setVisibility(View.GONE);
            mScreenShareUIView.setVisibility(View.VISIBLE);

        }

        // Repeats the settings from initFloating, so they hold after either branch above.
        mMainVideoView.ShowClickBtn(0);//ShowClickBtn(int isShow)
        mMainVideoView.getmNickNameTV().setVisibility(View.GONE);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the overlay layout was never inflated.
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
            mScreenShareUIView.setVisibility(View.GONE);
            mMainVideoView.setVisibility(View.GONE);
            mMainVideoView.setUsrVideoId(null);
        }
    }


    /**
     * 展示悬浮小球
     */
    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = this.getParams_2();    //设置LayoutParams(全局变量）相关参数
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;   // 调整悬浮窗显示的停靠位置为左侧置顶
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 70;
        // With the top-left gravity set above, x 70 and y 210 are pixel offsets from the screen's
        // top-left corner.
        wmParams.y = 210;
        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);
        //添加mFloatingLayout
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    //小球参数
    private WindowManager.LayoutParams getParams_2() {
        // Assigns the field as well as returning it.
        wmParams = new WindowManager.LayoutParams();
        // From Android 8.0, overlays over other apps must use TYPE_APPLICATION_OVERLAY; both types
        // need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable keeps key input with the app below, and not touch modal lets touches
        // outside the preview reach the windows behind it.
        wmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }


    /**
     * 展示小球页面
     */
    private void initFloating() {
        smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.small_size_preview);

        // Fires only on a tap, because the touch listener consumes ACTION_UP after any movement.
        smallSizePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BrileTixYunWuHelper.Instance().mFloatVideoWindowListener != null) {
                    BrileTixYunWuHelper.Instance().mFloatVideoWindowListener.OnViewClickListener();
                }
            }
        });

        smallSizePreviewLayout.setOnTouchListener(new FloatingListener());

        mScreenShareUIView = smallSizePreviewLayout.findViewById(R.id.small_Video_ScreenShare);

        mMainVideoView = smallSizePreviewLayout.findViewById(R.id.small_video_Main);

        mMainVideoView.ShowClickBtn(0);//ShowClickBtn(int isShow)
        mMainVideoView.getmNickNameTV().setVisibility(View.GONE);


    }


    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Returns false on down and move, because isMove is only set on up, so the view keeps
            // tracking the gesture for its click handling. Only an up after movement returns true.
            switch (motionEvent.getAction()) {
                // Raw coordinates are screen-based and used both for dragging and to tell a tap
                // from a move.
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) motionEvent.getRawX();
                    mTouchStartY = (int) motionEvent.getRawY();
                    mStartX = (int) motionEvent.getRawX();
                    mStartY = (int) motionEvent.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    mStopX = (int) motionEvent.getRawX();
                    mStopY = (int) motionEvent.getRawY();

                    // A shift of one pixel or more on screen between down and up counts as a
                    // move, which consumes the event and suppresses the click.
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) motionEvent.getRawX();
                    mTouchCurrentY = (int) motionEvent.getRawY();
                    // Adds the raw change since the last event, so going from x 100 to 130 moves
                    // the window 30 pixels right. Then 130 becomes the new reference point.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                default:
                    break;

            }
            return isMove;
        }
    }
}
