/*
 * Runs a whole SDK session as one test and prints the results instead of asserting: init, login,
 * create and enter a meeting, open mic and video, set and read an attribute, send a custom
 * message, then exit, log out and uninit. Unlike the SdkCase tests it does its own setup and
 * tear-down and registers only the manager and meeting callbacks. It turns on calls.print. The
 * user and server come from system properties.
 */
package videosdk;

import org.robolectric.RuntimeEnvironment;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import host.HostRunner;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The video SDK's start: init, login, create a meeting, enter it, open mic and video, set and read
 * a meeting attribute, send a custom message, exit, logout, uninit, against the engine stand-in;
 * prints each callback that came back. Input: -Dvideo.user, -Dvideo.server (default loopback).
 */
@RunWith(HostRunner.class)
public class VideoSdkStart {
	@Test
	public void start ()
	{
		String user = System.getProperty ("video.user", "13000000000");
		Calls calls = new Calls ();
		calls.print = true;
		// the phone's two cameras
		for (int id = 0; id < 2; id++) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo ();
			// Unlike SdkCase, facing is set to the id itself; in Android's constants 0 is back and
			// 1 is front.
			info.facing = id;
			org.robolectric.shadows.ShadowCamera.addCameraInfo (id, info);
		}
		QualerexVideoSDK sdk = QualerexVideoSDK.getInstance ();
		sdk.setServerAddr (System.getProperty ("video.server", "127.0.0.1"));
		System.out.println ("init: " + sdk.init (RuntimeEnvironment.getApplication (), new SdkInitDat ())
			+ ", version " + sdk.GetQualerexVideoSDKVer () + ", server " + sdk.serverAddr ());
		QualerexVideoMgr mgr = QualerexVideoMgr.getInstance ();
		QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance ();
		QualerexVideoMgr.QualerexVideoMgrCallback mgrCb = calls.of (QualerexVideoMgr.QualerexVideoMgrCallback.class);
		QualerexVideoMeeting.QualerexVideoCallback meetingCb = calls.of (QualerexVideoMeeting.QualerexVideoCallback.class);
		mgr.registerCallback (mgrCb);
		meeting.registerCallback (meetingCb);

		LoginDat login = new LoginDat ();
		login.authAcnt = user;
		login.authPswd = "e10adc3949ba59abbe56e057f20f883e";
		login.nickName = "start";
		login.privAcnt = user;
		// The second argument is a cookie that the login callbacks echo back.
		mgr.login (login, "login");
		Calls.settle ();
		mgr.createMeeting ("会诊系统", false, "start");
		Calls.settle ();
		// The new meeting's id is the first key in the engine's map.
		int id = qualerex.engine.VideoEngine.meetings ().keySet ().iterator ().next ();
		System.out.println ("meeting " + id + ", password " + qualerex.engine.VideoEngine.meetings ().get (id));
		meeting.enterMeeting (id);
		Calls.settle ();
		// The user id is read back from the meeting rather than reused from the login data.
		String me = meeting.getMyUserID ();
		meeting.openMic (me);
		meeting.openVideo (me);
		// Settling before printing makes sure the mic and video changes have been applied.
		Calls.settle ();
		System.out.println ("members: " + meeting.getAllMembers ().size () + ", audio " + meeting.getAudioStatus (me)
			+ ", video " + meeting.getVideoStatus (me));
		HashMap<String, String> attrs = new HashMap<> ();
		attrs.put ("CoHost", me);
		meeting.addOrUpdateMeetingAttrs (attrs, null, "set");
		meeting.getMeetingAttrs (Arrays.asList ("CoHost"), "get");
		meeting.sendMeetingCustomMsg ("hello", "msg");
		Calls.settle ();
		meeting.exitMeeting ();
		mgr.logout ();
		mgr.unregisterCallback (mgrCb);
		meeting.unregisterCallback (meetingCb);
		sdk.uninit ();
		// Printed after uninit, which shows the membership state as the singleton reports it
		// afterwards.
		System.out.println ("in meeting after exit: " + meeting.isUserInMeeting (me));
	}
}
