package qualerex.engine;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr.QualerexHttpFileMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UserStatus;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.tool.MeetingHelper;
import com.qualerex.tool.Camera2Catch;
import com.qualerex.tool.CameraBase;
import com.qualerex.tool.VideoCatch;
import org.zenvavio.clearvoice.CRAudioHelper;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video engine library libQualerexVideoSDK_Android.so (a renderer and
 * meeting-server client, not to be had here). The test runner (host.HostRunner) binds every native
 * method of com.qualerex.* to {@link #invoke}. It keeps the meeting state in memory (the login, the
 * meetings created with id and password, the meeting entered, members with their audio and video
 * state, default and main video, meeting and user attributes, custom video devices) and answers
 * through the callbacks the SDK registered with setCallback. As the engine does, it queues each
 * answer and fires it on the main thread when the SDK calls its handleMsg there (after
 * MeetingHelper.postMsgOnMainThread). Natives it does not know return 0, false or null.
 */
public final class VideoEngine {
	static final String VERSION = "stand-in 1.0";

	/** One member of the meeting. */
	static final class Member {
		String nickName;
		ASTATUS audio = ASTATUS.ACLOSE;
		VSTATUS video = VSTATUS.VCLOSE;
		short defVideo = 1;
		boolean multiVideo;
		Member (String nickName) { this.nickName = nickName; }
	}

	/** A custom video device and its last frame. */
	static final class CustomDev {
		String name;
		VIDEO_FORMAT fmt;
		int width, height;
		String devId;
		CustomDev (String name, VIDEO_FORMAT fmt, int width, int height, String devId)
		{
			this.name = name; this.fmt = fmt; this.width = width; this.height = height; this.devId = devId;
		}
	}

	private static final ArrayDeque<Runnable> events = new ArrayDeque<> ();
	static QualerexVideoMgrCallback mgrCb;
	static QualerexVideoCallback meetingCb;
	static QualerexQueueCallback queueCb;
	static QualerexHttpFileMgrCallback httpFileCb;

	static boolean inited;
	static String serverAddr = "";
	static final List<String> log = new ArrayList<> ();
	static final List<String> sent = new ArrayList<> ();
	static String loginUser;
	static String loginNick;
	static final Map<Integer, String> meetings = new LinkedHashMap<> ();
	static int nextMeetingId = 80000001;
	static int nextTask = 1;

	static int meetingId;
	static String myUserId = "";
	static final Map<String, Member> members = new LinkedHashMap<> ();
	static String mainVideo = "";
	static VIDEO_WALL_MODE wallMode;
	/** Attributes per owner: "" for the meeting, a user id for that user's. */
	static final Map<String, LinkedHashMap<String, MeetingAttr>> attrs = new HashMap<> ();
	static final Map<Short, CustomDev> customDevs = new LinkedHashMap<> ();
	static short nextCustomDev = 3;
	static final Map<Short, VideoAttributes> locVideoAttrs = new HashMap<> ();
	static VideoCfg videoCfg = new VideoCfg ();
	static final Map<String, RawFrame> frames = new HashMap<> ();
	/** Elements (JSON) and shapes (points) per board, as sent by this client. */
	static final Map<String, List<String>> boardElements = new LinkedHashMap<> ();
	static short nextPage = 1;
	static String sharer = "";
	static RawFrame screenFrame;
	static boolean marking, otherMark;
	static final List<com.qualerex.cloudroomvideosdk.model.ScreenMarkData> marks = new ArrayList<> ();
	static MAIN_PAGE curMainPage;
	static SubPage curSubPage;
	/** Frame buffers handed to the renderers (getFrameBuffer). */
	public static int framesHandedOut;
	static ArrayList<UsrVideoId> watched = new ArrayList<> ();
	static boolean speakerOut = true;
	static boolean speakerMute;
	static int micVolume = 255, speakerVolume = 255, micScaling = 100;

	private VideoEngine () {}

	/** Resets everything, as a new process would start. */
	public static synchronized void reset ()
	{
		mgrCb = null; meetingCb = null; queueCb = null; httpFileCb = null;
		synchronized (events) {
			events.clear ();
		}
		inited = false; serverAddr = ""; log.clear (); sent.clear (); transfers.clear ();
		loginUser = null; loginNick = null; meetings.clear ();
		leave ();
		customDevs.clear (); nextCustomDev = 3; locVideoAttrs.clear (); videoCfg = new VideoCfg ();
		speakerOut = true; speakerMute = false;
	}

	private static void leave ()
	{
		stopCamera ();
		if (meetingId != 0)
			CRAudioHelper.getInstance ().stopAudioMgr ();
		meetingId = 0; myUserId = ""; members.clear (); mainVideo = ""; wallMode = null;
		boardElements.clear (); curMainPage = null; curSubPage = null;
		sharer = ""; screenFrame = null; marking = false; otherMark = false; marks.clear ();
		attrs.clear (); frames.clear (); watched = new ArrayList<> (); framesHandedOut = 0;
	}

	/**
	 * Queues an event and has the SDK call handleMsg on the main thread
	 * (MeetingHelper.postMsgOnMainThread), where the engine fires its queued events.
	 */
	private static void fire (Runnable r)
	{
		synchronized (events) {
			events.add (r);
		}
		try {
			Method post = MeetingHelper.class.getDeclaredMethod ("postMsgOnMainThread");
			post.setAccessible (true);
			post.invoke (MeetingHelper.getInstance ());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException (e);
		}
	}

	/** MeetingHelper.handleMsg, on the main thread: fires the queued events. */
	private static void handleMsg ()
	{
		for (;;) {
			Runnable r;
			synchronized (events) {
				r = events.poll ();
			}
			if (r == null)
				return;
			r.run ();
		}
	}

	// ---- what the other side of the server does (a second member, a peer) ----

	/** Another client's action reaches this one through the server: the event the engine reports. */
	public static synchronized void fromServer (java.util.function.Consumer<QualerexVideoCallback> event)
	{
		QualerexVideoCallback cb = meetingCb;
		fire (() -> event.accept (cb));
	}

	public static synchronized List<String> boardElements (String board)
	{
		List<String> list = boardElements.get (board);
		return list == null ? new ArrayList<> () : new ArrayList<> (list);
	}

	/** Another user shares the screen; its first frame (ARGB32). */
	public static synchronized void peerSharesScreen (String userId, RawFrame frame)
	{
		sharer = userId;
		screenFrame = frame;
		QualerexVideoCallback cb = meetingCb;
		android.graphics.Rect changed = new android.graphics.Rect (0, 0, frame.frameWidth, frame.frameHeight);
		com.qualerex.cloudroomvideosdk.model.Size size = new com.qualerex.cloudroomvideosdk.model.Size (frame.frameWidth, frame.frameHeight);
		fire (() -> {
			cb.notifyScreenShareStarted ();
			cb.notifyScreenShareData (userId, changed, size);
		});
	}

	public static synchronized List<com.qualerex.cloudroomvideosdk.model.ScreenMarkData> marks () { return new ArrayList<> (marks); }

