/*
 * Runs a phone-layout video meeting screen. onCreate reads the room and menu parameters from the
 * launching Intent, registers this activity as the YunWuHelper message listener, shows a
 * connecting dialog and enters the room. Meeting callbacks then retry failed joins up to Reconnect
 * times, find the camera ids, and bind the remote stream to the large view and the local front
 * camera to the small view. Some UI steps are posted through Messagehandler using numeric message
 * codes. When the activity stops without exiting, it moves to the back and binds a floating video
 * window service, which onRestart unbinds.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.widget.PopupWindowCompat;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;

import java.util.ArrayList;

public class YunWuMeetingPhoneActivity extends Activity implements
        InOnYunWuMessage, InPhonePopupListener {

    /**
     * Passed to updateMicBtn, which refreshes the icon for the local user whatever this value is.
     */
    private int currentItem = 0;
    public int RoomId;
    public String RoomPswd;
    public String UserJid;
    public String VideoName;
    public String TitleName;
    private boolean IS_Landscape = false;
    public int PedalTime = 1000;
    /**
     * Number of retries after a failed join. With 3, CurrentReconTime goes 0→1→2→3 over three
     * retries, so the fourth failure in a row shows the join error.
     */
    public int Reconnect = 3;
    private int CurrentReconTime = 0;
    public int CurrentWaitTime = 30;
    /**
     * Suppresses the state report on the first onResume, which comes right after onCreate.
     */
    private boolean IsStartFirst = true;
    /**
     * ExitRoom clears this so that the onStop caused by finish() does not report the background
     * state.
     */
    private boolean IsSendStop = true;
    Dialog ErrorDialog = null;
    /**
     * Static handle to the live screen. It is set in onCreate and cleared in ExitRoom and
     * onDestroy.
     */
    public static YunWuMeetingPhoneActivity Instance = null;
    /**
     * Optional outside listener. Only a successful EnterMeetingRslt is forwarded to it.
     */
    public static InOnYunWuMessage mInOnYunWuMessage = null;

    /**
     * Menu titles. UrlData holds the matching URLs at the same positions, and OnItemClick reads
     * both lists with one index.
     */
    ArrayList<String> ShowData;
    ArrayList<String> UrlData;
    PhonePopup mWindow;
    private boolean IsShowMore = false;
    /**
     * True while the floating window service is connected; onRestart resets it.
     */
    public static boolean IsMinScreen = false;
    /**
     * Set by ExitRoom so that onStop does not open the floating window for a screen that is
     * closing.
     */
    private boolean IsExit = false;
    /**
     * Records that bindService ran, so onRestart unbinds only what was bound.
     */
    private boolean IsServiceBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView below, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.TopBG));
        }


        setContentView(R.layout.activity_meeting_phone);

        Instance = this;

        // 接收参数
        RoomId = getIntent().getIntExtra("RoomId", -1);
        RoomPswd = getIntent().getStringExtra("RoomPswd");
        UserJid = getIntent().getStringExtra("UserJid");
        VideoName = getIntent().getStringExtra("VideoName");
        TitleName = getIntent().getStringExtra("TitleName");

        ShowData = getIntent().getStringArrayListExtra("MenuData");
        UrlData = getIntent().getStringArrayListExtra("UrlData");
        IsShowMore = getIntent().getBooleanExtra("IsShowMore", false);

        // RoomId defaults to -1 when the extra is missing, so without a positive id the screen
        // stays idle and never joins.
        if (RoomId > 0) {

            YunWuHelper.getInstance().SetServePath(YunWuSet.DEFAULT_SERVER);
            YunWuHelper.getInstance().SetMessageListener(this);

            ShowWaitTime();
            Camera.getNumberOfCameras();
            // The views have to be found before the second listener is registered, because its
            // audio callback sets the microphone icon.
            InitYunWuPager();
            YunWuHelper.getInstance().SetMessageListener2(mCRMeetingCallback);

            // 加入房间
            EnterRoom();
        }

    }

    private ImageView Img_MainPageMicroPhone;
    private ImageView Img_MainPageMyCamera;
    private ImageView Img_Set;
    private VideoView Video_Max;
    private VideoView Video_Min;
    private ImageView Img_Exit;
    private ImageView Img_Speaker;

    private void InitYunWuPager() {

        Img_Speaker = (ImageView) findViewById(R.id.Img_Speaker_Phone);

        Img_MainPageMicroPhone = (ImageView) findViewById(R.id.Img_MainPageMicroPhone_phone);

        Img_MainPageMyCamera = (ImageView) findViewById(R.id.Img_MainPageMyCamera_phone);
        Video_Max = (VideoView) findViewById(R.id.Video_Max_phone);
        Video_Min = (VideoView) findViewById(R.id.Video_Min_phone);
        Video_Max.SetListenerEnable(false);
        Video_Min.SetListenerEnable(false);
        Img_Exit = (ImageView) findViewById(R.id.Img_Exit_phone);

        Img_Set = (ImageView) findViewById(R.id.Img_Set_phone);

        // The popup exists only when IsShowMore is true. Otherwise Img_Set is hidden, so the
        // settings click branch never runs with a null mWindow.
        if (!IsShowMore) {
            Img_Set.setVisibility(View.GONE);
        } else {
            mWindow = new PhonePopup(YunWuMeetingPhoneActivity.this, ShowData, YunWuMeetingPhoneActivity.this);
        }


    }

    @Override
    public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {

    }

    @Override
    public void micEnergyUpdate(String userID, int micLocalMaxEnergy, int micSvrMaxEnergy) {

    }

    private void SendHandlerMesState(String massage) {
        Message message = new Message();
        message.what = 4;
        message.obj = massage;
        Messagehandler.sendMessage(message);
    }

    public void ShowWaitTime() {

        try {
            UITool.showProcessDialog(this, getString(R.string.Connecting));

        } catch (Exception e) {
        }

    }

    /**
     * Offers a single OK button that leaves the room. It runs only while ErrorDialog is null.
     */
    public void ShowConnectError() {
        if (ErrorDialog == null) {


            UITool.showOkDialog(this, getString(R.string.ConnectError), new UITool.ConfirmDialogCallback() {
                @Override
                public void onOk() {
                    ExitRoom();
                }

                @Override
                public void onCancel() {

                }
            }, getString(R.string.ok));

        }
    }

    /**
     * Closes the connecting dialog and any ErrorDialog. Exceptions from dismissing are swallowed.
     */
    public void HideWaitTime() {
        try {
            UITool.hideProcessDialog(this);
            if (ErrorDialog != null) {
                ErrorDialog.dismiss();
                ErrorDialog = null;
            }
        } catch (Exception e) {
        }

    }

    // 退出房间
    public void ExitRoom() {
        // The flags are set before finish() so that the onStop that follows neither opens the
        // floating window nor sends the stop state.
        try {
            IsExit = true;
            IsSendStop = false;
            YunWuHelper.getInstance().clearWatchVideos();
            YunWuHelper.getInstance().ExitMeeting();
            Instance = null;
            finish();
        } catch (Exception e) {
            // Even if leaving the meeting throws, the static reference is cleared and the screen
            // still closes.
            Instance = null;
            finish();
        }

    }

    /**
     * Click handler that dispatches on the view id for the speaker, exit, microphone, camera,
     * settings and quit controls.
     */
    public void OnViewClick(View v) {

        int id = v.getId();
        if (id == R.id.Img_Speaker_Phone) {
            //打开或关闭扬声器;
            if (QualerexVideoMeeting.getInstance().getSpeakerOut()) {
                //关闭扬声器
                if (QualerexVideoMeeting.getInstance().setSpeakerOut(false)) {

                    // The icon changes only when setSpeakerOut reports success, so it stays in
                    // step with the real output.
                    Img_Speaker.setImageResource(R.mipmap.speaker_close);

                }

            } else {
                // 开启扬声器
                if (QualerexVideoMeeting.getInstance().setSpeakerOut(true)) {
                    //开启成功
                    Img_Speaker.setImageResource(R.mipmap.speaker_open);

                }
            }
        } else if (id == R.id.Img_Exit_phone) {
            showExitDialog();

        } else if (id == R.id.Img_MainPageMicroPhone_phone) {


            ASTATUS MyAudioStatus = (ASTATUS) QualerexVideoMeeting.getInstance().getAudioStatus(YunWuHelper.getInstance().myUserID);

            // AOPENING counts as open, so a tap while the mic is still opening closes it.
            if (MyAudioStatus == ASTATUS.AOPEN || MyAudioStatus == ASTATUS.AOPENING) {

                QualerexVideoMeeting.getInstance().closeMic(YunWuHelper.getInstance().myUserID);
                Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_close);

            } else {

                QualerexVideoMeeting.getInstance().openMic(YunWuHelper.getInstance().myUserID);
                Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open);
            }

        } else if (id == R.id.Img_MainPageMyCamera_phone) {

            // The camera is toggled through the front camera's disabled attribute. The attribute
            // is written back before the video is opened or closed.
            VideoAttributes Attr = (VideoAttributes) QualerexVideoMeeting.getInstance().getLocVideoAttributes(YunWuContent.FrontCameraId);

            if (Attr.disabled) {

                Attr.disabled = false;

                QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.FrontCameraId, Attr);

                QualerexVideoMeeting.getInstance().openVideo(YunWuHelper.getInstance().myUserID);
                Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_open);


            } else {
                Attr.disabled = true;

                QualerexVideoMeeting.getInstance().setLocVideoAttributes(YunWuContent.FrontCameraId, Attr);
                QualerexVideoMeeting.getInstance().closeVideo(YunWuHelper.getInstance().myUserID);
                Img_MainPageMyCamera.setImageResource(R.mipmap.mycamera_close);

            }

        } else if (id == R.id.Img_Set_phone) {
            // mWindow is non-null here because Img_Set is visible only when IsShowMore is true.
            PopupWindowCompat.showAsDropDown(mWindow, Img_Set, 0, 0, Gravity.BOTTOM);

        } else if (id == R.id.Txt_Quit) {
            showExitDialog();
        }

    }

    /**
     * Shared by the exit icon, the quit text and the back key. Only OK leaves the room.
     */
    private void showExitDialog(){
        UITool.showConfirmDialog(this, getString(R.string.SureExitRoom), new UITool.ConfirmDialogCallback() {
            @Override
            public void onOk() {
                ExitRoom();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void UserEnterMeeting(String Str) {
        OnUpdateWatchVideos();
    }

    @Override
    public void UserLeftMeeting(String Str) {
        OnUpdateWatchVideos();
        // Refreshes the views first, then leaves if only this user's own streams remain.
        AutoCheckExit();
    }

    @Override
    public void MeetingDropped() {
        // Rejoins at once. Repeated failures are limited by the retry counter in EnterMeetingRslt.
        EnterRoom();
    }

    @Override
    public void MeetingStopped() {
        ExitRoom();
    }

    @Override
    public void EnterMeetingRslt(String Str) {
        LogUtil.Println("CurrentReconTime="+ CurrentReconTime);
        // On success the retry counter resets. On failure it either retries or, once Reconnect
        // retries are used, hides the wait dialog (code 5) and shows the join error (code 6).
        if (Str.equals("SUCCESS")) {

            CurrentReconTime = 0;
            // 获取打开的摄像头Id号
            GetOpenCameraId();

            YunWuHelper.getInstance().StartVidoVoice(YunWuContent.FrontCameraId, YunWuContent.BackCameraId);// 开始摄像

            OnUpdateWatchVideos();

            if (mInOnYunWuMessage != null) {
                mInOnYunWuMessage.EnterMeetingRslt(Str);
            }

        } else {
            // 重连
            if (CurrentReconTime >= Reconnect) {// 关闭等待框

                Message hidewaitmsg = new Message();
                hidewaitmsg.what = 5;
                Messagehandler.sendMessage(hidewaitmsg);

                Message ErrorMsg = new Message();
                ErrorMsg.what = 6;
                ErrorMsg.obj = getResources().getString(
                        R.string.JoinRoomError);
                Messagehandler.sendMessage(ErrorMsg);

            } else {
                CurrentReconTime = CurrentReconTime + 1;

                LogUtil.Println("重试加入房间" + CurrentReconTime);
                EnterRoom();// 重试加入
            }
        }
    }

    /**
     * Runs UI work on the thread that built it, the activity's main thread. Codes: 1 shows the
     * connect error, 2 updates the countdown text, 4 carries a state string, 5 hides the wait
     * dialog, 6 shows an error dialog.
     */
    public Handler Messagehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 连接失败，提示错误
                    HideWaitTime();
                    UITool.hideProcessDialog(YunWuMeetingPhoneActivity.this);
                    ShowConnectError();
                    break;
                case 2:
                    LogUtil.Println("CurrentWaitTime12313=" + msg.obj.toString());
                    if (UITool.TxtWaitTime != null) {
                        UITool.TxtWaitTime.setText(getString(R.string.Connecting)+msg.obj.toString());
                    }

                    break;

                case 4:
                    String state = (String) msg.obj;

                    break;
                case 5:
                    HideWaitTime();

                    break;
                case 6:
                    String Errorinfo = (String) msg.obj;
                    ErrorOkDialog(Errorinfo);
                default:
                    break;
            }
        }
    };

    /**
     * Shows the message with a Close button, and confirming leaves the room. The failed-join path
     * reaches it through code 6.
     */
    public void ErrorOkDialog(String Message) {


        UITool.showOkDialog(this, Message, new UITool.ConfirmDialogCallback() {
            @Override
            public void onOk() {
                ExitRoom();
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.Close));

    }

    public void serverOkDialog(String Message) {

        UITool.showOkDialog(this, Message, new UITool.ConfirmDialogCallback() {
            @Override
            public void onOk() {
                ExitRoom();
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.ok));
    }

    /**
     * 摄像头改变
     */
    @Override
    public void VideoDevChanged(String Str) {
        LogUtil.Println("视频设备修改" + Str);
        OnUpdateWatchVideos();
    }

    /**
     * 视频设备恢复通知
     */
    @Override
    public void UpdateWatchVideos() {
        OnUpdateWatchVideos();
    }

    /**
     * Hides the wait dialog once the room reports any users, then binds each view to at most one
     * stream. A view is filled only while its getUsrVideoId is null, so later streams never
     * replace it.
     */
    public void OnUpdateWatchVideos() {
        ArrayList<com.qualerex.cloudroomvideosdk.model.UsrVideoId> WatchVideos = YunWuHelper.getInstance().GetWatchableVideos();

        int Number = YunWuHelper.getInstance().GetRoomUserNum();
        if (Number > 0) {
            Message hidewaitmsg = new Message();
            hidewaitmsg.what = 5;
            Messagehandler.sendMessage(hidewaitmsg);
        }

        // Each item's toString() is compared with this "userId.cameraId" string. For example, if
        // FrontCameraId is 1, only the local stream whose string is myUserID + ".1" goes to the
        // small view.
        String Config = QualerexVideoMeeting.getInstance().getMyUserID() + "." + YunWuContent.FrontCameraId;

        LogUtil.Println("userIdCameraId：" + Config);

        for (UsrVideoId item : WatchVideos) {
            LogUtil.Println("视频信息：" + item.toString());

            if (item.userId.equals(YunWuHelper.getInstance().myUserID)) {// 我的
                if (item.toString().equals(Config)) {// 前置摄像头
                    if (Video_Min.getUsrVideoId() == null) {
                        System.out.println("显示自己的视频" + item.videoID);
                        Video_Min.setUsrVideoId(item);
                        Video_Min.setBackgroundResource(R.drawable.workstationbg_borde);
                    }
                }
            } else {// 对方的
                if (Video_Max.getUsrVideoId() == null) {// 判断无此视频
                    System.out.println("显示对方的视频" + item.videoID);
                    Video_Max.setUsrVideoId(item);
                }
            }

            Video_Min.ShowClickBtn(1);
            Video_Min.getmNickNameTV().setVisibility(View.GONE);

            Video_Max.ShowClickBtn(1);
            Video_Max.getmNickNameTV().setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared RoomVideoList before each join attempt. The result arrives later through
     * EnterMeetingRslt.
     */
    public void EnterRoom() {

        YunWuInstruct.RoomVideoList.clear();
        LogUtil.Println("1");
        YunWuHelper.getInstance().EnterMeeting(RoomId, RoomPswd, UserJid, VideoName);
        LogUtil.Println("2");
    }

    /**
     * Sorts the local cameras by checking the lower-cased device names against the front and back
     * tags. The back camera is hidden. If no name matches, both ids keep their earlier values.
     */
    public void GetOpenCameraId() {
        ArrayList<UsrVideoInfo> Video = QualerexVideoMeeting.getInstance().getAllVideoInfo(QualerexVideoMeeting.getInstance().getMyUserID());

        for (UsrVideoInfo item : Video) {
            LogUtil.Println("获取摄像头：" + item.toString());
            if (item.videoName.toLowerCase().contains(YunWuContent.FrontCameraTag)) {
                LogUtil.Println("前置摄像头：" + item.videoID + item.videoName);
                YunWuContent.FrontCameraId = item.videoID;

            } else if (item.videoName.toLowerCase().contains(YunWuContent.BackCameraTag)) {
                YunWuContent.BackCameraId = item.videoID;
                YunWuHelper.getInstance().HideCamera(YunWuContent.BackCameraId);
                LogUtil.Println("后置摄像头：" + item.videoID + item.videoName);

            }
        }
    }

    /**
     * Leaves when the one or two watchable streams all belong to this user, meaning the other side
     * has gone. An empty list, or three or more streams, never triggers an exit.
     */
    public void AutoCheckExit() {
        ArrayList<UsrVideoId> WatchVideos = YunWuHelper.getInstance().GetWatchableVideos();
        if (WatchVideos.size() == 1) {
            if (WatchVideos.get(0).userId.equals(YunWuHelper.getInstance().myUserID)) {
                ExitRoom();
            }
        }

        if (WatchVideos.size() == 2) {
            if (WatchVideos.get(0).userId.equals(YunWuHelper.getInstance().myUserID) && WatchVideos.get(1).userId.equals(YunWuHelper.getInstance().myUserID)) {
                ExitRoom();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.Println("keycode=------------" + keyCode);
        // The back key is consumed and asks for confirmation instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        Instance = null;
        super.onDestroy();
    }

    /**
     * Keeps the microphone icon in step with audio status changes reported by the SDK.
     */
    private InOnYunWuMessage2 mCRMeetingCallback = new InOnYunWuMessage2() {
        @Override
        public void updateWatchVideos() {
        }

        @Override
        public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
            updateMicBtn(currentItem);
        }
    };

    private void updateMicBtn(int patientId) {
        updateMicBtnMy(QualerexVideoMeeting.getInstance().getMyUserID());
    }

    public void updateMicBtnMy(String userID) {

        // A null or empty id skips the update, leaving the icon unchanged.
        if (userID != null && !userID.equals("")) {

            ASTATUS MyAudioStatus = (ASTATUS) QualerexVideoMeeting.getInstance().getAudioStatus(userID);

            if (MyAudioStatus == ASTATUS.AOPEN || MyAudioStatus == ASTATUS.AOPENING) {
              Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_open);
            } else {

                Img_MainPageMicroPhone.setImageResource(R.mipmap.microphone_close);
            }


        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            IS_Landscape = true;
        } else {
            IS_Landscape = false;
        }
    }

    @Override
    public void OnItemClick(int Position) {

        try {

            // The same index selects the URL and its title. An index outside either list, or a
            // null list, is swallowed by the catch.
            UIHelper.OpenUrl(this, UrlData.get(Position), ShowData.get(Position));

        } catch (Exception e) {
        }
    }

    @Override
    public Resources getResources() {

        // Caps the text scale. For example, a system fontScale of 1.3 with MedFontScale 1.0 is
        // replaced by 1.0. setToDefaults also resets the other configuration fields before the
        // update.
        if (BrileTixYunWuHelper.Instance().IsSetMedFontScale) {// 设置Text缩放显示比例
            Resources res = super.getResources();

            if (res.getConfiguration().fontScale > BrileTixYunWuHelper.Instance().MedFontScale) {
                //非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                newConfig.fontScale = BrileTixYunWuHelper.Instance().MedFontScale;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
                return res;
            }
            return super.getResources();
        } else {
            return super.getResources();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // 切于后台
        if (!IsExit) {
            // 开启悬浮窗口
            startVideoService();
        }

        if (IsSendStop) {
            BrileTixYunWuHelper.Instance().SendActivityState(1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume only clears the flag. Later resumes report state 0, the counterpart of
        // the 1 sent from onStop.
        if (!IsStartFirst) {
            // 恢复当前App
            BrileTixYunWuHelper.Instance().SendActivityState(0);
        } else {
            IsStartFirst = false;
        }
    }

    ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatVideoWindowService.MyBinder mMyBinder = (FloatVideoWindowService.MyBinder) service;
            mMyBinder.getService();
            // The flag is set only once the service has actually connected, not when binding is
            // requested.
            YunWuMeetingPhoneActivity.IsMinScreen = true;

        }

        @Override
        public void onBindingDied(ComponentName name) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void startVideoService() {

        // Without overlay permission the screen stays as it is: it is not moved back and nothing
        // is bound. BIND_AUTO_CREATE creates the service if it is not already running.
        if (CheckCanDrawOverlays()) {
            moveTaskToBack(true);
            Intent intent = new Intent(this, FloatVideoWindowService.class);
            bindService(intent, mVideoServiceConnection, Service.BIND_AUTO_CREATE);
            IsServiceBound = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Unbinds only when startVideoService actually bound the floating window service.
        if (IsServiceBound) {
            IsMinScreen = false;
            unbindService(mVideoServiceConnection);
            IsServiceBound = false;
        }
    }


    private Boolean CheckCanDrawOverlays() {

        // From API 23 the overlay permission must be granted; below 23 this returns true
        // without asking.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    private void initPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }
    }
}
