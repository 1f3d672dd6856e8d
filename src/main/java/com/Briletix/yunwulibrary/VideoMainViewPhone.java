/*
 * Phone version of the meeting video display, inflating layout_videowall_phone with a main window
 * for other participants and a window for the local front camera. Construction inflates the
 * layout, gathers its VideoViews and registers mCRMeetingCallback with YunWuHelper. Audio changes
 * update the mic buttons, wall-mode notices do nothing, and the other callbacks call
 * updateWatchVideos, the enter result only when it succeeds. updateWatchVideos fills the windows
 * from YunWuInstruct.RoomVideoList by comparing each entry's text with the local user's
 * front-camera id. Unlike VideoMainView, it keeps no in-meeting flag and does not refresh video
 * when its layout is reset.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.ArrayList;

public class VideoMainViewPhone extends RelativeLayout {

    private static final String TAG = "VideoMainViewPhone";

    public LinearLayout LinearMainVideo;
    /**
     * Only written to the log; the phone layout is the same whatever its value.
     */
    private VIDEO_WALL_MODE mVideoWallMode = VIDEO_WALL_MODE.VLO_WALL1_M;
    private VideoView Video_Main;
    private VideoView Video_My;

    ArrayList<VideoView> mVideoViews =
            new ArrayList<VideoView>();

    public VideoMainViewPhone(Context context) {
        super(context);
        init();
    }

    public VideoMainViewPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Field initializers have run by now, so the callback passed to YunWuHelper is already built.
     * The windows also exist before any callback can use them.
     */
    private void init() {
        resetVideoWallLayout();
        YunWuHelper.getInstance().SetMessageListener3(mCRMeetingCallback);
    }


    private InOnYunWuMessage3 mCRMeetingCallback =
            new InOnYunWuMessage3() {

                @Override
                public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF result) {
                    if (result != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                        return;
                    }
                    // Nothing records the successful enter; the refresh simply runs now.
                    updateWatchVideos();
                }

                @Override
                public void notifyVideoWallMode(VIDEO_WALL_MODE videoModel) {
                }

                @Override
                public void userEnterMeeting(String userId) {

                    updateWatchVideos();
                }

                @Override
                public void userLeftMeeting(String userId) {
                    // 清除不再可见的视频窗口
                    updateWatchVideos();
                }

                @Override
                public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) {
                    updateWatchVideos();
                }

                @Override
                public void notifyMainVideo(String content) {
                    LogUtil.Println("云屋监听：notifyMainVideo   Main");
                    updateWatchVideos();
                }

                @Override
                public void notifyScreenShareStarted() {
                    // 这里主要用于清除不再可见的视频窗口
                    updateWatchVideos();
                }

                @Override
                public void notifyScreenShareStopped() {
                    updateWatchVideos();
                }

                @Override
                public void audioStatusChanged(
                        String userId,
                        ASTATUS oldStatus,
                        ASTATUS newStatus
                ) {
                    updateMicBtn();
                }

                @Override
                public void videoDevChanged(String userId) {
                    updateWatchVideos();
                }

                public void defVideoChanged(String strVideoID, short nWall) {
                    updateWatchVideos();
                }

                // Here an incoming IM message also triggers a refresh, which VideoMainView does
                // not do.
                @Override
                public void notifyIMmsg(String from, String content, int wallIdx) {
                    updateWatchVideos();
                }
            };

    private View mViewContainer = null;

    //设置视频显示布局  并 清空视频列表
    public void resetVideoWallLayout() {
        int resId;
        resId = R.layout.layout_videowall_phone;
        // Dropping the old windows before inflating keeps updateMicBtn from touching views of an
        // earlier layout.
        mVideoViews.clear();
        removeAllViews();
        mViewContainer =
                LayoutInflater.from(getContext()).inflate(resId, null);//视频容器的布局资源

        Video_Main = mViewContainer.findViewById(R.id.Video_Main_phone);
        Video_My = mViewContainer.findViewById(R.id.Video_Sub_phone);
        LinearMainVideo = mViewContainer.findViewById(R.id.Linear_MainVideo_phone);

        ViewGroup.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(mViewContainer, lp);  //将mViewContainer即视频容器添加到parentviewgroup中去
        LogUtil.Println("VideoMainViewPhone   mode:" + mVideoWallMode);
        // No video is applied here. After a reset both windows stay blank until updateWatchVideos
        // is called again, by a callback or by a caller.
        addVideoViewToList(mViewContainer);//将视频容器 mViewContainer中的视频资源添加到列表mVideoViews 中


    }

    private void addVideoViewToList(View view) {
        if (view instanceof VideoView) {
            VideoView vw = (VideoView) view;
            mVideoViews.add(vw);
        } else if (view instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) view;
            int childCount = parentViewGroup.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                View childView = parentViewGroup.getChildAt(index);
                addVideoViewToList(childView);//递归寻找 videoview类型的view
            }
        }
    }

    //更新并设置视频窗口的视频信息：自己的前置摄像头显示在小窗口，其它显示在主窗口
    public void updateWatchVideos() {
        LogUtil.Println("VideoMainViewPhone   updateWatchVideos");

        QualerexVideoMeeting.getInstance().getMyUserID();
        // Built from FrontCameraId rather than CurrentCameraId. For user u1 and front camera 1 the
        // text is u1.1, which is compared with each entry's toString().
        String MyUserNick = QualerexVideoMeeting.getInstance().getMyUserID() + "." + (int) YunWuContent.FrontCameraId;

        // Every non-self video overwrites Video_Main in turn, so the last one in RoomVideoList
        // wins. Video_Main is hidden here when no other video remains.
        boolean mainSet = false;
        for (int i = 0; i < YunWuInstruct.RoomVideoList.size(); i++) {
            UsrVideoInfo videoInfo = YunWuInstruct.RoomVideoList.get(i);
            LogUtil.Println("VideoMainViewPhone   RoomVideoList:" + videoInfo.toString());
            // Video_My is only assigned in this loop. Nothing in this method clears or hides it
            // when the local video leaves the room.
            if (videoInfo.toString().equals(MyUserNick)) {
                Video_My.setUsrVideoInfo(videoInfo);
                Video_My.setBackgroundResource(R.drawable.workstationbg_borde);//设置边框颜色
                Video_My.setVisibility(View.VISIBLE);
            } else {
                Video_Main.setUsrVideoInfo(videoInfo);
                Video_Main.setBackgroundResource(R.drawable.workstationbg_borde0);//设置边框颜色
                Video_Main.setVisibility(View.VISIBLE);
                mainSet = true;
            }
        }
        // Example: a room list holding only u1.1 for the local user fills Video_My, leaves mainSet
        // false and clears Video_Main through HideVideoView.
        if (!mainSet) {
            HideVideoView(Video_Main);
        }

        // Click buttons and nicknames are reset on both windows after every refresh.
        Video_Main.ShowClickBtn(0);
        Video_Main.getmNickNameTV().setVisibility(View.GONE);

        Video_My.ShowClickBtn(0);
        Video_My.getmNickNameTV().setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout left:" + left + " top:" + top + " right:" +
                right + " bottom:" + bottom);
    }

    //更新麦克风按钮
    private void updateMicBtn() {
        // Windows with no video info are skipped.
        for (VideoView vw : mVideoViews) {
            UsrVideoInfo videoInfo = vw.getUsrVideoInfo();
            if (null != videoInfo)
                vw.updateMicBtn(videoInfo.userId);
        }
    }

    /**
     * Clears the window's info, restores its plain border and removes it from layout with GONE.
     */
    public void HideVideoView(VideoView vw) {
        vw.setUsrVideoInfo(null);
        vw.setBackgroundResource(R.drawable.workstationbg_borde0);//设置边框颜色
        vw.setVisibility(View.GONE);
    }

    /**
     * Gives callers direct access to the local-camera window.
     */
    public VideoView getMyVideoView() {
        return Video_My;
    }

}