	/** Another user enters the meeting this client is in. */
	public static synchronized void peerEnters (String userId, String nickName)
	{
		if (meetingId == 0)
			return;
		members.put (userId, new Member (nickName));
		QualerexVideoCallback cb = meetingCb;
		fire (() -> cb.userEnterMeeting (userId));
	}

	/** That user leaves the meeting. */
	public static synchronized void peerLeaves (String userId)
	{
		if (members.remove (userId) == null)
			return;
		QualerexVideoCallback cb = meetingCb;
		fire (() -> cb.userLeftMeeting (userId));
	}

	/** A peer sends this client a command (sendCmd on its side). */
	public static synchronized void peerSendsCmd (String fromUserId, String cmd)
	{
		QualerexVideoMgrCallback cb = mgrCb;
		fire (() -> cb.notifyCmdData (fromUserId, cmd));
	}

	/** A peer sends a custom message to the whole meeting (sendMeetingCustomMsg on its side). */
	public static synchronized void peerBroadcasts (String fromUserId, String text)
	{
		if (meetingId == 0)
			return;
		QualerexVideoCallback cb = meetingCb;
		fire (() -> cb.notifyMeetingCustomMsg (fromUserId, text));
	}

	/** What this client sent so far: "target data" for sendCmd, "* text" for a meeting message. */
	public static synchronized List<String> sent () { return new ArrayList<> (sent); }

	/** A video frame of a user's camera, as the engine decodes it; notifies the views. */
	public static synchronized void videoFrame (String userId, short videoId, RawFrame frame)
	{
		frames.put (userId + "." + videoId, frame);
		QualerexVideoCallback cb = meetingCb;
		UsrVideoId id = new UsrVideoId (userId, videoId);
		long ts = frame.frameTime;
		if (cb != null)
			fire (() -> cb.notifyVideoData (id, ts));
	}

	/** The server drops this client (another login of the same account, network loss). */
	public static synchronized void lineOff (CRVIDEOSDK_ERR_DEF err)
	{
		loginUser = null;
		leave ();
		QualerexVideoMgrCallback cb = mgrCb;
		fire (() -> cb.lineOff (err));
	}

	public static synchronized List<String> log () { return new ArrayList<> (log); }

	public static synchronized Map<Integer, String> meetings () { return new LinkedHashMap<> (meetings); }

	public static synchronized List<UsrVideoId> watched () { return new ArrayList<> (watched); }

	// ---- the natives ----

	public static Object invoke (Class<?> owner, Object self, String name, String jniDesc, Object[] args)
	{
		if (name.equals ("handleMsg")) {
			handleMsg ();
			return null;
		}
		synchronized (VideoEngine.class) {
			return call (owner, self, name, jniDesc, args);
		}
	}

	private static Object call (Class<?> owner, Object self, String name, String jniDesc, Object[] args)
	{
		Object r;
		switch (owner.getSimpleName ()) {
		case "QualerexVideoSDK": r = sdk (name, args); break;
		case "QualerexVideoMgr": r = mgr (name, args); break;
		case "QualerexVideoMeeting": r = meeting (name, args, jniDesc); break;
		case "QualerexQueue": r = queue (name, args); break;
		case "QualerexHttpFileMgr": r = httpFile (name, args); break;
		case "HttpRequest": r = httpRequest (self, name, args); break;
		case "ScreenCapture": r = screenCapture (name, args); break;
		case "MeetingHelper": log.add ("MeetingHelper." + name + java.util.Arrays.toString (args)); r = NONE; break;
		case "ScreenShareUIView": r = name.equals ("getShareScreenBitmap") ? screenBitmap () : NONE; break;
		default: r = NONE;
		}
		return r == NONE ? zero (jniDesc) : r;
	}

	private static final Object NONE = new Object ();

	private static Object zero (String jniDesc)
	{
		switch (jniDesc.charAt (jniDesc.indexOf (')') + 1)) {
		case 'Z': return false;
		case 'I': return 0;
		case 'S': return (short) 0;
		case 'J': return 0L;
		case 'B': return (byte) 0;
		case 'C': return (char) 0;
		case 'F': return 0f;
		case 'D': return 0d;
		default: return null;
		}
	}

	private static Object sdk (String name, Object[] a)
	{
		switch (name) {
		case "GetQualerexVideoSDKVer": return VERSION;
		case "setServerAddr": serverAddr = (String) a[0]; return null;
		case "serverAddr": return serverAddr;
		case "init":
			inited = true;
			MeetingHelper.getInstance ().meetLibsLoad (true);
			// the engine watches the device through MeetingHelper
			for (String watch : new String[] { "watchNetwork", "watchHeadset", "watchBluetoothHeadset", "watchUsb", "watchHDInfo", "watchScreenState" })
				try {
					Method m = MeetingHelper.class.getDeclaredMethod (watch);
					m.setAccessible (true);
					m.invoke (MeetingHelper.getInstance ());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException (e);
				}
			return 0;
		case "uninitN": reset (); return null;
		case "writeLog": log.add (a[0] + ":" + a[1]); return null;
		}
		return NONE;
	}

	private static String task ()
	{
		return "task" + nextTask++;
	}

	private static final CRVIDEOSDK_ERR_DEF OK = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;

