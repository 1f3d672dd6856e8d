/*
 * Base class for the SDK tests. Before each test it clears two cached singletons, registers two
 * camera records, initialises the SDK on the Robolectric application and registers a recording
 * proxy on each of four callback interfaces. After the test it unregisters those proxies,
 * uninitialises the SDK and resets VideoEngine. The login and enter helpers settle after each
 * step; enter also discards the callbacks those steps produced.
 */
package videosdk;

import static org.junit.Assert.assertEquals;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr;
import com.qualerex.cloudroomvideosdk.QualerexQueue;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import qualerex.engine.VideoEngine;

/** An initialised SDK with recording callbacks; undone after each test (the SDK's singletons outlive it). */
abstract class SdkCase {
	/**
	 * JUnit 4 makes a new instance for each test method, so every test gets its own recorder while
	 * the SDK singletons stay shared.
	 */
	final Calls calls = new Calls ();
	final QualerexVideoSDK sdk = QualerexVideoSDK.getInstance ();
	final QualerexVideoMgr mgr = QualerexVideoMgr.getInstance ();
	final QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance ();
	/**
	 * The registered proxies are kept so uninitSdk can unregister exactly these objects.
	 */
	QualerexVideoMgr.QualerexVideoMgrCallback mgrCb;
	QualerexVideoMeeting.QualerexVideoCallback meetingCb;
	QualerexQueue.QualerexQueueCallback queueCb;
	QualerexHttpFileMgr.QualerexHttpFileMgrCallback fileCb;

	@Before
	public void initSdk () throws Exception
	{
		// singletons that keep the first test's Application
		for (String type : new String[] { "com.qualerex.tool.MeetingHelper", "com.qualerex.screencapture.ScreenCapture" }) {
			// Each listed class keeps its singleton in a static mInstance field, which is set to
			// null by reflection.
			java.lang.reflect.Field f = Class.forName (type).getDeclaredField ("mInstance");
			f.setAccessible (true);
			f.set (null, null);
		}
		// a phone's two cameras
		for (int id = 0; id < 2; id++) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo ();
			info.facing = id == 0 ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
			org.robolectric.shadows.ShadowCamera.addCameraInfo (id, info);
		}
		// Init has to succeed before any callback is registered; a failure here stops the test at
		// once.
		assertEquals (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, sdk.init (RuntimeEnvironment.getApplication (), new SdkInitDat ()));
		mgr.registerCallback (mgrCb = calls.of (QualerexVideoMgr.QualerexVideoMgrCallback.class));
		meeting.registerCallback (meetingCb = calls.of (QualerexVideoMeeting.QualerexVideoCallback.class));
		QualerexQueue.getInstance ().registerCallback (queueCb = calls.of (QualerexQueue.QualerexQueueCallback.class));
		QualerexHttpFileMgr.getInstance ().registerCallback (fileCb = calls.of (QualerexHttpFileMgr.QualerexHttpFileMgrCallback.class));
	}

	@After
	public void uninitSdk ()
	{
		mgr.unregisterCallback (mgrCb);
		meeting.unregisterCallback (meetingCb);
		QualerexQueue.getInstance ().unregisterCallback (queueCb);
		QualerexHttpFileMgr.getInstance ().unregisterCallback (fileCb);
		// Callbacks are unregistered before uninit, and the engine is reset last.
		sdk.uninit ();
		VideoEngine.reset ();
	}

	void login (String user)
	{
		LoginDat d = new LoginDat ();
		d.authAcnt = user;
		// Any non-empty password is accepted here; VideoSdkTest shows that an empty one fails.
		d.authPswd = "pswd";
		d.privAcnt = user;
		mgr.login (d);
		Calls.settle ();
	}

	/** Logs in, creates a meeting and enters it through the app's call (the deprecated 4-argument one). */
	int enter (String user)
	{
		login (user);
		mgr.createMeeting ("");
		Calls.settle ();
		// Takes the first meeting id in the engine's map, which is fine because the reset after
		// each test leaves only the meeting created here.
		int id = VideoEngine.meetings ().keySet ().iterator ().next ();
		// The password is the map value for that id.
		meeting.enterMeeting (id, VideoEngine.meetings ().get (id), user, "nick");
		Calls.settle ();
		// Drops the callbacks from login, creation and entry, so the test's assertions see only
		// what it causes.
		calls.take ();
		return id;
	}
}
