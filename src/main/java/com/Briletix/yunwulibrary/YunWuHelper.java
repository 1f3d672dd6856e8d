/*
 * Wraps a video meeting SDK in one process-wide helper that registers a meeting callback and a
 * manager callback. It relays their events to up to six caller-set listener slots and to the
 * static YunWuChatListener. It also offers login, meeting entry and exit, camera, microphone and
 * speaker control, a custom video device, meeting attributes and messaging. Shared state sits in
 * the static YunWuContent and YunWuInstruct holders: camera ids, preset index, room video list,
 * clicked view key and main video key. Both the callbacks and the public methods read and write
 * that state. Methods keyed on myUserID rely on an earlier call that read it from the SDK.
 */
package com.briletix.yunwulibrary;

import android.content.Context;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public  class YunWuHelper
{


	private static final String TAG = "YunWuHelper";
	private LoginDat mloginDat;
	/**
	 * Passed as the meeting subject by CreateMeeting.
	 */
	private static String DeviceTag = "会诊系统";
	/**
	 * Current local camera id, set by StartVidoVoice and the switch methods; it forms the
	 * "<userId>.<cameraId>" keys compared with XMPMainVideo and ClickVideoView.
	 */
	private short CameraId;
	private static YunWuHelper mInstance = null;
	/**
	 * Empty until StartVidoVoice, StartVoiceCallPhone, CheckNickName or addWatchVideos fills it
	 * from the SDK, so calls that use it before then pass an empty id.
	 */
	public String myUserID = "";//我的id
	/**
	 * Set from the first argument of loginSuccess.
	 */
	public String mLoginId = "";//登录ID
	/**
	 * -1 means no custom device exists; DestroyCustomVideoDev, InputCustomVideoData and
	 * CustomVideoDevMain act only when it is zero or more.
	 */
	public short  CustomVideoId=-1;



	/**
	 * Each meeting event is logged and relayed to whichever of the three message listeners are
	 * non-null at that moment, so a listener set later only sees later events.
	 */
	private CRMeetingCallback mMeetingCallback=new CRMeetingCallback()
	{
		@Override
		public void userEnterMeeting(String userId) {
			LogUtil.Println("云屋监听：userEnterMeeting     "+userId);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.UserEnterMeeting(userId);

			}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.userEnterMeeting(userId);
			}
		}

		@Override
		public void userLeftMeeting(String userId) {
			LogUtil.Println("云屋监听：userLeftMeeting      "+userId);

			// The user's entries are removed from RoomVideoList before any listener runs, so
			// listeners see the list without them.
			deleteWatchVideos(userId);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.UserLeftMeeting(userId);
			}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.userLeftMeeting(userId);
			}
		}

		@Override
		public void videoDevChanged(String userId) {
			LogUtil.Println("云屋监听：videoDevChanged   "+userId);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.VideoDevChanged(userId);
			}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.videoDevChanged(userId);
			}
		}



		@Override
		public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) {
			LogUtil.Println("云屋监听：videoStatusChanged   "+userId);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.UpdateWatchVideos();
			}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.videoStatusChanged(userId,oldStatus,newStatus);
			}
		}

		@Override
		public void defVideoChanged(String userId, short i) {
			LogUtil.Println("云屋监听：defVideoChanged      "+userId+"      "+i);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.UpdateWatchVideos();
			}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.defVideoChanged(userId,i);
			}
		}

		@Override
		public void notifyMainVideoChanged() {
			super.notifyMainVideoChanged();
			String MainVideo = QualerexVideoMeeting.getInstance().getMainVideo();
			LogUtil.Println("云屋监听：notifyMainVideo   "+MainVideo);
			// The chat listener is told of the main video change even when no message listener is
			// set.
			YunWuChatListener.processMessageMain();
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.notifyMainVideo(MainVideo);
			}
		}

		@Override
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def) {
			LogUtil.Println("进入云屋房间返回码："+"enterMeetingRslt="+crvideosdk_err_def.value());
			// The first listener gets "SUCCESS" or "ERROR" as a string rather than the SDK error
			// value.
			if (crvideosdk_err_def==CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){
				if (mYunWuMessageListener !=null){
					mYunWuMessageListener.EnterMeetingRslt("SUCCESS");
				}

			}else {
				if (mYunWuMessageListener !=null){
					mYunWuMessageListener.EnterMeetingRslt("ERROR");
				}
			}
			// On any failure the other two listeners are not told at all.
			if (crvideosdk_err_def!=CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR){ return;}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.enterMeetingRslt(crvideosdk_err_def);
			}


		}

		@Override
		public void notifyVideoWallMode(VIDEO_WALL_MODE video_wall_mode) {
			LogUtil.Println("云屋监听：notifyVideoWallMode");
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.notifyVideoWallMode(video_wall_mode);
			}

		}

		@Override

		public void notifyNickNameChanged(String s, String s1, String s2) {
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.updateWatchVideos();

			}
		}

		@Override
		public void audioStatusChanged(String userId, ASTATUS oldStatus, ASTATUS newStatus) {
			LogUtil.Println("云屋监听：audioStatusChanged   "+userId);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.audioStatusChanged(userId,oldStatus,newStatus);
			}
			if (mYunWuMessageListener2 !=null){
				mYunWuMessageListener2.audioStatusChanged(userId,oldStatus,newStatus);
			}
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.audioStatusChanged(userId,oldStatus,newStatus);
			}
		}

		@Override
		public void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON meeting_dropped_reason) {
			// Only the first listener hears of a drop, and the drop reason is not passed on.
			super.meetingDropped(meeting_dropped_reason);
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.MeetingDropped();
			}
		}

		@Override
		public void meetingStopped() {
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.MeetingStopped();
			}

		}

		@Override
		public void micEnergyUpdate(String s, int i, int i1) {
			if (mYunWuMessageListener !=null){
				mYunWuMessageListener.micEnergyUpdate(s,i,i1);
			}
		}

		@Override
		public void netStateChanged(int i) {

			System.out.println("网络状态等级："+i);
			// Stored globally so lineOff can decide whether to log in again.
			YunWuContent.NetStateLevel=i;
			if (mNetStateListener !=null){
				mNetStateListener.NetStateChanged(i);
			}
		}

		@Override
		public void sendIMmsgRlst(String s, CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s1) {

		}

		@Override
		public void notifyIMmsg(String s, String s1, int i)
		{
			LogUtil.Println("云屋监听：notifyIMmsg   "+s1);

			// The chat listener takes the message text first and the sender second, the reverse of
			// the callback's order.
			YunWuChatListener.processMessage(s1,s);
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.notifyIMmsg(s, s1,i);
			}
		}

		@Override
		public void notifyMeetingCustomMsg(String userId, String content)
		{
			super.notifyMeetingCustomMsg(userId, content);
			LogUtil.Println("云屋监听：notifyMeetingCustomMsg   "+content);
			YunWuChatListener.processMessage(content,userId);
			if (mYunWuMessageListener3 !=null){
				// Meeting-wide custom messages reach the third listener through the same
				// notifyIMmsg call as IM messages, with 0 as the third argument.
				mYunWuMessageListener3.notifyIMmsg(userId,content,0);
			}

		}

		@Override
		public void notifyScreenShareStarted() {
			LogUtil.Println("云屋监听：notifyScreenShareStarted");
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.notifyScreenShareStarted();
			}
		}

		@Override
		public void notifyScreenShareStopped() {
			LogUtil.Println("云屋监听：notifyScreenShareStopped");
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.notifyScreenShareStopped();
			}
		}

		@Override
		public void setNickNameRsp(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s, String s1) {

		}

		@Override
		public void openVideoRslt(String s, boolean b)
		{
			super.openVideoRslt(s,b);
			LogUtil.Println("打开摄像头："+s+"是否成功："+b);
		}

		@Override
		public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def) {
			super.startScreenShareRslt(crvideosdk_err_def);

			if(crvideosdk_err_def==CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR)
			{
				crvideosdk_err_def.value();
			}
		}

		@Override
		public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def)
		{
			super.stopScreenShareRslt(crvideosdk_err_def);
		}

		@Override
		public void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {
			super.addOrUpdateMeetingAttrsRslt(crvideosdk_err_def, s);
			System.out.println("addOrUpdateMeetingAttrsRslt="+crvideosdk_err_def.toString());
		}

		@Override
		public void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {
			super.getMeetingAttrsFail(crvideosdk_err_def, s);
			System.out.println("getMeetingAttrsFail="+crvideosdk_err_def.toString());

		}

		@Override
		public void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> hashMap, String s) {
			super.getMeetingAttrsSuccess(hashMap, s);
			try {
				System.out.println("getMeetingAttrsSuccess="+hashMap.toString());
				if (hashMap!=null){
					// The "CoHost" attribute holds a JSON array of user ids; for example the value
					// ["u1","u7"] leaves CoHostList as [u1, u7].
					MeetingAttr attrs = hashMap.get("CoHost");
					if (attrs!=null){
						System.out.println("Attrs="+attrs.toString());
						if (YunWuContent.CoHostList==null){
							YunWuContent.CoHostList=new ArrayList<>();
						}
						String value = attrs.value;
						JSONArray jsonArray = new JSONArray(value);
						YunWuContent.CoHostList.clear();
						for (int i=0;i<jsonArray.length();i++){
							YunWuContent.CoHostList.add(jsonArray.getString(i));
						}
						System.out.println("YunWuContent.CoHostList="+YunWuContent.CoHostList.size());
						// A member who did not create the room only keeps the flag: IsCoHost
						// becomes true if its own id is listed, and the list is then dropped to
						// null. Only the creator keeps the list. Nothing here sets IsCoHost back
						// to false.
						if (!YunWuContent.IsMyCreate){
							if (YunWuContent.CoHostList.contains(myUserID)){
								YunWuContent.IsCoHost=true;
							}
							YunWuContent.CoHostList=null;
						}
					}
				}
			}catch (Exception e){
				// A malformed JSON value lands here after CoHostList may already have been
				// cleared, leaving it empty.
				System.out.println("getMeetingAttrsSuccessException="+e.toString());
			}
		}

		@Override
		public void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {
			super.delMeetingAttrsRslt(crvideosdk_err_def, s);
			System.out.println("delMeetingAttrsRslt="+crvideosdk_err_def.toString());
		}
	};
	/**
	 * Manager-level events: login state, meeting creation and point-to-point command data.
	 */
	private CRMgrCallback mMgrCallback=new CRMgrCallback() {
		@Override
		public void loginSuccess(String s,String json) {
			LogUtil.Println("云屋登录成功");
			mLoginId=s;
			if (mYunWuLoginMessage!=null){
				mYunWuLoginMessage.OnLoginSuccess();
			}
		}

		@Override
		public void loginFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s) {
			LogUtil.Println("云屋登录失败："+crvideosdk_err_def.value());
			if (mYunWuLoginMessage!=null){
				mYunWuLoginMessage.OnLoginFail();
			}
		}

		@Override
		public void lineOff(CRVIDEOSDK_ERR_DEF crvideosdk_err_def) {
			LogUtil.Println("云屋掉线");
			if (mYunWuLoginMessage!=null){
				mYunWuLoginMessage.OnLineOff();
			}
			// After a drop it logs in again with the LoginDat kept by Login, but only while the
			// last reported network level is above zero.
			if (YunWuContent.NetStateLevel>0){
				QualerexVideoMgr.getInstance().login(mloginDat);
			}
		}

		@Override
		public void createMeetingSuccess(MeetInfo meetInfo,String json) {
			super.createMeetingSuccess(meetInfo,json);

			LogUtil.Println("CreateMeetingid="+meetInfo.ID);
			if (mYunWuCreateMeetingMessage!=null){
				// The numeric meeting id is turned into a string and passed with the meeting
				// password.
				mYunWuCreateMeetingMessage.OnCreateMeetingSuccess(String.valueOf(meetInfo.ID),meetInfo.pswd);
			}

		}

		@Override
		public void createMeetingFail(CRVIDEOSDK_ERR_DEF crvideosdk_err_def,String s) {
			super.createMeetingFail(crvideosdk_err_def,s);
			LogUtil.Println("创建房间失败："+crvideosdk_err_def.value());
			if (mYunWuCreateMeetingMessage!=null){
				mYunWuCreateMeetingMessage.OnCreateMeetingFail(crvideosdk_err_def.toString());
			}

		}

		@Override
		public void notifyCmdData(String s, String s1) {
			System.out.println("接收到小块数据"+s1);
			// Command data goes to three places: the chat listener, the third message listener as
			// an IM message with 0 as the third argument, and the login listener.
			YunWuChatListener.processMessage(s1,s);
			if (mYunWuMessageListener3 !=null){
				mYunWuMessageListener3.notifyIMmsg(s,s1,0);
			}
			if (mYunWuLoginMessage!=null){
				mYunWuLoginMessage.NotifyCmdData(s,s1);
			}
		}

		@Override
		public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF crvideosdk_err_def, String s)
		{
			super.destroyMeetingRslt(crvideosdk_err_def,s);
			LogUtil.Println("销毁会议结果！");
		}
	};



	/**
	 * Each listener kind has one slot; calling its setter replaces the previous listener, and null
	 * turns that relay off.
	 */
	InOnYunWuMessage mYunWuMessageListener;

	InOnYunWuMessage2 mYunWuMessageListener2;

	InOnYunWuMessage3 mYunWuMessageListener3;

	InNetStateListener mNetStateListener;

	//登录监听
	InYunWuLoginMessage mYunWuLoginMessage;

	InYunWuCreateMeetingMessage mYunWuCreateMeetingMessage;



	/**
	 * Creates the single instance on first use; the lock is a string literal, which Java interns,
	 * so every call locks the same object. The first call also registers both SDK callbacks
	 * through the constructor.
	 */
	public static YunWuHelper getInstance()
	{
		synchronized ("YunWuHelper") {
			if (null == mInstance)
			{
				mInstance = new YunWuHelper();
			}
			return mInstance;
		}
	}

	/**
	 * Callbacks are registered once here, so events start flowing as soon as the instance exists.
	 */
	private YunWuHelper() {
		// SDK回调监听函数初始化
		QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
	}

	/**
	 * Only the meeting callback is removed; the manager callback stays registered.
	 */
	public void unregisterYunWu(){
		QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
	}

	//设置服务器地址
	public void SetServePath(String ServePath){
		QualerexVideoSDK.getInstance().setServerAddr(ServePath);
	}

	//登录
	public void Login(String AppID,String AppKey,String ServerName,String ImeiID){
		// Login always sets the server address to a fixed host first, overriding any earlier
		// SetServePath call.
		SetServePath("www.qualerex.com");

		LoginDat loginDat = new LoginDat();
		loginDat.nickName = ServerName;
		loginDat.privAcnt = ImeiID;
		loginDat.authAcnt = AppID;
		loginDat.authPswd = AppKey;
		// Kept so that lineOff can log in again with the same data.
		mloginDat=loginDat;
		QualerexVideoMgr.getInstance().login(loginDat);

	}

	//创建房间
	public void CreateMeeting(){
		// The outcome arrives later through createMeetingSuccess or createMeetingFail.
		QualerexVideoMgr.getInstance().createMeeting(DeviceTag, false, "YunWuHelper");

	}

	//进入云屋房间
	public void EnterMeeting(int RoomId,String Password,String UserName,String myImeiID){
		 // The outcome arrives later through enterMeetingRslt.
		 QualerexVideoMeeting.getInstance().enterMeeting(RoomId,Password,UserName,myImeiID);
	}

	//退出房间
	public void ExitMeeting(){
		// Routes audio away from the loudspeaker and closes this user's video and microphone
		// before leaving. Any exception is only logged, so a failed step stops the rest, including
		// exitMeeting.
		try{
			QualerexVideoMeeting.getInstance().setSpeakerOut(false);
            QualerexVideoMeeting.getInstance().closeVideo(myUserID);
            QualerexVideoMeeting.getInstance().closeMic(myUserID);//关闭麦克风
			QualerexVideoMeeting.getInstance().exitMeeting();
			System.out.println("后台销毁会议1");
		}catch (Exception e){
			LogUtil.Println("exitmeet="+e.toString());
		}
	}

	//打开视频和语音
	public void StartVidoVoice( short cameraId,short usbCameraId)
	{
		try{
			LogUtil.Println("CameraId="+cameraId);
			LogUtil.Println("HideCameraId="+usbCameraId);
			// Both the field and YunWuContent.CurrentCameraId track the active camera; the switch
			// methods later compare against the SDK default video, not these values.
			CameraId=cameraId;
			YunWuContent.CurrentCameraId=cameraId;
			VideoCfg m_localVideoDefCfg = GetVideoCfg(YunWuContent.CameraVideoCfg);
			VideoAttributes vad = new VideoAttributes();
			vad.quality1Cfg = m_localVideoDefCfg;
			// The main camera starts enabled only if IsOpenCamera is set, using the preset chosen
			// by CameraVideoCfg.
			vad.disabled =!YunWuContent.IsOpenCamera;
			QualerexVideoMeeting.getInstance().setLocVideoAttributes(cameraId, vad);

			VideoCfg m_localVideoDefCfg2 = GetVideoCfg(YunWuContent.CameraVideoCfg);
			VideoAttributes vad2 = new VideoAttributes();
			vad2.quality1Cfg = m_localVideoDefCfg2;
			// The second camera id is always configured but disabled.
			vad2.disabled =true;
			QualerexVideoMeeting.getInstance().setLocVideoAttributes(usbCameraId, vad2);


			myUserID = QualerexVideoMeeting.getInstance().getMyUserID();
			// The default video is set before openVideo so that opening the user's video uses
			// cameraId.
			QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID, cameraId);
			LogUtil.Println("myUserID="+myUserID);
			if (YunWuContent.IsOpenCamera){
				QualerexVideoMeeting.getInstance().openVideo(myUserID);
			}else {
				QualerexVideoMeeting.getInstance().closeVideo(myUserID);
			}

			if (YunWuContent.IsConnectAudio){
				QualerexVideoMeeting.getInstance().openMic(myUserID);
			}else {
				QualerexVideoMeeting.getInstance().closeMic(myUserID);
			}

			QualerexVideoMeeting.getInstance().setSpeakerOut(false);
			// Only the success flag of the mic scaling call is logged.
			boolean isSetok = QualerexVideoMeeting.getInstance().setMicVolumeScaling(20);
			LogUtil.Println("IsSetok="+isSetok);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 仅开启语音通话
	 */
	public void StartVoiceCallPhone(){

		try{
			// Voice-only mode opens the mic and closes video, and keeps audio off the loudspeaker.
			myUserID=QualerexVideoMeeting.getInstance().getMyUserID();
			QualerexVideoMeeting.getInstance().openMic(myUserID);


			QualerexVideoMeeting.getInstance().setSpeakerOut(false);

			QualerexVideoMeeting.getInstance().closeVideo(myUserID);
			boolean isSetok = QualerexVideoMeeting.getInstance().setMicVolumeScaling(20);
			LogUtil.Println("IsSetok="+isSetok);
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * Binds a view only while it is empty; a second call with another video is ignored until
	 * HideVideoView clears it. The tag keeps the caller's key for the video.
	 */
	public void ShowVideoView(VideoView videoView,UsrVideoId usrVideoId,String usrVideoKey) {
		if (videoView.getUsrVideoId()==null){
			videoView.setTag(usrVideoKey);
			videoView.setUsrVideoId(usrVideoId);
		}
	}

	public void HideVideoView(VideoView videoView) {
		videoView.setTag(null);
		videoView.setUsrVideoId(null);
	}

	public void SetMessageListener2(InOnYunWuMessage2 listener) {
		mYunWuMessageListener2 = listener;
	}

	public void SetMessageListener3(InOnYunWuMessage3 listener) {
		mYunWuMessageListener3 = listener;
	}

	public void SetMessageListener(InOnYunWuMessage Listener)
	{
		mYunWuMessageListener = Listener;

	}
	public void SetLoginMessageListener(InYunWuLoginMessage Listener){
		mYunWuLoginMessage=Listener;
	}

	public void SetNetStateListener(InNetStateListener Listener){
		mNetStateListener=Listener;
	}

	public void SetYunWuCreateMeetingMessageListener(InYunWuCreateMeetingMessage listener){
		mYunWuCreateMeetingMessage=listener;
	}
	/**
	 * -1 marks an unknown camera id, so switching needs both a front and a back id.
	 */
	public boolean IsCanSwitchCamera(){
		boolean result=false;
		if (YunWuContent.FrontCameraId!=-1 && YunWuContent.BackCameraId!=-1){
			result=true;
		}
		return result;
	}

	//切换摄像头
	public void SwitchCamera(String sendcmd){

		// The current default device decides the direction; CameraId is not consulted.
		short m_localDefVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(myUserID);
		ArrayList<UsrVideoInfo> localVideoList = QualerexVideoMeeting.getInstance().getAllVideoInfo(myUserID);
		LogUtil.Println("视频源列表="+localVideoList.size());

		LogUtil.Println("视频源列表,当前摄像头="+m_localDefVideo);

			// Announces the switch to the room with the caller's command text before touching any
			// device.
			QualerexVideoMeeting.getInstance().sendMeetingCustomMsg(sendcmd,"");
			QualerexVideoMeeting.getInstance().closeVideo(myUserID);              //先关掉自己的摄像头视频
			VideoCfg m_localVideoDefCfg = GetVideoCfg(YunWuContent.CameraVideoCfg);
			VideoAttributes vad = new VideoAttributes();
			vad.quality1Cfg = m_localVideoDefCfg;//设置视频分辨率
			vad.disabled =true;
			// The old device is disabled before the other one is enabled and made default, and
			// video is reopened at the end. If the default matches neither the front nor the back
			// id, nothing is enabled and video reopens on the disabled device.
			QualerexVideoMeeting.getInstance().setLocVideoAttributes(m_localDefVideo, vad);

			if(YunWuContent.FrontCameraId==m_localDefVideo)//前置切后置
			{
				YunWuContent.CurrentCameraId=YunWuContent.BackCameraId;
				CameraId=YunWuContent.BackCameraId;
				VideoCfg m_localVideoDefCfg2 = GetVideoCfg(YunWuContent.CameraVideoCfg);
				VideoAttributes vad2 = new VideoAttributes();
				vad2.quality1Cfg = m_localVideoDefCfg2;
				vad2.disabled =false;
				QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId, vad2);
				QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID, CameraId);
			}
			else if(YunWuContent.BackCameraId==m_localDefVideo)//后置切前置
			{
				YunWuContent.CurrentCameraId=YunWuContent.FrontCameraId;
				CameraId=YunWuContent.FrontCameraId;
				VideoCfg m_localVideoDefCfg2 = GetVideoCfg(YunWuContent.CameraVideoCfg);
				VideoAttributes vad2 = new VideoAttributes();
				vad2.quality1Cfg = m_localVideoDefCfg2;
				vad2.disabled =false;
				QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId, vad2);
				QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID, CameraId);
			}
			QualerexVideoMeeting.getInstance().openVideo(myUserID);

	}



	/**
	 * Same direction logic as SwitchCamera but without closing and reopening video or disabling
	 * the old device.
	 */
	private void SwitchCamera_Phone(String sendcmd){

		String MyUserID = QualerexVideoMeeting.getInstance().getMyUserID();
		short m_localDefVideo = QualerexVideoMeeting.getInstance().getDefaultVideo(MyUserID);
		QualerexVideoMeeting.getInstance().sendMeetingCustomMsg(sendcmd,"");
		if(YunWuContent.FrontCameraId==m_localDefVideo)//前置切后置
		{
			YunWuContent.CurrentCameraId=YunWuContent.BackCameraId;
			CameraId=YunWuContent.BackCameraId;
			VideoCfg m_localVideoDefCfg2 = GetVideoCfg(YunWuContent.CameraVideoCfg);
			VideoAttributes vad2 = new VideoAttributes();
			vad2.quality1Cfg = m_localVideoDefCfg2;
			vad2.disabled =false;
			QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId, vad2);
			QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID, CameraId);
		}
		else if(YunWuContent.BackCameraId==m_localDefVideo)//后置切前置
		{
			YunWuContent.CurrentCameraId=YunWuContent.FrontCameraId;
			CameraId=YunWuContent.FrontCameraId;
			VideoCfg m_localVideoDefCfg2 = GetVideoCfg(YunWuContent.CameraVideoCfg);
			VideoAttributes vad2 = new VideoAttributes();
			vad2.quality1Cfg = m_localVideoDefCfg2;
			vad2.disabled =false;
			QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId, vad2);
			QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID, CameraId);
		}
	}



	/**
	 * Toggles the enabled flag of CameraId. When the device goes from disabled to enabled, it
	 * becomes the main video key, for example "u1.2" for user u1 and camera 2. The watchable list
	 * is only logged.
	 */
	public void SwitchHdmin(short HideCameraId,short CameraId){
		VideoAttributes locVideoAttributes =  QualerexVideoMeeting.getInstance().getLocVideoAttributes(CameraId);
		boolean disabled = locVideoAttributes.disabled;
		locVideoAttributes.disabled=!disabled;
		if (disabled){
			YunWuInstruct.XMPMainVideo=myUserID+"."+CameraId;
		}
		QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId,locVideoAttributes);

		ArrayList<UsrVideoId> WatchableVideos = YunWuHelper.getInstance().GetWatchableVideos();
		LogUtil.Println("切换摄像头1："+WatchableVideos.size()+"   "+disabled+"   "+CameraId+"   "+YunWuInstruct.XMPMainVideo);
		for (UsrVideoId watchableVideo : WatchableVideos) {
			LogUtil.Println("切换摄像头2："+watchableVideo.userId+"   "+watchableVideo.videoID);
		}


	}

	/**
	 * Edits the SDK's current video config in place and writes it back with no bitrate cap (-1); a
	 * null config leaves everything unchanged.
	 */
	public  void ChangeVideoFps(int fps)
	{
		VideoCfg videocfg = QualerexVideoMeeting.getInstance().getVideoCfg();
		if (videocfg!=null) {

			videocfg.fps=fps;
			videocfg.maxbps=-1;
			QualerexVideoMeeting.getInstance().setVideoCfg(videocfg);
		}
	}

	/**
	 * Same read-modify-write as ChangeVideoFps, but for the frame size.
	 */
	public void ChangeVideoVIDEO_SIZE(Size size)
	{
		VideoCfg videocfg = QualerexVideoMeeting.getInstance().getVideoCfg();
		if (videocfg!=null) {

			videocfg.size=size;
			videocfg.maxbps=-1;
			QualerexVideoMeeting.getInstance().setVideoCfg(videocfg);
		}
	}


	//获得所有的视频列表
	public ArrayList<UsrVideoId> GetWatchableVideos(){
		//所有的视频
		ArrayList<UsrVideoId> watchableVideos =  QualerexVideoMeeting.getInstance().getWatchableVideos();
		return watchableVideos;
	}

	public void CheckNickName(){
		try{
			myUserID=QualerexVideoMeeting.getInstance().getMyUserID();
			String s = QualerexVideoMeeting.getInstance().getNickName(myUserID);
			System.out.println("RoomNickName="+s);
			if (YunWuMeetingActivity.Instance !=null){
				if (!YunWuMeetingActivity.Instance.VideoName.equals(s))
				{
					YunWuMeetingActivity.Instance.VideoName=YunWuMeetingActivity.Instance.VideoName+"(手机版)";
					System.out.println("设置名称"+YunWuMeetingActivity.Instance.VideoName);
					QualerexVideoMeeting.getInstance().setNickName(myUserID,YunWuMeetingActivity.Instance.VideoName);
				}
			}

		}catch (Exception e){
		}
	}

	/**
	 * Maps a preset index to frame size, frame rate and bitrate cap, all with quality fixed at 18.
	 * For example 3 gives 640x360 at 25 fps capped at 420000, and 9 gives 224x128 at 20 fps. Any
	 * index outside 0 to 9 falls back to the same values as 2.
	 */
	public VideoCfg GetVideoCfg(int VideoCfgType){
		VideoCfg videoCfg=new VideoCfg();
		videoCfg.maxbps=-1;
		videoCfg.minQuality=18;
		videoCfg.maxQuality=18;

		switch (VideoCfgType){
			case 0:
				videoCfg.fps=25;
				videoCfg.maxbps=3000000;
				videoCfg.size=new Size(1920,1080);
				break;
			case 1:
				videoCfg.fps=25;
				videoCfg.maxbps=2000000;
				videoCfg.size=new Size(1280,720);
				break;
			case 2:
				videoCfg.fps=25;
				videoCfg.maxbps= 1000000;
				videoCfg.size=new Size(848,480);
				break;
			case 3:
				videoCfg.fps=25;
				videoCfg.maxbps= 420000;
				videoCfg.size=new Size(640,360);
				break;
			case 4:
				videoCfg.fps=25;
				videoCfg.maxbps= 350000;
				videoCfg.size=new Size(576,320);
				break;
			case 5:
				videoCfg.fps=25;
				videoCfg.maxbps= 300000;
				videoCfg.size =new Size(512, 288);
				break;
			case 6:
				videoCfg.fps=25;
				videoCfg.maxbps= 250000;
				videoCfg.size =new Size(448, 256);
				break;
			case 7:
				videoCfg.fps=25;
				videoCfg.maxbps= 200000;
				videoCfg.size=new Size(336,192);
				break;
			case 8:
				videoCfg.fps=25;
				videoCfg.maxbps= 146000;
				videoCfg.size=new Size(288,160);
				break;
			case 9:
				videoCfg.fps=20;
				videoCfg.maxbps= 123000;
				videoCfg.size=new Size(224,128);
				break;
			default:
				videoCfg.fps=25;
				videoCfg.maxbps= 1000000;
				videoCfg.size=new Size(848,480);
				break;
		}

		return videoCfg;
	}



	/**
	 * Only 1 (1280x720) and 2 (848x480) do anything, and only when the current width and height
	 * both differ from the target. The change takes two separate setVideoCfg calls, one for fps
	 * and one for size.
	 */
	public void ChangeVideo(int select){
		LogUtil.Println("修改分辨率="+select);
		VideoCfg videoCfg = QualerexVideoMeeting.getInstance().getVideoCfg();
		switch (select){
			case 1:
				if (videoCfg!=null){
					if (videoCfg.size.width!=1280 && videoCfg.size.height!=720){
						LogUtil.Println("修改分辨率="+select);
						ChangeVideoFps(25);
						ChangeVideoVIDEO_SIZE(new Size(1280,720));
					}
				}
				break;
			case 2:
				if (videoCfg!=null){
					if (videoCfg.size.width!=848 && videoCfg.size.height!=480){
						LogUtil.Println("修改分辨率="+select);
						ChangeVideoFps(25);
						ChangeVideoVIDEO_SIZE(new Size(848,480));
					}
				}
				break;
		}

	}



	//创建进入云屋房间的命令
	public String CreateEnterRoomCMD(String RoomId,String RoomPwd,String XMPMainVideo){
		// For example RoomId "123", password "p" and main video "u1.2" give
		// MedCareMessage_{"Type":"EnterYunWuRoom","RoomId":"123","XMPMainVideo":"u1.2","RoomPwd":"p"}.
		String cmd="MedCareMessage_{\"Type\":\"EnterYunWuRoom\",\"RoomId\":\""+RoomId+"\",\"XMPMainVideo\":\""+XMPMainVideo+"\",\"RoomPwd\":\""+RoomPwd+"\"}";
		return cmd;
	}

	//退出房间命令
	public String ExitRoomCMD(String RoomId){
		String cmd="MedCareMessage_{\"Type\":\"ExitYunWuRoom\",\"RoomId\":\""+RoomId+"\"}";
		return cmd;
	}


	//点击切换指定视频
	public void SetMainVideo(String UserID,short VideoID){
		// A substring test: the user must appear anywhere in the main video key. It then makes
		// VideoID that user's default and the user the main video, skipping each step already in
		// place.
		if (YunWuInstruct.XMPMainVideo.contains(UserID)){

			LogUtil.Println("云屋监听：点击切换2   "+QualerexVideoMeeting.getInstance().getMainVideo()+"    videoID:"+QualerexVideoMeeting.getInstance().getDefaultVideo(UserID));
			if (QualerexVideoMeeting.getInstance().getDefaultVideo(UserID)!=VideoID){
				QualerexVideoMeeting.getInstance().setDefaultVideo(UserID,VideoID);
				LogUtil.Println("云屋监听：点击切换3");
			}
			if (!QualerexVideoMeeting.getInstance().getMainVideo().equals(UserID)){
				QualerexVideoMeeting.getInstance().setMainVideo(UserID);
				LogUtil.Println("云屋监听：点击切换5");
			}
		}
	}

	//切换到主摄像头
	public void SwitchMainVideo(){
		// Picks the preset with SetVideoDPIYunWu(2), then reapplies it to the current camera's
		// existing attributes.
		try {
			SetVideoDPIYunWu(2);
			VideoAttributes videoAttributes = QualerexVideoMeeting.getInstance().getLocVideoAttributes(CameraId);
			videoAttributes.quality1Cfg = GetVideoCfg(YunWuContent.CameraVideoCfg);
			QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId,videoAttributes);
		}catch (Exception e){
				e.printStackTrace();
		}

	}

	//设置视频的分辨率
	public void SetVideoDPIYunWu(int type){
		// Type 1 selects preset 9. Type 2 selects preset 1 (1280x720) when this device's camera is
		// the main video, else preset 3 (640x360). Other types leave the preset unchanged.
		switch (type){
			case 1:
				if(YunWuContent.IsMyCreate){
					YunWuContent.CameraVideoCfg=9;
				}else{
					YunWuContent.CameraVideoCfg=9;
				}
				break;
			case 2:
				if(YunWuInstruct.XMPMainVideo.equals(myUserID+"."+CameraId)){
					YunWuContent.CameraVideoCfg=1;
				}else{
					YunWuContent.CameraVideoCfg=3;
				}
				break;
		}
		LogUtil.Println("分辨率："+"    外景："+YunWuContent.CameraVideoCfg);
	}

	//开关对方麦克风
	public void SwitchMic(String OtherUserID){
		// Acts only if the clicked view key contains that user id; opening or already open counts
		// as on and is turned off, anything else is turned on.
		if (YunWuInstruct.ClickVideoView.contains(OtherUserID)){
			ASTATUS audioStatus = QualerexVideoMeeting.getInstance().getAudioStatus(OtherUserID);
			if (audioStatus==ASTATUS.AOPEN || audioStatus==ASTATUS.AOPENING){
				QualerexVideoMeeting.getInstance().closeMic(OtherUserID);
			}else {
				QualerexVideoMeeting.getInstance().openMic(OtherUserID);
			}
		}


	}

	//开关外放
	public boolean SwitchSpeaker(){
		// Returns the result of the set call, not the new speaker state.
		boolean speakerOut = QualerexVideoMeeting.getInstance().getSpeakerOut();
		boolean result = QualerexVideoMeeting.getInstance().setSpeakerOut(!speakerOut);
		return result;
	}

	//开关自己手机摄像头
	public void SwitchVideo(){
		try {
			//一路视频
			if (YunWuInstruct.ClickVideoView.equals(myUserID+"."+CameraId)){
				VideoAttributes locVideoAttributes = QualerexVideoMeeting.getInstance().getLocVideoAttributes(CameraId);
				locVideoAttributes.disabled=!locVideoAttributes.disabled;
				QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId,locVideoAttributes);
			}
			//两路视频

			if (YunWuInstruct.ClickVideoView.contains(myUserID)){
				QualerexVideoMeeting.getInstance().openVideo(myUserID);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void ExitRoomVideo(){
		try{
			// Leaves the room through the meeting screen only when the clicked view belongs to
			// this user.
			if (YunWuInstruct.ClickVideoView.contains(myUserID)){
				if (YunWuMeetingActivity.Instance !=null){
					YunWuMeetingActivity.Instance.ExitRoom();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Called from no callback shown; entries otherwise leave only through the delete methods.
	 */
	public void clearWatchVideos(){
		LogUtil.Println("clearWatchVideos:"+YunWuInstruct.RoomVideoList.size());
		YunWuInstruct.RoomVideoList.clear();
	}

	public void deleteWatchVideos(String UserID){
		try{
			// Removes through the iterator so the list can change while it is walked, which a
			// plain for-each would reject.
			for (Iterator<UsrVideoInfo> iterator = YunWuInstruct.RoomVideoList.iterator(); iterator.hasNext(); ) {
				UsrVideoInfo value = iterator.next();
				if (value.userId.equals(UserID)){
					iterator.remove();
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}

		LogUtil.Println("deleteWatchVideos:"+YunWuInstruct.RoomVideoList.size());
	}

	public void deleteWatchVideosByVideoID(String deleteInfo){
		try{
			for (Iterator<UsrVideoInfo> iterator = YunWuInstruct.RoomVideoList.iterator(); iterator.hasNext(); ) {
				UsrVideoInfo value = iterator.next();
				// Matches an entry by its string form, which the watchable-video checks also use
				// as the video key.
				if (value.toString().equals(deleteInfo)){
					iterator.remove();
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Applies the current preset but leaves the device disabled.
	 */
	public void HideCamera(short CameraId){
		VideoCfg m_localVideoDefCfg = YunWuHelper.getInstance().GetVideoCfg(YunWuContent.CameraVideoCfg);
		VideoAttributes vad = new VideoAttributes();
		vad.quality1Cfg = m_localVideoDefCfg;
		vad.disabled =true;
		QualerexVideoMeeting.getInstance().setLocVideoAttributes(CameraId,vad);
	}

	/**
	 *  让云屋显示其他人列表
	 */
	public void addWatchVideos(){
		try {
			LogUtil.Println("addWatchVideos:"+YunWuInstruct.RoomVideoList.size());
			// Rebuilds RoomVideoList in two passes. The first adds every watchable device of every
			// member, or fills that member's -111 placeholder with the device id. Members still
			// missing get a -111 placeholder. The second pass sets isDisabled on every entry from
			// whether it is watchable.
			ArrayList<MemberInfo> memberInfos = QualerexVideoMeeting.getInstance().getAllMembers();
			ArrayList<UsrVideoId> watchableVideos =  QualerexVideoMeeting.getInstance().getWatchableVideos();
			for (MemberInfo memberInfo : memberInfos) {
				LogUtil.Println("用户ID="+memberInfo.userId);
				ArrayList<UsrVideoInfo> allVideoInfo_1 = QualerexVideoMeeting.getInstance().getAllVideoInfo(memberInfo.userId);
				for (UsrVideoInfo usrVideoInfo : allVideoInfo_1) {
					//视频源不在房间列表中
					if (!YunWuInstruct.RoomVideoList.contains(usrVideoInfo))
					{
						myUserID=QualerexVideoMeeting.getInstance().getMyUserID();
						LogUtil.Println("MYid="+myUserID);
						if (memberInfo.userId.equals(myUserID)){
							LogUtil.Println("usrVideoInfo="+usrVideoInfo.toString());
							LogUtil.Println("usrVideoInfoisDisabled="+usrVideoInfo.isDisabled);

							usrVideoInfo.videoName.toLowerCase().contains(YunWuContent.BackCameraTag);
						}

						LogUtil.Println("watchableVideos="+watchableVideos.size());
						for (UsrVideoId watchableVideosInfo :watchableVideos) {
							LogUtil.Println("watchableVideosInfo ="+watchableVideosInfo.toString());
							LogUtil.Println("usrVideoInfo="+usrVideoInfo.toString());
							//视频源在 可观看列表中
							if (watchableVideosInfo.toString().equals(usrVideoInfo.toString())){
								//首先判断这个用户在摄像头list列表中是否存在，如果已经存在，则只是修改视频id
								UsrVideoInfo usrVideoInfo_2 = CheckIsHaveUserVideoView(usrVideoInfo);
								if (usrVideoInfo_2==null){
									LogUtil.Println("RoomVideoListADD1="+usrVideoInfo.toString());
									YunWuInstruct.RoomVideoList.add(usrVideoInfo);
								}else{
									LogUtil.Println("RoomVideoListADD3="+usrVideoInfo.toString());
									// Reusing the placeholder keeps the member's slot in the list
									// and only gives it a real video id.
									usrVideoInfo_2.videoID=usrVideoInfo.videoID;
								}
							}
						}
					}
				}
				//如果最后还没有加入存在摄像头列表，说明只有身份，没有摄像头信息，也就是没打开摄像头
				if (!CheckIsHaveUser(memberInfo))
				{
					UsrVideoInfo usrVideoInfo_1=new UsrVideoInfo();

					// The placeholder takes the member's first device when there is one, otherwise
					// just the member id and nickname; either way its video id becomes -111.
					if (allVideoInfo_1.size()>0){
						usrVideoInfo_1=allVideoInfo_1.get(0);
					}else{
						usrVideoInfo_1.userId=memberInfo.userId;
						usrVideoInfo_1.videoName=memberInfo.nickName;
					}
					usrVideoInfo_1.videoID=-111;
					LogUtil.Println("RoomVideoListADD2="+usrVideoInfo_1.toString());
					YunWuInstruct.RoomVideoList.add(usrVideoInfo_1);
				}
			}

			//整理  重新根据可观看视频列表 设置disable=false  有的元素，判断是否被添加过，若添加过，则跳过
			for (int i=0;i<YunWuInstruct.RoomVideoList.size();i++){
				UsrVideoInfo usrVideoInfo=YunWuInstruct.RoomVideoList.get(i);
				boolean isEnable=true;
				for (UsrVideoId watchableVideosInfo :watchableVideos) {

					if (watchableVideosInfo.toString().equals(usrVideoInfo.toString()))
					{
						isEnable=false;
					}

				}
				// For example an entry whose string form appears among the watchable videos ends
				// with isDisabled false; a -111 placeholder matches none and ends true.
				usrVideoInfo.isDisabled=isEnable;

				YunWuInstruct.RoomVideoList.set(i,usrVideoInfo);
				LogUtil.Println("路数信息："+usrVideoInfo.toString()+usrVideoInfo.videoName);

			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 点击自己的视频时，摄像头关闭则弹窗询问，开启则直接关闭
	 */
	public void SwitchVideoDialog(){
		try {
			//一路视频
			if (YunWuInstruct.ClickVideoView.equals(myUserID+"."+CameraId) || YunWuInstruct.ClickVideoView.equals(myUserID+".-111")){
				YunWuInstruct.ClickVideoView=myUserID+"."+CameraId;
				boolean isDisabled = QualerexVideoMeeting.getInstance().getLocVideoAttributes(CameraId).disabled;
				IsShowSwitchVideoDialog(isDisabled);
			}
		}catch (Exception e){
			System.out.println("开关摄像头异常："+e.toString());
			e.printStackTrace();
		}
	}

	private void IsShowSwitchVideoDialog(boolean isDisabled){
		//打开摄像头
		if (isDisabled){
			if (YunWuMeetingActivity.Instance !=null){
				YunWuMeetingActivity.Instance.showSwitchVideoDialog();
			}
		}else {
			//关闭摄像头
			SwitchVideo();
			if (YunWuMeetingActivity.Instance !=null){
				ToastUtil.showShort(YunWuMeetingActivity.Instance,YunWuMeetingActivity.Instance.getString(R.string.HintSwitchVideo));
			}
		}
	}


	/**
	 *  查找该用户在房间列表中没有摄像头(videoID为-111)的占位项
	 */
	public UsrVideoInfo CheckIsHaveUserVideoView(UsrVideoInfo usrVideoInfo){
		// Returns the first matching entry only if it is the placeholder; real device entries for
		// the same user are passed over.
		for (int i=0;i<YunWuInstruct.RoomVideoList.size();i++){
			UsrVideoInfo usrVideoInfo_1=YunWuInstruct.RoomVideoList.get(i);
			if (usrVideoInfo_1.userId.equals(usrVideoInfo.userId))
			{
				if(usrVideoInfo_1.videoID==-111)
				{
					return usrVideoInfo_1;
				}
			}
		}
		return null;
	}

	/**
	 * True if any entry, placeholder or real device, belongs to that member.
	 */
	public  Boolean CheckIsHaveUser(MemberInfo memberInfo){
		Boolean isHaveUser=false;
		for (int i=0;i<YunWuInstruct.RoomVideoList.size();i++){
			UsrVideoInfo usrVideoInfo_1=YunWuInstruct.RoomVideoList.get(i);
			if (usrVideoInfo_1.userId.equals(memberInfo.userId))
			{
				isHaveUser=true;
				break;
			}
		}
		return isHaveUser;
	}


	//打开扬声器
	public void OnSpeaker(){
		QualerexVideoMeeting.getInstance().setSpeakerOut(true);
	}
	//关闭扬声器
	public void OffSpeaker(){
		QualerexVideoMeeting.getInstance().setSpeakerOut(false);
	}

	/**
	 * A null member list counts as zero users.
	 */
	public  int GetRoomUserNum(){
		int result=0;
		ArrayList<MemberInfo> allMembers = QualerexVideoMeeting.getInstance().getAllMembers();
		if (allMembers!=null){
			result=allMembers.size();
		}
		return  result;
	}

	/**
	 *
	 * @param width  视频宽度
	 * @param height  视频高度
	 */
	public int StartCustomVideoDev(int width , int height){
		// true means "not found yet"; it is cleared when a device named BrileTixUVCCamera already
		// exists, so the device is created only once.
		boolean IsFindCustomVideo=true;
		// Looks for a device with the fixed custom name among this user's devices and reuses its
		// id, so repeated calls do not create a second one; if several match, the last wins.
		ArrayList<UsrVideoInfo> allVideoInfo = QualerexVideoMeeting.getInstance().getAllVideoInfo(QualerexVideoMeeting.getInstance().getMyUserID());
		LogUtil.Println("摄像头个数："+allVideoInfo.size());
		for (int i=0;i<allVideoInfo.size();i++){
			UsrVideoInfo usrVideoInfo = allVideoInfo.get(i);
			LogUtil.Println("摄像头："+usrVideoInfo.videoName+"=="+usrVideoInfo.userId+"=="+usrVideoInfo.videoID);
			if (usrVideoInfo.videoName.equals("BrileTixUVCCamera")){
				CustomVideoId=usrVideoInfo.videoID;
				IsFindCustomVideo=false;
			}
		}

		//如果不存在自定义摄像头
		if (IsFindCustomVideo){
			// Created as YUV420P at the given size; the returned id is stored and then enabled
			// with the USB camera preset.
			CustomVideoId = QualerexVideoMeeting.getInstance().createCustomVideoDev("BrileTixUVCCamera", VIDEO_FORMAT.VFMT_YUV420P, width, height,"");
			LogUtil.Println("自定义摄像头的创建:"+CustomVideoId);
		}
		VideoCfg m_localVideoDefCfg = GetVideoCfg(YunWuContent.UsbCameraVideoCfg);
		VideoAttributes vad = new VideoAttributes();
		vad.quality1Cfg = m_localVideoDefCfg;
		vad.disabled =false;
		QualerexVideoMeeting.getInstance().setLocVideoAttributes(CustomVideoId,vad);
		return CustomVideoId;
	}

	public void DestroyCustomVideoDev(){
		// Resetting to -1 makes later calls to DestroyCustomVideoDev and InputCustomVideoData do
		// nothing until a device is created again.
		if (CustomVideoId>=0){
			QualerexVideoMeeting.getInstance().destroyCustomVideoDev(CustomVideoId);
			CustomVideoId=-1;
			LogUtil.Println("自定义摄像头的销毁:"+CustomVideoId);
		}
	}

	public void InputCustomVideoData(byte[] data){
		if (CustomVideoId>=0){
			// Frames passed while no custom device exists are dropped.
			QualerexVideoMeeting.getInstance().inputCustomVideoDat(CustomVideoId,data,0);
		}
	}

	public  void CustomVideoDevMain(){
		//设置默认的视频为自定义的摄像头，无需再切换对象
		if (CustomVideoId>=0){
			// Makes the custom device this user's default video and this user the main video, so
			// no further switching is needed.
			QualerexVideoMeeting.getInstance().setDefaultVideo(myUserID,CustomVideoId);
			QualerexVideoMeeting.getInstance().setMainVideo(myUserID);
		}
	}


	//给某个人发消息，返回云屋的消息编号
	public String SendYunWuMsgToUser(String msg,String userID){
		// Sent through the manager rather than the meeting; the returned string is the SDK's
		// message id.
		String result = QualerexVideoMgr.getInstance().sendCmd(userID, msg);
		return result;
	}

	//发送消息给所有人
	public void SendYunWuMsgToAll(String msg){
		QualerexVideoMeeting.getInstance().sendMeetingCustomMsg(msg,"");
	}


	public String[] GetSplitString(String roomid){
		String[] split=null;
		try {
			 // Splits on a literal dot, for example "u1.2" gives ["u1", "2"]; a null argument
			 // throws inside the try and null is returned.
			 split = roomid.split("\\.");
		}catch (Exception e){

		}
		return split;
	}


	/**
	 * Writes one meeting attribute whose key is the first argument; getMeetingAttrsSuccess reads
	 * the "CoHost" key back as a JSON array of user ids. The outcome arrives in
	 * addOrUpdateMeetingAttrsRslt.
	 */
	public void SetAddOrUpdateMeetingAttrs(String UserId,String ChatHost){
		HashMap<String, String> attrs = new HashMap<>();
		attrs.put(UserId,ChatHost);
		HashMap<String, Object> attrObjs = new HashMap<>();
		QualerexVideoMeeting.getInstance().addOrUpdateMeetingAttrs(attrs,attrObjs,"");
	}

	/**
	 * The values arrive later in getMeetingAttrsSuccess or getMeetingAttrsFail, not as a return
	 * value.
	 */
	public void getMeetingAttrs(String key){
		List<String> keys=new ArrayList<>();
		keys.add(key);
		QualerexVideoMeeting.getInstance().getMeetingAttrs(keys,"");
	}

	/**
	 * The outcome is only logged by delMeetingAttrsRslt.
	 */
	public void delMeetingAttrs(String key){
		List<String> keys=new ArrayList<>();
		keys.add(key);
		HashMap<String, Object> objs=new HashMap<>();
		QualerexVideoMeeting.getInstance().delMeetingAttrs(keys,objs,"");
	}

	/**
	 * 开启屏幕共享
	 * @param mContext
	 */
	public void StartScreenShare(Context mContext){

	}
	/**
	 * 停止屏幕共享
	 */
	public void StopScreenShare(){

	}


	public boolean isPermissionOpen(Context mContext) {
		return false;
	}

	public void openPermissionSetting(Context context) {
	}


}