	private static Object mgr (String name, Object[] a)
	{
		QualerexVideoMgrCallback cb = mgrCb;
		String me = loginUser;
		switch (name) {
		case "setCallback": mgrCb = (QualerexVideoMgrCallback) a[0]; return null;
		case "loginByAppID": {
			String acnt = (String) a[0], pswd = (String) a[1], nick = (String) a[2], priv = (String) a[3];
			String exData = (String) a[5];
			if (!inited)
				fire (() -> cb.loginFail (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_INIT, exData));
			else if (isEmpty (acnt) || isEmpty (pswd))
				fire (() -> cb.loginFail (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ANCTPSWD_ERR, exData));
			else {
				String userId = isEmpty (priv) ? acnt : priv;
				loginUser = userId;
				loginNick = nick;
				fire (() -> cb.loginSuccess (userId, exData));
			}
			return null;
		}
		case "loginByToken": {
			String token = (String) a[0], userId = (String) a[1];
			if (isEmpty (token) || isEmpty (userId))
				fire (() -> cb.loginFail (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_TOKEN_AUTHINFOERR, ""));
			else {
				loginUser = userId;
				loginNick = (String) a[4];
				fire (() -> cb.loginSuccess (userId, ""));
			}
			return null;
		}
		case "logout": loginUser = null; leave (); return null;
		case "getUserAuthErrDesc": return "";
		case "createMeeting": {
			String exData = (String) a[0];
			if (me == null) {
				fire (() -> cb.createMeetingFail (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN, exData));
				return null;
			}
			MeetInfo info = new MeetInfo ();
			info.ID = nextMeetingId++;
			info.pswd = String.format ("%06d", info.ID % 1000000);
			info.subject = exData;
			meetings.put (info.ID, info.pswd);
			fire (() -> cb.createMeetingSuccess (info, exData));
			return null;
		}
		case "destroyMeeting": {
			CRVIDEOSDK_ERR_DEF err = meetings.remove ((Integer) a[0]) == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST : OK;
			String exData = (String) a[1];
			fire (() -> cb.destroyMeetingRslt (err, exData));
			return null;
		}
		case "getMeetings": {
			ArrayList<MeetInfo> list = new ArrayList<> ();
			for (Map.Entry<Integer, String> m : meetings.entrySet ()) {
				MeetInfo info = new MeetInfo ();
				info.ID = m.getKey ();
				info.pswd = m.getValue ();
				list.add (info);
			}
			String exData = (String) a[0];
			fire (() -> cb.getMeetingSuccess (list, exData));
			return null;
		}
		case "sendCmd": case "sendBuffer": {
			String target = (String) a[0], data = (String) a[1], task = task ();
			boolean cmd = name.equals ("sendCmd");
			if (cmd)
				sent.add (target + " " + data);
			CRVIDEOSDK_ERR_DEF err = me == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN
				: isEmpty (target) ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_SENDDATA_TARGETINVALID : OK;
			fire (() -> {
				if (cmd)
					cb.sendCmdRlst (task, err, "");
				else
					cb.sendBufferRlst (task, err, "");
				// the server hands it on to the target; to this client when it is the target
				if (err == OK && target.equals (me)) {
					if (cmd)
						cb.notifyCmdData (me, data);
					else
						cb.notifyBufferData (me, data);
				}
			});
			return task;
		}
		case "sendFile": {
			String task = task (), file = (String) a[1];
			fire (() -> cb.sendFileRlst (task, file, me == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN : OK, ""));
			return task;
		}
		case "cancelSend": {
			String task = (String) a[0];
			fire (() -> cb.cancelSendRlst (task, OK, ""));
			return null;
		}
		// calls, invitations, presence: accepted, with their result callbacks
		case "call": {
			String callee = (String) a[0], ext = (String) a[3], id = "call" + nextTask++;
			fire (() -> cb.callSuccess (callee, ext));
			return id;
		}
		case "acceptCall": { String id = (String) a[0], ext = (String) a[3]; fire (() -> cb.acceptCallSuccess (id, ext)); return null; }
		case "rejectCall": { String id = (String) a[0], ext = (String) a[1]; fire (() -> cb.rejectCallSuccess (id, ext)); return null; }
		case "hangupCall": { String id = (String) a[0], ext = (String) a[1]; fire (() -> cb.hangupCallSuccess (id, ext)); return null; }
		case "callMoreParty": {
			String id = "call" + nextTask++;
			fire (() -> cb.callMorePartyRslt (id, OK, ""));
			return id;
		}
		case "cancelCallMoreParty": { String id = (String) a[2], ext = (String) a[1]; fire (() -> cb.cancelCallMorePartyRslt (id, OK, ext)); return null; }
		case "invite": {
			String peer = (String) a[0], ext = (String) a[2], id = "invite" + nextTask++;
			fire (() -> cb.inviteSuccess (peer, ext));
			return id;
		}
		case "acceptInvite": { String id = (String) a[0], ext = (String) a[2]; fire (() -> cb.acceptInviteSuccess (id, ext)); return null; }
		case "rejectInvite": { String id = (String) a[0], ext = (String) a[2]; fire (() -> cb.rejectInviteSuccess (id, ext)); return null; }
		case "cancelInvite": { String id = (String) a[0], ext = (String) a[2]; fire (() -> cb.cancelInviteSuccess (id, ext)); return null; }
		case "getUserStatus": {
			ArrayList<UserStatus> list = new ArrayList<> ();
			if (me != null) {
				UserStatus s = new UserStatus ();
				s.userID = me;
				s.userStatus = com.qualerex.cloudroomvideosdk.model.CLIENT_STATUS.values ()[meetingId == 0 ? 1 : 3];
				list.add (s);
			}
			String ext = (String) a[1];
			fire (() -> cb.getUserStatusRslt (OK, list, ext));
			return null;
		}
		case "startUserStatusNotify": { String ext = (String) a[0]; fire (() -> cb.startStatusPushRslt (OK, ext)); return null; }
		case "stopUserStatusNotify": { String ext = (String) a[0]; fire (() -> cb.stopStatusPushRslt (OK, ext)); return null; }
		case "setDNDStatus": { String ext = (String) a[1]; fire (() -> cb.setDNDStatusSuccess (ext)); return null; }
		case "getAllMarks": return "[]";
		case "getVideoMarkFile": return "";
		}
		return NONE;
	}

	private static boolean isEmpty (String s)
	{
		return s == null || s.isEmpty ();
	}

