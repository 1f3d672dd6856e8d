/*
 * Gives the host app one shared entry point into the video library. It launches the meeting,
 * phone-meeting and USB camera activities through intents, hands them callbacks and flags through
 * static fields, and forwards later commands to whichever activity's static Instance is set.
 * Login, meeting creation and voice calls are delegated to YunWuHelper. This object registers
 * itself as YunWuHelper's login listener, so it records the login state in YunWuContent before
 * relaying each event to the caller's listener. Each launch method ignores a request made while
 * its target activity's Instance is non-null.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.content.Intent;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.serenegiant.usb.common.UVCCameraHelper;

import java.util.ArrayList;

public class BrileTixYunWuHelper implements InYunWuLoginMessage {
    /**
     * Created lazily by Instance(), so all callers share this one object and its listener fields.
     */
    private static BrileTixYunWuHelper m_Instance;
    private InYunWuLoginMessage mYunWuLoginMessage;
    public boolean IsEnglish = false;

    /**
     * Font scale cap that NetVideoPlayActivity.getResources reads when IsSetMedFontScale is true.
     * A larger system font scale is lowered to this value, and a smaller one is kept.
     */
    public float MedFontScale = 1.0f;
    public boolean IsSetMedFontScale = false;

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static BrileTixYunWuHelper Instance() {
        if (m_Instance == null)
            m_Instance = new BrileTixYunWuHelper();
        return m_Instance;
    }

    protected InActivityStateListener mActivityStateListener;

    //注册activity状态回调接口
    public void SetActivityStateListener(InActivityStateListener activityStateListener) {
        this.mActivityStateListener = activityStateListener;
    }

    /**
     * Passes the state code on to the registered listener; with no listener set, the call is
     * dropped.
     */
    public void SendActivityState(int Result) {
        if (this.mActivityStateListener != null)
            this.mActivityStateListener.OnVideoActivityStateChange(Result);
    }

    //发送扫码指令消息
    public void SendScnQRCode(String CodeType, String Code, boolean Result) {
        // Forwards the scan type, code and success flag unchanged; they are dropped when no
        // listener is registered.
        if (this.mActivityStateListener != null)
            this.mActivityStateListener.OnScanQRCode(CodeType, Code, Result);
    }

    //初始化云屋
    public void InitYunWu(Context mContext) {
        YunWuSdkHelper.getInstance().InitQualerexVideoSDK(mContext);
    }

    //加入云屋视频指令
    public void JoinYunWuMeet(Context mContext,
                              String UserJid, int RoomId,
                              String RoomPswd, String VideoName, String MainVideoInfo,
                              String TitleName,
                              boolean IsMyCreat,
                              InEnterRoomSuccessListener mInEnterRoomSuccessListener,
                              boolean IsOpenCamera, boolean IsConnectAudio,
                              boolean IsShowPatinetInfo, String PatinetInfoTitle, String PatinetUrl) {
        // Ignored while a meeting activity already exists (Instance non-null). The success
        // listener is handed over through a static field of the activity rather than through the
        // Intent.
        if (YunWuMeetingActivity.Instance == null) {
            YunWuMeetingActivity.mEnterRoomSuccessListener = mInEnterRoomSuccessListener;
            Intent intent = new Intent();
            intent.setClass(mContext, YunWuMeetingActivity.class);
            // Extra keys must match the names the receiving activity looks up. IsShowPatientInfo
            // and PatientUrl are spelled differently from the parameters that fill them.
            intent.putExtra("RoomId", RoomId);         //房间号
            intent.putExtra("RoomPswd", RoomPswd);         //房间密码
            intent.putExtra("VideoName", VideoName);   //我们自定义了视频显示名称
            intent.putExtra("UserJid", UserJid); //UserJid根据项目需求来修改
            intent.putExtra("MainVideoInfo", MainVideoInfo);   //完整标题
            intent.putExtra("TitleName", TitleName); //部分标题
            intent.putExtra("IsShowPatientInfo", IsShowPatinetInfo);         //是否显示病人信息
            intent.putExtra("PatinetInfoTitle", PatinetInfoTitle);         //病人信息标题
            intent.putExtra("PatientUrl", PatinetUrl);         //Url

            // These options travel through static YunWuContent fields, which are set before
            // startActivity so they are in place when the activity is created.
            YunWuContent.IsMyCreate = IsMyCreat;
            YunWuContent.IsOpenCamera = IsOpenCamera;
            YunWuContent.IsConnectAudio = IsConnectAudio;
            mContext.startActivity(intent);
        }
    }

    //加入会议打开打开url
    public void MeetingOpenUrl(String Url) {
        // Does nothing when no meeting activity is running; otherwise the running instance opens
        // the URL.
        if (YunWuMeetingActivity.Instance != null)
            YunWuMeetingActivity.Instance.ActivityOpenUrl(Url);
    }

    //关闭会议
    public void ExitMeeting() {
        if (YunWuMeetingActivity.Instance != null)
            YunWuMeetingActivity.Instance.ExitRoom();
    }


    //加入云屋视频指令
    public void JoinMeetingPhone(Context mContext,
                                 String UserJid, int RoomID, String RoomPswd,
                                 String VideoName, String TitleTel, String CenterTitle,
                                 ArrayList<String> menu_data,ArrayList<String> url_data,
                                 boolean IsShowMore,
                                 InOnYunWuMessage mInOnUYunWuMessage) {
        // Same launch guard as JoinYunWuMeet, but for the phone-meeting activity and with
        // InOnYunWuMessage as the callback.
        if (YunWuMeetingPhoneActivity.Instance == null) {
            YunWuMeetingPhoneActivity.mInOnYunWuMessage = mInOnUYunWuMessage;
            Intent intent = new Intent();
            intent.setClass(mContext, YunWuMeetingPhoneActivity.class);
            intent.putExtra("RoomId", RoomID);         //房间号
            intent.putExtra("RoomPswd", RoomPswd);         //房间密码
            intent.putExtra("VideoName", VideoName);   //我们自定义了视频显示名称
            intent.putExtra("UserJid", UserJid); //UserJid根据项目需求来修改
            // TitleTel and CenterTitle reuse the MainVideoInfo and TitleName keys used by the
            // meeting activity launch.
            intent.putExtra("MainVideoInfo", TitleTel);   //完整标题
            intent.putExtra("TitleName", CenterTitle); //部分标题

            intent.putStringArrayListExtra("MenuData", menu_data);         //Menu内容
            intent.putStringArrayListExtra("UrlData", url_data);         //Url
            intent.putExtra("IsShowMore", IsShowMore); //是否显示更多

            // Unlike JoinYunWuMeet, the creator, camera and audio flags are always forced to true
            // here.
            YunWuContent.IsMyCreate = true;
            YunWuContent.IsOpenCamera = true;
            YunWuContent.IsConnectAudio = true;
            mContext.startActivity(intent);
        }
    }

    //电话会议中显示消息
    public void MeetingPhoneShowMess(String Url) {
        if (YunWuMeetingPhoneActivity.Instance != null)
            YunWuMeetingPhoneActivity.Instance.serverOkDialog(Url);
    }

    //创建电话会议
    public void CreateMeetingPhone(InYunWuCreateMeetingMessage mInYunWuCreateMeetingMessage) {
        // The listener is registered before CreateMeeting so the result of creating the meeting
        // can reach it.
        YunWuHelper.getInstance().SetYunWuCreateMeetingMessageListener(mInYunWuCreateMeetingMessage);
        YunWuHelper.getInstance().CreateMeeting();
    }

    //退出电话会议
    public void ExitMeetingPhone() {
        if (YunWuMeetingPhoneActivity.Instance != null)
            YunWuMeetingPhoneActivity.Instance.ExitRoom();

    }

    //登陆云屋指令
    public void Login(String PhoneNum, InYunWuLoginMessage mInYunWuLoginMessage) {
        // The caller's listener is kept here and this object is registered with YunWuHelper
        // instead. As a result, every login event passes through OnLoginSuccess, OnLoginFail or
        // OnLineOff below first.
        this.mYunWuLoginMessage = mInYunWuLoginMessage;
        YunWuHelper.getInstance().SetLoginMessageListener(this);
        YunWuHelper.getInstance().Login("13000000000", YunWuSet.DEFAULT_PSWD, "AnyMedApp", PhoneNum);
    }

    @Override
    public void OnLoginSuccess() {
        LogUtil.Println("云屋登录成功！");
        // The flag is set before relaying, so GetLoginState already returns true inside the
        // caller's callback.
        YunWuContent.YunWuLoginSucess = true;
        if (this.mYunWuLoginMessage != null)
            this.mYunWuLoginMessage.OnLoginSuccess();
    }

    @Override
    public void OnLoginFail() {
        LogUtil.Println("云屋登录失败！");
        // Login failure and going offline both clear the flag that GetLoginState reports.
        YunWuContent.YunWuLoginSucess = false;
        if (mYunWuLoginMessage != null)
            this.mYunWuLoginMessage.OnLoginFail();
    }

    @Override
    public void OnLineOff() {
        LogUtil.Println("云屋掉线！");
        YunWuContent.YunWuLoginSucess = false;
        if (mYunWuLoginMessage != null)
            this.mYunWuLoginMessage.OnLineOff();
    }

    @Override
    public void NotifyCmdData(String CmdName, String CmdData) {
        if (this.mYunWuLoginMessage != null)
            this.mYunWuLoginMessage.NotifyCmdData(CmdName, CmdData);
    }

    /**
     * Reports the shared flag that the login callbacks above set and clear.
     */
    public boolean GetLoginState() {
        return YunWuContent.YunWuLoginSucess;
    }

    /******************* 以下为语音对讲事件 ****************************/
    //结束语音通话
    public void ExitVoiceCall() {
        //结束实时语音
        YunWuHelper.getInstance().ExitMeeting();

    }


    //开始语音通话
    public void JoinVoiceCall(String UserJid, int RoomID, String Password, String SubTitle, InOnYunWuMessage mInOnUYunWuMessage) {
        //加入房间
        YunWuHelper.getInstance().SetServePath("www.qualerex.com");
        // The message listener is registered before EnterMeeting so events from entering the room
        // reach it.
        YunWuHelper.getInstance().SetMessageListener(mInOnUYunWuMessage);
        YunWuHelper.getInstance().EnterMeeting(RoomID, Password, UserJid, SubTitle);
    }

    //开启请求语音过来
    public void SetVoiceCallInfo() {
        YunWuHelper.getInstance().StartVoiceCallPhone();
    }

    public boolean OnSpeaker() {
        // Returns whatever setSpeakerOut reports for routing audio to the loudspeaker; OffSpeaker
        // passes false instead.
        return QualerexVideoMeeting.getInstance().setSpeakerOut(true);
    }

    public boolean OffSpeaker() {
        return QualerexVideoMeeting.getInstance().setSpeakerOut(false);
    }


    //打开视频摄像头
    public void OpenUsbCameraActivity(Context mContext,
                                      String UserJid, int RoomID, String Password,
                                      String VideoName, String TileName, boolean IsMeeting,
                                      String RootPath) {
        // Same launch guard. The root path is written into the static UVCCameraHelper.ROOT_PATH
        // before the activity starts, so it applies to every user of that field.
        if (UsbCameraActivity.Instance == null) {
            UVCCameraHelper.ROOT_PATH = RootPath;
            Intent intent = new Intent();
            intent.setClass(mContext, UsbCameraActivity.class);
            intent.putExtra("RoomId", RoomID);         //房间号
            intent.putExtra("RoomPswd", Password);         //房间密码
            intent.putExtra("VideoName", VideoName);   //我们自定义了视频显示名称
            intent.putExtra("UserJid", UserJid); //UserJid根据项目需求来修改
            intent.putExtra("TitleName", TileName); //部分标题
            intent.putExtra("IsMeeting", IsMeeting);
            mContext.startActivity(intent);
        }
    }


    //悬浮视频框状态监听
    protected InFloatVideoWindowListener mFloatVideoWindowListener;

    public void SetFloatVideoWindowListener(InFloatVideoWindowListener mInFloatVideoWindowListener) {
        this.mFloatVideoWindowListener = mInFloatVideoWindowListener;
    }

    //口内镜状态监听
    protected InOralMirrorListener mOralMirrorListener;

    public void SetOralMirrorListener(InOralMirrorListener mInOralMirrorListener) {
        this.mOralMirrorListener = mInOralMirrorListener;
    }

}
