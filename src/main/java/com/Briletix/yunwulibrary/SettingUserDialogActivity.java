/*
 * Shows a small dialog-style activity where the local user changes one meeting participant's roles
 * and, for some cameras, steers a pan-tilt-zoom head. onCreate reads the "UserVideoInfo" extra and
 * splits it into a user id and a video id. It binds the views and runs the Init methods, which set
 * checkbox states and row visibility from the shared fields in YunWuContent. The confirm button
 * runs SureClick, which compares each checkbox with that shared state, sends only the role changes
 * that differ, and closes. Instance is set in onCreate and cleared in onDestroy, and the public
 * ShowCameraCloud fills the camera list that GetCameraCloudInfo requests.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingUserDialogActivity extends Activity {

    private boolean IS_Landscape=false;
    /**
     * Static handle to the dialog. It is non-null only between onCreate and onDestroy.
     */
    public static SettingUserDialogActivity Instance;

    public SettingUserDialogActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_user);
        Window win=this.getWindow();
        android.view.WindowManager.LayoutParams lp=win.getAttributes();
        Instance=this;
        // Any exception during setup is only printed. The steps after it are skipped and the
        // dialog stays open with whatever was already bound.
        try {
            // The window gets a fixed width of 700 pixels and a height that wraps its content,
            // whatever the orientation.
            lp.width = 700;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            UserVideoInfo = this.getIntent().getStringExtra("UserVideoInfo");
            System.out.println("UserVideoInfo="+UserVideoInfo);
            String[] TempUserInfo = YunWuHelper.getInstance().GetSplitString(UserVideoInfo);
            System.out.println("UserVideoInfolength="+TempUserInfo.length);
            // UserId and VideoID are set only when the split yields at least two parts, the first
            // being the user id and the second the video id. Otherwise both stay null.
            if (TempUserInfo.length > 1) {
                UserId = TempUserInfo[0];
                VideoID = TempUserInfo[1];
            }
            Linear_IsCheck3 = (LinearLayout) findViewById(R.id.Linear_IsCheck3);
            TxtSwitchPTZ = (TextView) findViewById(R.id.TxtSwitchPTZ);
            Linear_TurnOver = (LinearLayout) findViewById(R.id.Linear_TurnOver);
            Linear_JointModerator = (LinearLayout) findViewById(R.id.Linear_JointModerator);
            Linear_KeynoteSpeaker = (LinearLayout) findViewById(R.id.Linear_KeynoteSpeaker);
            ChBox_TurnOver = (CheckBox) findViewById(R.id.ChBox_TurnOver);
            ChBox_JointModerator = (CheckBox) findViewById(R.id.ChBox_JointModerator);
            ChBox_KeynoteSpeaker = (CheckBox) findViewById(R.id.ChBox_KeynoteSpeaker);
            btnClose = (Button) findViewById(R.id.btnMoreClose);
            btnSure = (Button) findViewById(R.id.btnMoreSure);
            btnSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View outV) {
                    SureClick();
                }
            });

            btnClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View outV) {
                    System.out.println("关闭界面");
                    SettingUserDialogActivity.this.finish();
                }
            });
            // InitJointModerator runs after InitTurnOver and may hide the same two rows.
            // initViewPtz runs last because its request for camera info depends on whether the PTZ
            // panel was already made visible.
            InitTurnOver();
            InitJointModerator();
            InitKeynoteSpeaker();
            initViewPtz();
        }
        catch (Exception e)
        {
            System.out.println("UserSetDialogEx:"+e.toString());
        }
    }

    //初始化用户管理员
    private void InitTurnOver() {
        if (UserVideoInfo != null && !UserVideoInfo.equals(""))
        {

                // For the local user's own entry in a meeting marked IsMyCreate, the hand-over and
                // co-host rows are hidden.
                if (YunWuContent.IsMyCreate && UserId.equals(QualerexVideoMeeting.getInstance().getMyUserID())) {
                    Linear_JointModerator.setVisibility(View.GONE);
                    Linear_TurnOver.setVisibility(View.GONE);
                }
                // Tapping anywhere on the row flips the checkbox, so the whole row acts as its hit
                // area.
                Linear_TurnOver.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChBox_TurnOver.isChecked()) {
                            ChBox_TurnOver.setChecked(false);
                        } else {
                            ChBox_TurnOver.setChecked(true);
                        }
                    }
                });

        }
    }

    //初始化联合主持人
    private void InitJointModerator() {
        if (UserVideoInfo != null && !UserVideoInfo.equals(""))
        {

                // When the meeting is not IsMyCreate, both rows are hidden and the method returns
                // before any row listener is attached.
                if (!YunWuContent.IsMyCreate) {
                    Linear_JointModerator.setVisibility(View.GONE);
                    Linear_TurnOver.setVisibility(View.GONE);
                    return;
                }
                if (YunWuContent.CoHostList != null) {

                    // The box starts checked when the user is already a co-host. SetJointModerator
                    // then sends nothing unless the box is toggled.
                    if (YunWuContent.CoHostList.contains(UserId)) {
                        ChBox_JointModerator.setChecked(true);
                    }
                }

                Linear_JointModerator.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChBox_JointModerator.isChecked()) {
                            ChBox_JointModerator.setChecked(false);
                        } else {
                            ChBox_JointModerator.setChecked(true);
                        }
                    }
                });

        }
    }

    //初始化主讲人
    private void InitKeynoteSpeaker() {
        // Unlike the other two rows, this listener is attached even when UserVideoInfo is empty.
        Linear_KeynoteSpeaker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChBox_KeynoteSpeaker.isChecked()) {
                    ChBox_KeynoteSpeaker.setChecked(false);
                } else {
                    ChBox_KeynoteSpeaker.setChecked(true);
                }
            }
        });
        if (UserVideoInfo != null && !UserVideoInfo.equals(""))
        {

                if (YunWuContent.CurrentSpeakerUserInfo != null && !YunWuContent.CurrentSpeakerUserInfo.equals("")) {
                    System.out.println("CurrentSpeakerUserInfo="+YunWuContent.CurrentSpeakerUserInfo);
                    // The whole UserVideoInfo string is compared, so the speaker is matched as one
                    // user and video pair, not by user alone.
                    if (YunWuContent.CurrentSpeakerUserInfo.equals(UserVideoInfo)) {
                        ChBox_KeynoteSpeaker.setChecked(true);
                    }
                }

        }
    }

    //初始化云台控制
    private void initViewPtz() {
        if(UserVideoInfo!=null&&!UserVideoInfo.equals(""))
        {
            // Only user ids containing both substrings are checked against their video list. A
            // matching video whose name contains either camera name shows the PTZ controls at
            // once.
            if (UserId.contains("__workstation") && UserId.contains("_android")) {
                List<UsrVideoInfo> usrVideoInfoList = QualerexVideoMeeting.getInstance().getAllVideoInfo(UserId);
                for (UsrVideoInfo VideoItem : usrVideoInfoList) {
                    System.out.println("VideoItem="+VideoItem.videoName+VideoItem.videoID);
                    // videoID is numeric and is compared with VideoID as a string.
                    if (String.valueOf(VideoItem.videoID).equals(VideoID)) {
                        if (VideoItem.videoName.contains("CAMERA_FACING_FRONT") || VideoItem.videoName.contains("FHD-Camera"))
                            ShowCmaeraCloud();
                    }
                }
            }
            // If no local match made the panel visible, a camera-info request is sent to that
            // user. ShowCameraCloud is the public entry that turns such a camera list into visible
            // controls.
            if (Linear_IsCheck3.getVisibility() != View.VISIBLE) {
                if (UserId != null)
                    GetCameraCloudInfo(UserId);
            }
        }
    }

    private ImageView mPtzLeft;
    private ImageView mPtzDown;

    private ImageView mPtzUp;
    private ImageView mPtzRight;
    private ImageView mPtzHome;
    private ImageView mZoomAdd;
    private ImageView mZoomDec;
    /**
     * May run twice, once from initViewPtz and once from SetShowCameraCloudInfo. A second call
     * binds the same views and sets the same listeners again.
     */
    private void ShowCmaeraCloud()
    {
        Linear_IsCheck3.setVisibility(View.VISIBLE);
        mPtzLeft = (ImageView) findViewById(R.id.ptz_left);
        mPtzDown = (ImageView) findViewById(R.id.ptz_down);
        mPtzUp = (ImageView) findViewById(R.id.ptz_up);
        mPtzRight = (ImageView) findViewById(R.id.ptz_right);
        mPtzHome = (ImageView) findViewById(R.id.ptz_home);
        mZoomAdd = (ImageView) findViewById(R.id.ptz_zoom_add);
        mZoomDec = (ImageView) findViewById(R.id.ptz_zoom_dec);
        startTouchListener();
    }

    private void startTouchListener() {
        mPtzLeft.setOnTouchListener(mPtzTouchListener);
        mPtzDown.setOnTouchListener(mPtzTouchListener);
        mPtzUp.setOnTouchListener(mPtzTouchListener);
        mPtzRight.setOnTouchListener(mPtzTouchListener);
        mZoomAdd.setOnTouchListener(mPtzTouchListener);
        mZoomDec.setOnTouchListener(mPtzTouchListener);

        mPtzHome.setOnClickListener(mPtzHomeClickListener);
        TxtSwitchPTZ.setOnClickListener(mTxtSwitchPTZClickListener);
    }


    /**
     * Each touch action is forwarded with UserId, so press and release both reach UvcHelper.
     * Returning false leaves the event unconsumed.
     */
    private final OnTouchListener mPtzTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            UvcHelper.getInstance().MyTouchRotate(v, event.getAction(),UserId);
            return false;
        }
    };

    private final OnClickListener mPtzHomeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UvcHelper.getInstance().ptzHomeRotate(UserId);
        }
    };
    private final OnClickListener mTxtSwitchPTZClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ChangeCameraCloud();
        }
    };

    /**
     * Applies hand-over, then co-host, then keynote speaker, and finishes the dialog afterwards.
     * Each step sends messages only when its box differs from the shared state.
     */
    public void SureClick() {
        SetTurnOver();
        SetJointModerator();
        SetKeynoteSpeaker();
        SettingUserDialogActivity.this.finish();
    }

    private void SetTurnOver() {
        try {
            // Only the meeting creator can hand over, and only to another user. A checked box
            // sends the request, and an unchecked box sends nothing.
            if (YunWuContent.IsMyCreate && !UserId.equals(QualerexVideoMeeting.getInstance().getMyUserID())) {
                if (ChBox_TurnOver.isChecked()) {
                    String ChairMan = XmppSendMes.getInstance().CreateDataMessage("TurnOver", UserId);
                    YunWuHelper.getInstance().SendYunWuMsgToUser(ChairMan, UserId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void SetJointModerator() {
        try {
            // If the box is checked and the user is already in CoHostList, nothing is sent. If the
            // list is null, an empty one is created before sending, and the user is not added to
            // it here.
            if (ChBox_JointModerator.isChecked()) {
                if (YunWuContent.CoHostList != null) {
                    if (YunWuContent.CoHostList.contains(UserId)) {
                        return;
                    }
                } else {
                    YunWuContent.CoHostList = new ArrayList<>();

                }
                String ChairMan = XmppSendMes.getInstance().CreateDataMessage("SetJointModerator", UserId);
                YunWuHelper.getInstance().SendYunWuMsgToUser(ChairMan, UserId);
            } else {
                // Unchecking a current co-host sends a cancel to that user and a notification to
                // everyone. The user is then removed locally and the remaining list is stored as
                // the "CoHost" meeting attribute. For example, with the list [a, b], unchecking b
                // stores a JSON array holding only a.
                if (YunWuContent.CoHostList != null) {
                    if (YunWuContent.CoHostList.contains(UserId)) {
                        String ChairManUnset = XmppSendMes.getInstance().CreateDataMessage("CancelJointModerator", UserId);
                        YunWuHelper.getInstance().SendYunWuMsgToUser(ChairManUnset, UserId);
                        String NotifyUnset = XmppSendMes.getInstance().CreateDataMessage("CancelJointModeratorNotification", UserId);
                        YunWuHelper.getInstance().SendYunWuMsgToAll(NotifyUnset);
                        YunWuContent.CoHostList.remove(UserId);
                        JSONArray tempJson = YunWuContent.stringListToJsonObj(YunWuContent.CoHostList);
                        String JsonDATA = tempJson.toString();
                        System.out.println("JsonDATA=" + JsonDATA);
                        YunWuHelper.getInstance().SetAddOrUpdateMeetingAttrs("CoHost", JsonDATA);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void SetKeynoteSpeaker() {
        // If checked and not already the speaker, a set-speaker message goes to everyone and this
        // pair is recorded as current. If unchecked while current, an empty user with video "0" is
        // sent and the record is reset to "".
        if (ChBox_KeynoteSpeaker.isChecked()) {
            if (!YunWuContent.CurrentSpeakerUserInfo.equals(UserVideoInfo)) {
                String KeynoteSpeaker = XmppSendMes.getInstance().CreateSetSpeakerMessage(UserId, VideoID);
                LogUtil.Println("发送指令：" + KeynoteSpeaker);
                YunWuHelper.getInstance().SendYunWuMsgToAll(KeynoteSpeaker);
                YunWuContent.CurrentSpeakerUserInfo = UserVideoInfo;
            }
        } else {
            if (YunWuContent.CurrentSpeakerUserInfo.equals(UserVideoInfo)) {
                String KeynoteSpeaker = XmppSendMes.getInstance().CreateSetSpeakerMessage("", "0");
                LogUtil.Println("发送指令：" + KeynoteSpeaker);
                YunWuHelper.getInstance().SendYunWuMsgToAll(KeynoteSpeaker);
                YunWuContent.CurrentSpeakerUserInfo = "";
            }
        }
    }

    //屏蔽虚拟键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.Println("keycode=------------"+keyCode);
        // Back closes the dialog. Every other key returns false without calling the superclass, so
        // it is not handled here.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            return true;
        }
        return  false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only records the orientation. The window size set in onCreate is not changed.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            IS_Landscape=true;
        } else {
            IS_Landscape=false;
        }
    }
    private Button btnClose;
    private Button btnSure;
    private CheckBox ChBox_TurnOver;//申请会议管理员
    private CheckBox ChBox_JointModerator;//联合主持人
    private CheckBox ChBox_KeynoteSpeaker;//设为主讲人
    private LinearLayout Linear_TurnOver;
    private LinearLayout Linear_JointModerator;
    private LinearLayout Linear_KeynoteSpeaker;
    private LinearLayout Linear_IsCheck3;
    private String VideoID;
    private String UserVideoInfo;
    public String UserId;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle keeps it from pointing at a destroyed activity.
        Instance = null;
    }

    //车载相机相关
    public List<String> CameraIPList = new ArrayList<String>();
    /**
     * -1 means no camera list has arrived yet. SetShowCameraCloudInfo sets it to 0.
     */
    public int CurrentCameraIndex = -1;
    private TextView TxtSwitchPTZ;
    public void ShowCameraCloud(JSONArray json) {
        try {
            // The list is cleared first, so a null or empty array leaves it empty and the controls
            // unchanged. Each element must carry a "CameraIp" string. A parse failure is ignored
            // and can leave the list partly filled.
            CameraIPList.clear();
            if (json != null && json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject singleobj = json.getJSONObject(i);
                    String CameraIp = singleobj.getString("CameraIp");
                    CameraIPList.add(CameraIp);
                }
                SetShowCameraCloudInfo();
            }
        } catch (Exception ex) {

        }
    }

    private void SetShowCameraCloudInfo() {
        CurrentCameraIndex = 0;
        ShowCmaeraCloud();
        IsShowChangeCameraBtn();
    }

    public void GetCameraCloudInfo(String UserId) {
        // The request is sent only to the given user, not to the whole meeting.
        String GetInfo = XmppSendMes.getInstance().CreateGetCloudInfoMessage();
        YunWuHelper.getInstance().SendYunWuMsgToUser(GetInfo, UserId);
    }


    //是否显示切换云台按钮
    private void IsShowChangeCameraBtn() {
        // The switch button appears only with two or more cameras and is never hidden again here.
        if (CameraIPList.size() > 1) {
            TxtSwitchPTZ.setVisibility(View.VISIBLE);
        }
    }


    //切换云台摄像头
    private void ChangeCameraCloud() {
        // Cycles through the cameras. With 3 cameras, index 2 becomes 3, which wraps to 0. Only
        // the index changes, and a toast reports the switch.
        CurrentCameraIndex++;
        if (CurrentCameraIndex >= CameraIPList.size()) {
            CurrentCameraIndex = 0;
        }
        ToastUtil.showShort(this, getString(R.string.SwitchPTZSuccess));
    }

}