	private static Object meeting (String name, Object[] a, String jniDesc)
	{
		QualerexVideoCallback cb = meetingCb;
		switch (name) {
		case "setCallback": meetingCb = (QualerexVideoCallback) a[0]; return null;
		case "enterMeeting1":
			enter ((Integer) a[0], null, loginUser, loginNick);
			return null;
		case "enterMeeting":
			enter ((Integer) a[0], (String) a[1], (String) a[2], (String) a[3]);
			return null;
		case "exitMeetingN": leave (); return null;
		case "getAllMembers": {
			@SuppressWarnings ("unchecked") ArrayList<MemberInfo> list = (ArrayList<MemberInfo>) a[0];
			for (String uid : members.keySet ())
				list.add (memberInfo (uid));
			return null;
		}
		case "getMemberInfo": {
			String uid = (String) a[0];
			if (!members.containsKey (uid))
				return false;
			MemberInfo m = (MemberInfo) a[1], src = memberInfo (uid);
			m.userId = src.userId; m.nickName = src.nickName; m.audioStatus = src.audioStatus; m.videoStatus = src.videoStatus;
			return true;
		}
		case "isUserInMeeting": return members.containsKey (a[0]);
		case "getMyUserID": return myUserId;
		case "getNickName": { Member m = members.get (a[0]); return m == null ? "" : m.nickName; }
		case "setNickName": {
			String uid = (String) a[0], nick = (String) a[1];
			Member m = members.get (uid);
			if (m == null) {
				fire (() -> cb.setNickNameRsp (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ERR_USER_NOT_FOUND, uid, nick));
				return null;
			}
			String old = m.nickName;
			m.nickName = nick;
			fire (() -> {
				cb.setNickNameRsp (OK, uid, nick);
				cb.notifyNickNameChanged (uid, old, nick);
			});
			return null;
		}
		// audio
		case "getAudioStatusInt": { Member m = members.get (a[0]); return m == null ? 0 : m.audio.ordinal (); }
		case "openMic": setAudio ((String) a[0], ASTATUS.AOPEN); return null;
		case "closeMic": setAudio ((String) a[0], ASTATUS.ACLOSE); return null;
		case "setAllAudioClose": {
			for (String uid : new ArrayList<> (members.keySet ()))
				setAudio (uid, ASTATUS.ACLOSE);
			String me = myUserId;
			fire (() -> cb.notifyAllAudioClose (me));
			return null;
		}
		// the setting, applied through CRAudioHelper while the meeting's audio runs
		case "getSpeakerOut": return meetingId != 0 ? CRAudioHelper.getInstance ().getSpeakerphoneOn () : speakerOut;
		case "setSpeakerOut":
			speakerOut = (Boolean) a[0];
			CRAudioHelper.getInstance ().setSpeakerphoneOn (speakerOut);
			return true;
		case "getSpeakerMute": return speakerMute;
		case "setSpeakerMute": speakerMute = (Boolean) a[0]; return null;
		case "getMicVolume": return micVolume;
		case "setMicVolume": micVolume = (Integer) a[0]; return true;
		case "setMicVolumeScaling": micScaling = (Integer) a[0]; return true;
		case "getSpeakerVolume": return speakerVolume;
		case "setSpeakerVolume": speakerVolume = (Integer) a[0]; return true;
		case "setSpeakerVolumeScaling": return true;
		// video
		case "getVideoStatusInt": { Member m = members.get (a[0]); return m == null ? 0 : m.video.ordinal (); }
		case "openVideo": setVideo ((String) a[0], VSTATUS.VOPEN); return null;
		case "closeVideo": setVideo ((String) a[0], VSTATUS.VCLOSE); return null;
		case "getAllVideoInfo": return videoInfos ((String) a[0]);
		case "getDefaultVideo": { Member m = members.get (a[0]); return m == null ? (short) 0 : m.defVideo; }
		case "setDefaultVideo": {
			String uid = (String) a[0];
			short id = (Short) a[1];
			Member m = members.get (uid);
			if (m != null && m.defVideo != id) {
				m.defVideo = id;
				fire (() -> cb.defVideoChanged (uid, id));
			}
			return null;
		}
		case "getVideoCfg": return videoCfg;
		case "setVideoCfg": videoCfg = (VideoCfg) a[0]; return null;
		case "getLocVideoAttributes": {
			short id = (Short) a[0];
			// a new object each call, as the engine fills one in
			VideoAttributes held = locVideoAttrs.computeIfAbsent (id, k -> new VideoAttributes ()), copy = new VideoAttributes ();
			copy.disabled = held.disabled;
			copy.quality1Cfg = held.quality1Cfg;
			return copy;
		}
		case "setLocVideoAttributes": locVideoAttrs.put ((Short) a[0], (VideoAttributes) a[1]); return null;
		case "getEnableMutiVideo": { Member m = members.get (a[0]); return m != null && m.multiVideo; }
		case "setEnableMutiVideo": { Member m = members.get (a[0]); if (m != null) m.multiVideo = (Boolean) a[1]; return null; }
		case "watchVideos": {
			@SuppressWarnings ("unchecked") ArrayList<UsrVideoId> list = (ArrayList<UsrVideoId>) a[0];
			watched = new ArrayList<> (list);
			return null;
		}
		case "getWatchableVideos": {
			@SuppressWarnings ("unchecked") ArrayList<UsrVideoId> list = (ArrayList<UsrVideoId>) a[0];
			for (Map.Entry<String, Member> m : members.entrySet ())
				if (m.getValue ().video == VSTATUS.VOPEN)
					list.add (new UsrVideoId (m.getKey (), m.getValue ().defVideo));
			return null;
		}
		case "createCustomVideoDev": {
			short id = nextCustomDev++;
			customDevs.put (id, new CustomDev ((String) a[0], valueOf ((Integer) a[1]), (Integer) a[2], (Integer) a[3], (String) a[4]));
			String me = myUserId;
			if (!me.isEmpty ())
				fire (() -> cb.videoDevChanged (me));
			return id;
		}
		case "destroyCustomVideoDev": {
			short id = (Short) a[0];
			if (customDevs.remove (id) != null && !myUserId.isEmpty ()) {
				String me = myUserId;
				frames.remove (me + "." + id);
				fire (() -> cb.videoDevChanged (me));
			}
			return null;
		}
		case "inputCustomVideoDat": {
			short id = (Short) a[0];
			CustomDev dev = customDevs.get (id);
			Member me = members.get (myUserId);
			// frames reach the meeting only while this device's video is open
			if (dev == null || me == null || me.video != VSTATUS.VOPEN)
				return null;
			RawFrame frame = new RawFrame ();
			frame.fmt = dev.fmt;
			frame.frameWidth = dev.width;
			frame.frameHeight = dev.height;
			frame.dat = (byte[]) a[1];
			frame.frameTime = System.nanoTime ();
			videoFrame (myUserId, id, frame);
			return null;
		}
		case "getVideoImg": {
			UsrVideoId id = (UsrVideoId) a[0];
			RawFrame src = frames.get (id.userId + "." + id.videoID);
			if (src == null)
				return false;
			RawFrame dst = (RawFrame) a[1];
			dst.fmt = src.fmt; dst.frameWidth = src.frameWidth; dst.frameHeight = src.frameHeight;
			dst.dat = src.dat; dst.frameTime = src.frameTime;
			return true;
		}
		case "getFrameBuffer": framesHandedOut++; return frameBuffer ((RawFrame) a[0], (ByteBuffer[]) a[1]);
		// main video, wall mode, messages
		case "getMainVideo": return mainVideo;
		case "getScreenSharer": return sharer;
		case "setMainVideo": {
			mainVideo = (String) a[0];
			fire (cb::notifyMainVideoChanged);
			return null;
		}
		case "getVideoWallMode": return wallMode == null ? VIDEO_WALL_MODE.values ()[0] : wallMode;
		case "setVideoWallMode": {
			VIDEO_WALL_MODE mode = (VIDEO_WALL_MODE) a[0];
			wallMode = mode;
			fire (() -> cb.notifyVideoWallMode (mode));
			return null;
		}
		case "sendMeetingCustomMsg": {
			// declared (userId, msg); the SDK's callers pass (text, tag)
			String text = (String) a[0], tag = (String) a[1], me = myUserId;
			boolean in = meetingId != 0;
			if (in)
				sent.add ("* " + text);
			fire (() -> {
				cb.sendMeetingCustomMsgRslt (in ? OK : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST, tag);
				if (in)
					cb.notifyMeetingCustomMsg (me, text);
			});
			return null;
		}
		case "sendIMmsg": {
			String text = (String) a[0], tag = (String) a[2], task = task (), me = myUserId;
			fire (() -> {
				cb.sendIMmsgRlst (task, OK, tag);
				cb.notifyIMmsg (me, text, 0);
			});
			return task;
		}
		// attributes of the meeting ("") and of its users
		case "getMeetingAttrs": return getAttrs ("", (String) a[0], (String) a[1], false);
		case "getMeetingAllAttrs": return getAttrs ("", null, (String) a[0], true);
		case "setMeetingAttrs": return changeAttrs ("", name, (String) a[0], (String) a[2]);
		case "addOrUpdateMeetingAttrs": return changeAttrs ("", name, (String) a[0], (String) a[2]);
		case "delMeetingAttrs": return changeAttrs ("", name, (String) a[0], (String) a[2]);
		case "clearMeetingAttrs": return changeAttrs ("", name, null, (String) a[1]);
		case "setUserAttrs": return changeAttrs ((String) a[0], name, (String) a[1], (String) a[3]);
		case "addOrUpdateUserAttrs": return changeAttrs ((String) a[0], name, (String) a[1], (String) a[3]);
		case "delUserAttrs": return changeAttrs ((String) a[0], name, (String) a[1], (String) a[3]);
		case "clearUserAttrs": return changeAttrs ((String) a[0], name, null, (String) a[2]);
		case "clearAllUserAttrs": {
			String tag = (String) a[1];
			for (String uid : new ArrayList<> (attrs.keySet ()))
				if (!uid.isEmpty ())
					attrs.remove (uid);
			fire (() -> cb.clearAllUserAttrsRslt (OK, tag));
			return null;
		}
		case "getUserAttrs": {
			String tag = (String) a[2];
			HashMap<String, HashMap<String, MeetingAttr>> result = new HashMap<> ();
			List<String> keys = jsonList ((String) a[1]);
			for (String uid : jsonList ((String) a[0]))
				result.put (uid, pick (attrs.get (uid), keys));
			fire (() -> cb.getUserAttrsSuccess (result, tag));
			return null;
		}
		// screen share: the capture runs in com.qualerex.screencapture, driven as the engine drives it
		case "startScreenShare": {
			Object capture = capture ("getInstance", new Class<?>[0], null);
			capture ("initEnvironment", new Class<?>[] { android.content.Context.class }, capture, MeetingHelper.getInstance ().GetAppContext ());
			capture ("requestScreenSharePermission", new Class<?>[0], capture);
			return null;
		}
		case "stopScreenShare": {
			if (!myUserId.equals (sharer))
				return null;
			capture ("stopScreenCapture", new Class<?>[0], capture ("getInstance", new Class<?>[0], null));
			sharer = "";
			screenFrame = null;
			fire (() -> {
				cb.stopScreenShareRslt (OK);
				cb.notifyScreenShareStopped ();
			});
			return null;
		}
		case "isScreenShareStarted": return !sharer.isEmpty ();
		case "getShareScreenDecodeImg": {
			RawFrame src = screenFrame, dst = (RawFrame) a[0];
			if (src == null)
				return false;
			dst.fmt = src.fmt; dst.frameWidth = src.frameWidth; dst.frameHeight = src.frameHeight;
			dst.dat = src.dat; dst.frameTime = src.frameTime;
			return true;
		}
		case "startScreenMark":
			marking = true;
			marks.clear ();
			fire (() -> cb.startScreenMarkRslt (OK));
			return null;
		case "stopScreenMark":
			marking = false;
			marks.clear ();
			fire (() -> cb.stopScreenMarkRslt (OK));
			return null;
		case "isMarkedState": return marking;
		case "enableOtherMark": {
			boolean enable = (Boolean) a[0];
			otherMark = enable;
			fire (() -> cb.enableOtherMark (enable));
			return null;
		}
		case "isEnableOtherMark": return otherMark;
		case "sendMarkData": marks.add ((com.qualerex.cloudroomvideosdk.model.ScreenMarkData) a[0]); return null;
		case "delMarkData": {
			@SuppressWarnings ("unchecked") List<String> ids = (List<String>) a[0];
			marks.removeIf (m -> ids.contains (m.markID));
			String me = myUserId;
			fire (() -> cb.delMarkData (ids, me));
			return null;
		}
		case "clearAllMarks": marks.clear (); fire (cb::clearAllMarks); return null;
		// whiteboards: boards, pages, elements (JSON, V1) and shapes (V2)
		case "createBoard": {
			SubPage page = new SubPage ();
			page.userID = myUserId;
			page.pageID = nextPage++;
			boardElements.put (page.toString (), new ArrayList<> ());
			return page;
		}
		case "createBoard2": boardElements.put ((String) a[0], new ArrayList<> ()); return null;
		case "closeBoard": {
			SubPage page = (SubPage) a[0];
			boardElements.remove (page.toString ());
			String me = myUserId;
			fire (() -> cb.notifyCloseBoard (page, me));
			return null;
		}
		case "switchToPage": {
			MAIN_PAGE main = (MAIN_PAGE) a[0];
			SubPage page = (SubPage) a[1];
			curMainPage = main;
			curSubPage = page;
			fire (() -> cb.notifySwitchToPage (main, page));
			return null;
		}
		case "getCurrentMainPageInt": return curMainPage == null ? 0 : curMainPage.ordinal ();
		case "getCurrentSubPage": {
			if (curSubPage == null)
				return false;
			SubPage r = (SubPage) a[0];
			r.userID = curSubPage.userID;
			r.pageID = curSubPage.pageID;
			return true;
		}
		case "createElementID": return myUserId + "_e" + nextTask++;
		case "addBoardElement": case "modifyBoardElement": {
			List<String> list = boardElements.get (a[0].toString ());
			if (list != null)
				list.add ((String) a[2]);
			return null;
		}
		case "delBoardElement": {
			List<String> list = boardElements.get (a[0].toString ());
			@SuppressWarnings ("unchecked") ArrayList<String> ids = (ArrayList<String>) a[2];
			if (list != null)
				for (String id : ids)
					list.removeIf (json -> json.contains ("\"elementID\":\"" + id + "\""));
			return null;
		}
		case "addShape": case "appendShapeDat": {
			// the SDK's callers pass (board, shape, type, points) and (board, type, shape, points)
			boolean add = name.equals ("addShape");
			String board = (String) a[0], shape = (String) (add ? a[1] : a[2]);
			List<String> list = boardElements.computeIfAbsent (board, k -> new ArrayList<> ());
			StringBuilder points = new StringBuilder (shape + ":");
			try (java.io.DataInputStream in = new java.io.DataInputStream (new java.io.ByteArrayInputStream ((byte[]) a[3]))) {
				for (int n = in.readShort (); n > 0; n--)
					points.append (' ').append (in.readShort ()).append (',').append (in.readShort ());
			} catch (java.io.IOException e) {
				points.append (" bad data");
			}
			list.add (points.toString ());
			return null;
		}
		// groups the app does not use: accepted, with the result the dispatchers expect
		case "startRecording": {
			fire (() -> cb.recordStateChanged (2));
			return true;
		}
		case "stopRecording": fire (() -> cb.recordStateChanged (0)); return null;
		case "uploadRecordFile": {
			String file = (String) a[0], svr = (String) a[1];
			fire (() -> cb.uploadRecordFileSuccess (file, svr));
			return null;
		}
		case "createLocMixer": {
			String id = (String) a[0];
			fire (() -> cb.locMixerStateChanged (id, MIXER_STATE.MIXER_RUNNING));
			return OK;
		}
		case "destroyLocMixer": {
			String id = (String) a[0];
			fire (() -> cb.locMixerStateChanged (id, MIXER_STATE.MIXER_NULL));
			return null;
		}
		case "createCloudMixer": {
			String id = "mixer" + nextTask++, me = myUserId;
			fire (() -> cb.cloudMixerStateChanged (id, me, MIXER_STATE.MIXER_RUNNING, ""));
			return id;
		}
		case "getNetDiskSummary": fire (() -> cb.getNetDiskSummaryRslt (new com.qualerex.cloudroomvideosdk.model.DiskSummary ())); return null;
		case "getNetDiskFileList": fire (() -> cb.getNetDiskFileListRslt (new ArrayList<> ())); return null;
		case "startPlayMedia": {
			String me = myUserId;
			fire (() -> cb.notifyMediaStart (me));
			return null;
		}
		case "stopPlayMedia": {
			String me = myUserId;
			fire (() -> cb.notifyMediaStop (me, com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON.MEDIA_CLOSE));
			return null;
		}
		}
		return NONE;
	}

