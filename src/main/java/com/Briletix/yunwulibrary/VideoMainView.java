/*
 * Shows meeting video in one inflated layout that holds a main window, a smaller sub window and a
 * screen-share view. Construction inflates that layout, gathers every VideoView inside it into
 * mVideoViews, then registers mCRMeetingCallback with YunWuHelper. Nearly every meeting callback
 * calls updateWatchVideos, which hides windows whose video left YunWuInstruct.RoomVideoList. It
 * then puts the entry matching YunWuInstruct.XMPMainVideo in the main window and the local camera
 * in the sub window, and switches between main video and screen share. SwitchSubVideo,
 * CheckVideo_SubIsShow and RestSubVideoView let callers choose or clear the sub window from
 * outside.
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
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.util.ArrayList;

public class VideoMainView extends RelativeLayout {

    private static final String TAG = "VideoMainView";

    public LinearLayout LinearMainVideo;
    public VideoView Video_Main;
    private VideoView Video_Sub;
    /**
     * mTextureView and mUVCCameraView are looked up from the same usb_camera_view id, so they
     * refer to one view seen through two types.
     */
    public View mTextureView;
    public CameraViewInterface mUVCCameraView;
    private VIDEO_WALL_MODE mVideoWallMode = VIDEO_WALL_MODE.VLO_WALL1_M;

    /**
     * Holds every VideoView found in the current inflated layout. It is emptied and refilled on
     * each layout reset, and it drives the hiding in updateWatchVideos and the mic updates.
     */
    ArrayList<VideoView> mVideoViews =
            new ArrayList<VideoView>();

    public ScreenShareUIView Video_ScreenShare;

    public VideoMainView(Context context) {
        super(context);
        init();
    }

    public VideoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the field initializers, so mCRMeetingCallback already exists when it is
     * registered. The layout is built first, so callbacks find Video_Main and Video_Sub already
     * set.
     */
    private void init() {
        resetVideoWallLayout();
        YunWuHelper.getInstance().SetMessageListener3(mCRMeetingCallback);

    }

    //是否进入了会议
    private boolean mBInMeeting = false;

    private InOnYunWuMessage3 mCRMeetingCallback =
            new InOnYunWuMessage3() {

                @Override
                public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF result) {
                    // A failed enter leaves mBInMeeting false and leaves the windows untouched.
                    if (result != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                        return;
                    }
                    // Set before the refresh, so any later resetVideoWallLayout call knows to
                    // reapply the room's video to the new windows.
                    mBInMeeting = true;
                    updateWatchVideos();
                }

                // Wall-mode notices are not acted on, and mVideoWallMode keeps its initial value.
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
                    // 这里主要用于清除不再可见的视频窗口
                    updateWatchVideos();
                }

                // Audio changes touch only the mic buttons, not window contents or visibility.
                @Override
                public void audioStatusChanged(
                        String userId,
                        ASTATUS oldStatus,
                        ASTATUS newStatus
                ) {
                    // 更新所有对应视频窗口的静音状态
                    updateMicBtn();
                }

                @Override
                public void videoDevChanged(String userId) {
                    updateWatchVideos();
                }

                public void defVideoChanged(String strVideoID, short nWall) {
                    // 显示最新定制的视频
                    updateWatchVideos();
                }

                @Override
                public void notifyIMmsg(String from, String content, int wallIdx) {
                    // 不处理该消息
                }
            };

    /**
     * Root of the inflated layout. It is replaced on every reset, after the previous root has been
     * removed from this view.
     */
    private View mViewContainer = null;

    //按照指定的视频窗口个数 来  设置视频显示布局  并 清空视频列表
    private void resetVideoWallLayout() {
        int resId;
        // Every mode, including the default branch, inflates layout_videowall_1.
        switch (mVideoWallMode) {
            case VLO_WALL1_M:
                resId = R.layout.layout_videowall_1;//1个视频布局
                break;
            default:
                resId = R.layout.layout_videowall_1;
                break;
        }
        // Clearing the list and removing the old children first keeps windows from a previous
        // inflate from being updated or shown alongside the new ones.
        mVideoViews.clear();
        removeAllViews();
        // Inflated with no parent, so the full-size layout params come from the addView call
        // below.
        mViewContainer =
                LayoutInflater.from(getContext()).inflate(resId, null);//视频容器的布局资源

        Video_ScreenShare = mViewContainer.findViewById(R.id.Video_ScreenShare);
        Video_Main = mViewContainer.findViewById(R.id.Video_Main);
        Video_Sub = mViewContainer.findViewById(R.id.Video_Sub);
        mUVCCameraView = mViewContainer.findViewById(R.id.usb_camera_view);
        mTextureView = mViewContainer.findViewById(R.id.usb_camera_view);
        LinearMainVideo = mViewContainer.findViewById(R.id.Linear_MainVideo);

        // Both windows start with click buttons set to 0. The hint text is shown in the main
        // window only when YunWuContent.IsMyCreate is false.
        Video_Main.ShowClickBtn(0);
        Video_Sub.ShowClickBtn(0);
        if (!YunWuContent.IsMyCreate) {
            Video_Main.SetHintText(true, YunWuContent.ShowHint);
        }

        ViewGroup.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(mViewContainer, lp);  //将mViewContainer即视频容器添加到parentviewgroup中去

        LogUtil.Println("VideoMainView   mode:" + mVideoWallMode);
        addVideoViewToList(mViewContainer);//将视频容器 mViewContainer中的视频资源添加到列表mVideoViews 中

        // During construction mBInMeeting is still false, so video is applied here only when a
        // reset happens after a successful enter. Otherwise the windows wait for the next
        // callback.
        if (mBInMeeting)
            updateWatchVideos();
        updateShowSize();
    }

    /**
     * Walks the tree depth first and collects VideoViews in layout order. A VideoView is added
     * without looking into its own children.
     */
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

    //更新并设置videoWatchList中对应的视窗 可见且对应可见性 并发现某些不再关注的视频窗口
    private void updateWatchVideos() {
        // Runs in three passes. First it hides windows whose video is gone, then it assigns the
        // main and sub windows from RoomVideoList, and finally it settles visibility for screen
        // share and the sub window.
        LogUtil.Println("VideoMainView   updateWatchVideos");
        //一、设置关注的视频窗口，其它不在 关注中关注 的视频窗口不可见
        //1、遍历已经自定义的所有视频窗口列表 mVideoViews
        for (VideoView vw : mVideoViews) {
            UsrVideoInfo videoInfo = vw.getUsrVideoInfo();//获取各视频窗口信息
            // A window with null info is also cleared and hidden, as long as RoomVideoList holds
            // no null entry. A window whose video is still in the room keeps its info and
            // visibility.
            if (!YunWuInstruct.RoomVideoList.contains(videoInfo)) {
                vw.setUsrVideoInfo(null);//置空该视频窗口信息
                vw.setBackgroundResource(R.drawable.workstationbg_borde0);//设置该视频窗口边框
                vw.setVisibility(View.GONE);//该视频窗口暂不可见
            }
        }

        // Builds the userId.cameraId text that each entry's toString() is compared with below; for
        // user u1 and camera 2 it is u1.2.
        String MyCameraId = QualerexVideoMeeting.getInstance().getMyUserID() + "." + (int) YunWuContent.CurrentCameraId;
        LogUtil.Println("VideoMainView   MyCameraId:" + MyCameraId);


        for (UsrVideoInfo videoInfo : YunWuInstruct.RoomVideoList) {
            LogUtil.Println("VideoMainView   RoomVideoList:" + videoInfo.toString());
            LogUtil.Println("VideoMainView   XMPMainVideo:" + YunWuInstruct.XMPMainVideo);
            //1、更新主窗口音视频
            if (YunWuInstruct.XMPMainVideo.equals(videoInfo.toString())) {
                // If no room entry matches XMPMainVideo, Video_Main keeps whatever info survived
                // the first pass.
                Video_Main.setUsrVideoInfo(videoInfo);//对该主窗口设置视频信息
                Video_Main.setBackgroundResource(R.drawable.workstationbg_borde0);//设置边框颜色
                Video_Main.setVisibility(View.VISIBLE);//设置该视频窗口可见
            }
            //2、更新子窗口，显示自己的视频
            if (videoInfo.toString().equals(MyCameraId)) {
                LogUtil.Println("VideoMainView 检测小窗口更新------------");

                // A sub window already showing another user's video, such as one chosen through
                // SwitchSubVideo, is left alone. Only an empty sub window, or one showing the
                // local user, is set to the local camera.
                UsrVideoInfo VideoInfoSub = Video_Sub.getUsrVideoInfo();//获取小窗口
                //小窗口为空显示小窗口  ||  当前显示的是自己进行显示小窗口
                if (VideoInfoSub != null && !VideoInfoSub.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID()))
                    continue;//当检测到小窗口验证为false  就跳过——不更新小窗口
                LogUtil.Println("VideoMainView ShowMyCamera------------");

                Video_Sub.setUsrVideoInfo(videoInfo);//对于该子窗口设置视频信息
                Video_Sub.setBackgroundResource(R.drawable.workstationbg_borde);//设置边框颜色
                Video_Sub.setVisibility(VISIBLE); //设置小窗口可见
            }
        }

        Video_Main.ShowClickBtn(0);
        Video_Main.getmNickNameTV().setVisibility(View.GONE);

        Video_Sub.ShowClickBtn(0);
        Video_Sub.getmNickNameTV().setVisibility(GONE);

        //当开启屏幕演示  隐藏 Video_Main
        if (QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
            // Runs after the assignment loop and decides Video_Main visibility on its own. When no
            // share is running, Video_Main is shown even if the first pass hid it.
            Video_Main.setVisibility(View.GONE);
            Video_ScreenShare.setVisibility(View.VISIBLE);
        } else {
            Video_Main.setVisibility(View.VISIBLE);
            Video_ScreenShare.setVisibility(View.GONE);
        }
        // Video_Sub may have been made visible above. This final check hides it again when it has
        // no info or its video is disabled.
        CheckVideo_SubIsShow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
        updateShowSize();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        if (changed && !mUserLayout)
            updateShowSize();
    }

    private boolean mUserLayout = false;

    private void updateShowSize() {
    }

    //更新视频窗口视频中的麦克风状态：更新所有视频窗口的静音按钮状态
    private void updateMicBtn() {
        // Windows without video info are skipped.
        for (VideoView vw : mVideoViews) {
            UsrVideoInfo videoInfo = vw.getUsrVideoInfo();
            if (null != videoInfo)
                vw.updateMicBtn(videoInfo.userId);
        }
    }


    //更换小窗口视频
    public void SwitchSubVideo(String userId, String videoId) {
        // Clears the sub window before searching. When no camera of userId has the text
        // userId.videoId, the window stays empty and CheckVideo_SubIsShow hides it. Example:
        // userId u1 with videoId 3 matches the entry u1.3, which is shown and stored in
        // YunWuContent.CurrentSpeakerUserInfo.
        Video_Sub.setUsrVideoInfo(null);
        for (UsrVideoInfo VideoInfo : QualerexVideoMeeting.getInstance().getAllVideoInfo(userId)) {   //遍历该用户的所有摄像头
            if (VideoInfo.toString().equals(userId + "." + videoId)) {  //获得相应的摄像头
                YunWuContent.CurrentSpeakerUserInfo = VideoInfo.toString();
                Video_Sub.setUsrVideoInfo(VideoInfo); //更新小窗
                Video_Sub.setBackgroundResource(R.drawable.workstationbg_borde);//设置边框颜色
                Video_Sub.setVisibility(VISIBLE);
                Video_Sub.ShowClickBtn(0);
                Video_Sub.getmNickNameTV().setVisibility(View.GONE);
                break;
            }
        }
        CheckVideo_SubIsShow();
    }

    //检测小窗口是否隐藏
    public void CheckVideo_SubIsShow() {
        // Only ever hides the sub window. Making it visible is left to the code that assigns its
        // info.
        System.out.println("CheckVideo_SubIsShow");
        UsrVideoInfo VideoInfoSub = Video_Sub.getUsrVideoInfo();//获取小窗口
        if (VideoInfoSub == null) {
            System.out.println("1隐藏小窗口true");
            Video_Sub.setVisibility(View.GONE);
        } else {
            boolean showvedio = VideoInfoSub.isDisabled;
            System.out.println("隐藏小窗口=" + showvedio);
            if (showvedio)
                Video_Sub.setVisibility(View.GONE);

        }
    }

    //回收小窗口
    public void RestSubVideoView() {
        // Clears only the info. The window stays visible until CheckVideo_SubIsShow or another
        // refresh hides it.
        System.out.println("RestSubVideoView---");
        Video_Sub.setUsrVideoInfo(null);
    }
}