	private static void enter (int id, String pswd, String userId, String nickName)
	{
		QualerexVideoCallback cb = meetingCb;
		CRVIDEOSDK_ERR_DEF err = OK;
		String known = meetings.get (id);
		if (known == null)
			err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
		else if (!isEmpty (pswd) && !pswd.equals (known))
			err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR;
		else if (isEmpty (userId))
			err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN;
		CRVIDEOSDK_ERR_DEF rslt = err;
		if (rslt == OK) {
			leave ();
			meetingId = id;
			myUserId = userId;
			members.put (userId, new Member (isEmpty (nickName) ? userId : nickName));
		}
		fire (() -> {
			cb.enterMeetingRslt (rslt);
			if (rslt == OK)
				cb.userEnterMeeting (userId);
		});
		if (rslt == OK) {
			// the engine's audio: focus and routing, speaker changes handed to the SDK
			CRAudioHelper audio = CRAudioHelper.getInstance ();
			audio.init (MeetingHelper.getInstance ().GetAppContext ());
			audio.setSpeakerCallback (type -> {
				QualerexVideoCallback c = meetingCb;
				fire (() -> c.notifySpeakerChanged (type));
			});
			audio.startAudioMgr ();
			audio.setSpeakerphoneOn (speakerOut);
		}
	}

	private static MemberInfo memberInfo (String uid)
	{
		Member m = members.get (uid);
		MemberInfo info = new MemberInfo ();
		info.userId = uid;
		info.nickName = m.nickName;
		info.audioStatus = m.audio;
		info.videoStatus = m.video;
		return info;
	}

	private static void setAudio (String uid, ASTATUS status)
	{
		Member m = members.get (uid);
		if (m == null || m.audio == status)
			return;
		ASTATUS old = m.audio;
		m.audio = status;
		QualerexVideoCallback cb = meetingCb;
		fire (() -> cb.audioStatusChanged (uid, old, status));
	}

	private static void setVideo (String uid, VSTATUS status)
	{
		Member m = members.get (uid);
		if (m == null || m.video == status)
			return;
		VSTATUS old = m.video;
		m.video = status;
		QualerexVideoCallback cb = meetingCb;
		boolean mine = uid.equals (myUserId);
		String devId = String.valueOf (m.defVideo);
		boolean opened = !mine || status != VSTATUS.VOPEN || m.defVideo > 2 || startCamera (m.defVideo);
		if (mine && status == VSTATUS.VCLOSE)
			stopCamera ();
		if (!opened) {
			m.video = old;
			fire (() -> cb.openVideoRslt (devId, false));
			return;
		}
		fire (() -> {
			cb.videoStatusChanged (uid, old, status);
			if (mine && status == VSTATUS.VOPEN)
				cb.openVideoRslt (devId, true);
		});
	}

	private static ArrayList<UsrVideoInfo> videoInfos (String uid)
	{
		ArrayList<UsrVideoInfo> list = new ArrayList<> ();
		if (!members.containsKey (uid))
			return list;
		list.add (videoInfo (uid, (short) 1, "FrontCamera", false));
		if (uid.equals (myUserId)) {
			list.add (videoInfo (uid, (short) 2, "BackCamera", false));
			for (Map.Entry<Short, CustomDev> d : customDevs.entrySet ())
				list.add (videoInfo (uid, d.getKey (), d.getValue ().name, true));
		}
		return list;
	}

	private static UsrVideoInfo videoInfo (String uid, short id, String name, boolean custom)
	{
		UsrVideoInfo info = new UsrVideoInfo ();
		info.userId = uid;
		info.videoID = id;
		info.videoName = name;
		info.devID = name;
		info.isCustomCamera = custom;
		VideoAttributes attr = locVideoAttrs.get (id);
		info.isDisabled = attr != null && attr.disabled && uid.equals (myUserId);
		return info;
	}

	private static VIDEO_FORMAT valueOf (int fmt)
	{
		for (VIDEO_FORMAT f : VIDEO_FORMAT.values ())
			if (f.value () == fmt)
				return f;
		return VIDEO_FORMAT.VFMT_YUV420P;
	}

	/** The planes of a frame: Y, U, V of a YUV420P frame, else the whole buffer. */
	private static boolean frameBuffer (RawFrame frame, ByteBuffer[] buffers)
	{
		if (frame.dat == null)
			return false;
		if (buffers.length == 3) {
			int y = frame.frameWidth * frame.frameHeight, uv = y / 4;
			if (frame.dat.length < y + 2 * uv)
				return false;
			buffers[0] = ByteBuffer.wrap (frame.dat, 0, y).slice ();
			buffers[1] = ByteBuffer.wrap (frame.dat, y, uv).slice ();
			buffers[2] = ByteBuffer.wrap (frame.dat, y + uv, uv).slice ();
		} else
			buffers[0] = ByteBuffer.wrap (frame.dat);
		return true;
	}

	private static List<String> jsonList (String json)
	{
		List<String> list = new ArrayList<> ();
		try {
			JSONArray array = new JSONArray (json == null || json.isEmpty () ? "[]" : json);
			for (int i = 0; i < array.length (); i++)
				list.add (array.getString (i));
		} catch (Exception e) {
			// not a list: none
		}
		return list;
	}

	private static HashMap<String, MeetingAttr> pick (Map<String, MeetingAttr> from, List<String> keys)
	{
		HashMap<String, MeetingAttr> result = new HashMap<> ();
		if (from == null)
			return result;
		for (Map.Entry<String, MeetingAttr> e : from.entrySet ())
			if (keys == null || keys.isEmpty () || keys.contains (e.getKey ()))
				result.put (e.getKey (), e.getValue ());
		return result;
	}

	private static Object getAttrs (String owner, String keysJson, String tag, boolean all)
	{
		QualerexVideoCallback cb = meetingCb;
		if (meetingId == 0) {
			CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
			fire (() -> { if (all) cb.getMeetingAllAttrsFail (err, tag); else cb.getMeetingAttrsFail (err, tag); });
			return null;
		}
		HashMap<String, MeetingAttr> result = pick (attrs.get (owner), all ? null : jsonList (keysJson));
		fire (() -> { if (all) cb.getMeetingAllAttrsSuccess (result, tag); else cb.getMeetingAttrsSuccess (result, tag); });
		return null;
	}

	/** set (replace all), addOrUpdate, del, clear of one owner's attributes, then the result and the change. */
	private static Object changeAttrs (String owner, String op, String json, String tag)
	{
		QualerexVideoCallback cb = meetingCb;
		CRVIDEOSDK_ERR_DEF err = meetingId == 0 ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST : OK;
		LinkedHashMap<String, MeetingAttr> map = attrs.computeIfAbsent (owner, k -> new LinkedHashMap<> ());
		HashMap<String, MeetingAttr> adds = new HashMap<> (), updates = new HashMap<> ();
		List<String> dels = new ArrayList<> ();
		if (err == OK) {
			if (op.startsWith ("set") || op.startsWith ("clear")) {
				dels.addAll (map.keySet ());
				map.clear ();
			}
			if (op.startsWith ("del")) {
				for (String key : jsonList (json))
					if (map.remove (key) != null)
						dels.add (key);
			} else if (json != null) {
				try {
					JSONObject obj = new JSONObject (json.isEmpty () ? "{}" : json);
					for (java.util.Iterator<String> it = obj.keys (); it.hasNext ();) {
						String key = it.next ();
						MeetingAttr attr = new MeetingAttr ();
						attr.value = obj.getString (key);
						attr.lastModifyUserID = myUserId;
						attr.lastModifyTs = System.currentTimeMillis () / 1000;
						dels.remove (key);
						(map.put (key, attr) == null ? adds : updates).put (key, attr);
					}
				} catch (Exception e) {
					err = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR;
				}
			}
		}
		CRVIDEOSDK_ERR_DEF rslt = err;
		boolean meeting = owner.isEmpty ();
		fire (() -> {
			switch (op) {
			case "setMeetingAttrs": cb.resetMeetingAttrsRslt (rslt, tag); break;
			case "addOrUpdateMeetingAttrs": cb.addOrUpdateMeetingAttrsRslt (rslt, tag); break;
			case "delMeetingAttrs": cb.delMeetingAttrsRslt (rslt, tag); break;
			case "clearMeetingAttrs": cb.clearMeetingAttrsRslt (rslt, tag); break;
			case "setUserAttrs": cb.setUserAttrsRslt (rslt, tag); break;
			case "addOrUpdateUserAttrs": cb.addOrUpdateUserAttrsRslt (rslt, tag); break;
			case "delUserAttrs": cb.delUserAttrsRslt (rslt, tag); break;
			case "clearUserAttrs": cb.clearUserAttrsRslt (rslt, tag); break;
			}
			if (rslt != OK || adds.isEmpty () && updates.isEmpty () && dels.isEmpty ())
				return;
			if (meeting)
				cb.notifyMeetingAttrsChanged (adds, updates, dels);
			else
				cb.notifyUserAttrsChanged (owner, adds, updates, dels);
		});
		return null;
	}

	private static Object queue (String name, Object[] a)
	{
		QualerexQueueCallback cb = queueCb;
		switch (name) {
		case "setCallback": queueCb = (QualerexQueueCallback) a[0]; return null;
		case "initQueue": fire (() -> cb.initQueueDatRslt (OK, "")); return null;
		case "getServiceQueues": return new ArrayList<Integer> ();
		case "getAllQueueInfo": return new ArrayList<> ();
		case "startService": { int id = (Integer) a[0]; String ext = (String) a[2]; fire (() -> cb.startServiceRslt (id, OK, ext)); return null; }
		case "stopService": { int id = (Integer) a[0]; String ext = (String) a[1]; fire (() -> cb.stopServiceRslt (id, OK, ext)); return null; }
		case "startQueuing": { String ext = (String) a[1]; fire (() -> cb.startQueuingRslt (OK, ext)); return null; }
		case "stopQueuing": { String ext = (String) a[0]; fire (() -> cb.stopQueuingRslt (OK, ext)); return null; }
		}
		return NONE;
	}

	private static Object httpFile (String name, Object[] a)
	{
		QualerexHttpFileMgrCallback cb = httpFileCb;
		switch (name) {
		case "setCallback": httpFileCb = (QualerexHttpFileMgrCallback) a[0]; return null;
		case "startTransferFile": download ((HttpReqInfo) a[0]); return null;
		}
		return NONE;
	}

	/** A download of the HTTP file manager, driven through com.qualerex.tool.HttpRequest as the engine does. */
	static final class Transfer {
		HttpReqInfo req;
		Object request;
		java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream ();
		int total;
	}

	static final Map<Long, Transfer> transfers = new HashMap<> ();
	static long nextTransfer = 1;

	private static Object httpCall (Object request, String method, Class<?>[] types, Object... args)
	{
		try {
			Method m = Class.forName ("com.qualerex.tool.HttpRequest").getDeclaredMethod (method, types);
			m.setAccessible (true);
			return m.invoke (request, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException (e);
		}
	}

	private static void download (HttpReqInfo req)
	{
		Transfer t = new Transfer ();
		t.req = req;
		long ptr = nextTransfer++;
		t.request = httpCall (null, "createHttpRequest", new Class<?>[] { String.class, long.class }, req.httpUrl, ptr);
		if (t.request == null) {
			QualerexHttpFileMgrCallback cb = httpFileCb;
			fire (() -> cb.fileFinished (req.filePathName, 1));
			return;
		}
		transfers.put (ptr, t);
		QualerexHttpFileMgrCallback cb = httpFileCb;
		fire (() -> cb.fileStateChanged (req.filePathName, HTTP_TRANSFER_STATE.HTTPFILE_TRANSFERING));
		ArrayList<String> headers = new ArrayList<> ();
		for (Map.Entry<String, String> h : req.extHeaders.entrySet ())
			headers.add (h.getKey () + ":" + h.getValue ());
		httpCall (t.request, "StartReq", new Class<?>[] { String.class, int.class, ArrayList.class }, "GET", 0, headers);
	}

	/** The callbacks of HttpRequest (on the main thread): request sent, headers, data read, failure. */
	private static Object httpRequest (Object self, String name, Object[] a)
	{
		Transfer t = transfers.get ((Long) a[0]);
		if (t == null)
			return NONE;
		QualerexHttpFileMgrCallback cb = httpFileCb;
		String file = t.req.filePathName;
		switch (name) {
		case "sendRequestComplete": httpCall (self, "SendContentFinished", new Class<?>[0]); return null;
		case "httpHeaderAvaliable":
			t.total = (Integer) a[1];
			httpCall (self, "readData", new Class<?>[] { int.class }, 8192);
			return null;
		case "readDataComplete": {
			int len = (Integer) a[2];
			if (len > 0) {
				t.got.write ((byte[]) a[1], 0, len);
				int done = t.got.size ();
				fire (() -> cb.fileProgress (file, done, t.total));
				httpCall (self, "readData", new Class<?>[] { int.class }, 8192);
				return null;
			}
			int err = 0;
			try (java.io.FileOutputStream out = new java.io.FileOutputStream (file)) {
				t.got.writeTo (out);
			} catch (java.io.IOException e) {
				err = 2;
			}
			finish (self, (Long) a[0], err);
			return null;
		}
		case "httpRequestFailed": finish (self, (Long) a[0], (Integer) a[1]); return null;
		}
		return NONE;
	}

	private static void finish (Object request, long ptr, int err)
	{
		Transfer t = transfers.remove (ptr);
		httpCall (request, "close", new Class<?>[0]);
		QualerexHttpFileMgrCallback cb = httpFileCb;
		String file = t.req.filePathName;
		fire (() -> {
			cb.fileFinished (file, err);
			cb.fileStateChanged (file, HTTP_TRANSFER_STATE.HTTPFILE_FINISHED);
		});
	}

	private static Object capture (String method, Class<?>[] types, Object target, Object... args)
	{
		try {
			Method m = Class.forName ("com.qualerex.screencapture.ScreenCapture").getDeclaredMethod (method, types);
			m.setAccessible (true);
			return m.invoke (target, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException (e);
		}
	}

	/** The natives of ScreenCapture: the consent's result, then each captured image. */
	private static Object screenCapture (String name, Object[] a)
	{
		QualerexVideoCallback cb = meetingCb;
		switch (name) {
		case "requestScreenSharePermissionRslt": {
			log.add ("requestScreenSharePermissionRslt:" + a[0]);
			boolean started = (Boolean) a[0]
				&& (Boolean) capture ("startScreenCapture", new Class<?>[0], capture ("getInstance", new Class<?>[0], null));
			if (started)
				sharer = myUserId;
			fire (() -> {
				cb.startScreenShareRslt (started ? OK : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CATCH_SCREEN_ERR);
				if (started)
					cb.notifyScreenShareStarted ();
			});
			return null;
		}
		case "onCaptureScreen": {
			ByteBuffer buffer = (ByteBuffer) a[0];
			int width = (Integer) a[1], height = (Integer) a[2], stride = (Integer) a[3];
			RawFrame frame = new RawFrame ();
			frame.fmt = VIDEO_FORMAT.VFMT_ARGB32;
			frame.frameWidth = width;
			frame.frameHeight = height;
			frame.dat = new byte[width * height * 4];
			for (int y = 0; y < height; y++) {
				buffer.position (y * stride);
				buffer.get (frame.dat, y * width * 4, width * 4);
			}
			frame.frameTime = System.nanoTime ();
			screenFrame = frame;
			return null;
		}
		}
		return NONE;
	}

	/** The shared screen as a bitmap (RGBA bytes of the ARGB32 frame). */
	private static Object screenBitmap ()
	{
		RawFrame frame = screenFrame;
		if (frame == null)
			return null;
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap (frame.frameWidth, frame.frameHeight, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer (ByteBuffer.wrap (frame.dat));
		return bitmap;
	}

	static volatile CameraBase camera;
	static Thread cameraThread;

	/** The capture of the open local camera (VideoCatch, or Camera2Catch where the SDK supports Camera2), null when none. */
	public static CameraBase camera () { return camera; }

	/**
	 * Opens camera videoId-1 (1 front, 2 back) through VideoCatch, or Camera2Catch where
	 * Camera2Catch.supportCamera2(), and takes its frames as the engine's capture thread does. A
	 * host without that camera (a bare test device) opens the video without frames.
	 */
	private static boolean startCamera (short videoId)
	{
		stopCamera ();
		boolean camera2 = Camera2Catch.supportCamera2 ();
		String[] devices = (camera2 ? Camera2Catch.EnumerateDeviceNames () : VideoCatch.EnumerateDeviceNames ()).split (";");
		if (devices.length < videoId || devices[videoId - 1].isEmpty ())
			return true;
		String device = devices[videoId - 1].split (":")[0];
		int width = videoCfg.size.width, height = videoCfg.size.height;
		CameraBase capture = camera2 ? new Camera2Catch (videoId) : new VideoCatch (videoId);
		if (!capture.openDevice (device) || !capture.startCap (15,
				camera2 ? android.graphics.ImageFormat.YUV_420_888 : android.graphics.ImageFormat.NV21, width, height)) {
			capture.destroy ();
			return false;
		}
		camera = capture;
		String me = myUserId;
		cameraThread = new Thread (() -> {
			while (camera == capture) {
				RawFrame frame = camera2 ? takeImage ((Camera2Catch) capture) : takeFrame ((VideoCatch) capture, width, height);
				if (frame != null) {
					videoFrame (me, videoId, frame);
					continue;
				}
				try {
					Thread.sleep (10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "QualerexEngine.capture");
		cameraThread.setDaemon (true);
		cameraThread.start ();
		return true;
	}

	private static RawFrame takeFrame (VideoCatch capture, int width, int height)
	{
		byte[] nv21 = capture.getRawData ();
		if (nv21 == null)
			return null;
		RawFrame frame = i420 (nv21, width, height);
		try {
			Method release = VideoCatch.class.getDeclaredMethod ("releaseData", byte[].class);
			release.setAccessible (true);
			release.invoke (capture, (Object) nv21);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException (e);
		}
		return frame;
	}

	/** A YUV_420_888 image of Camera2Catch to YUV420P. */
	private static RawFrame takeImage (Camera2Catch capture)
	{
		android.media.Image image = capture.acquireLatestImage ();
		if (image == null)
			return null;
		RawFrame frame = null;
		android.media.Image.Plane[] planes = image.getPlanes ();
		if (planes != null && planes.length == 3) {
			frame = new RawFrame ();
			frame.fmt = VIDEO_FORMAT.VFMT_YUV420P;
			frame.frameWidth = image.getWidth ();
			frame.frameHeight = image.getHeight ();
			frame.dat = new byte[frame.frameWidth * frame.frameHeight * 3 / 2];
			int at = 0;
			for (int p = 0; p < 3; p++) {
				int w = p == 0 ? frame.frameWidth : frame.frameWidth / 2, h = p == 0 ? frame.frameHeight : frame.frameHeight / 2;
				ByteBuffer buffer = planes[p].getBuffer ();
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++)
						frame.dat[at++] = buffer.get (y * planes[p].getRowStride () + x * planes[p].getPixelStride ());
			}
			frame.frameTime = image.getTimestamp ();
		}
		capture.releaseImage ();
		return frame;
	}

	private static void stopCamera ()
	{
		CameraBase capture = camera;
		camera = null;
		if (capture != null)
			capture.destroy ();
	}

	/** NV21 (Y, then V and U interleaved) to YUV420P (Y, U, V planes). */
	private static RawFrame i420 (byte[] nv21, int width, int height)
	{
		int y = width * height, uv = y / 4;
		RawFrame frame = new RawFrame ();
		frame.fmt = VIDEO_FORMAT.VFMT_YUV420P;
		frame.frameWidth = width;
		frame.frameHeight = height;
		frame.dat = new byte[y + 2 * uv];
		System.arraycopy (nv21, 0, frame.dat, 0, y);
		for (int i = 0; i < uv; i++) {
			frame.dat[y + i] = nv21[y + 2 * i + 1];
			frame.dat[y + uv + i] = nv21[y + 2 * i];
		}
		frame.frameTime = System.nanoTime ();
		return frame;
	}
}
