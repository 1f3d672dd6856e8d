/*
 * Tests the manager level of the SDK: init and uninit as seen in the engine log, login failure and
 * success, the line-off notice, logout, meeting creation and destruction, point-to-point commands,
 * and a sweep over API groups that only need to reach their callbacks. SdkCase supplies the
 * initialised SDK and the recorders. The tests use the engine's hooks for events from the server
 * side and compare the recorded callback strings.
 */
package videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualerex.cloudroomvideosdk.QualerexQueue;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import host.HostRunner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import qualerex.engine.VideoEngine;

/** The SDK's own jobs: init, login, meetings, commands, and the API groups the app does not use. */
@RunWith(HostRunner.class)
public class VideoSdkTest extends SdkCase {
	@Test
	public void initWiresTheDispatchersAndUninitUndoesIt () throws Exception
	{
		assertTrue (sdk.isInitSuccess ());
		// The first engine log entry records the init call.
		assertTrue (VideoEngine.log ().toString (), VideoEngine.log ().get (0).contains ("initSDK supportOpenGLES20"));
		sdk.writeLog (SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, "n=%d", 7);
		// Entries read level, colon, formatted text; by this assertion INFO is level 1, and the
		// arguments are applied, so n=%d with 7 gives n=7.
		assertEquals ("1:n=7", VideoEngine.log ().get (1));
		sdk.uninit ();
		assertFalse (sdk.isInitSuccess ());
		sdk.writeLog (SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, "dropped");
		// After uninit the log is empty and further writes are dropped.
		assertTrue (VideoEngine.log ().isEmpty ());
		// off the main thread init is refused
		AtomicReference<Throwable> thrown = new AtomicReference<> ();
		// Init from a non-main thread throws a RuntimeException, which is caught into the
		// AtomicReference because it would otherwise be lost with the thread; join() makes it
		// visible.
		Thread t = new Thread (() -> {
			try {
				sdk.init (RuntimeEnvironment.getApplication (), new SdkInitDat ());
			} catch (Throwable e) {
				thrown.set (e);
			}
		});
		t.start ();
		t.join ();
		assertTrue (thrown.get () instanceof RuntimeException);
		assertFalse (sdk.isInitSuccess ());
	}

	@Test
	public void loginLogoutAndLineOff ()
	{
		LoginDat d = new LoginDat ();
		d.authAcnt = "13000000000";
		d.authPswd = "";
		mgr.login (d, "x");
		Calls.settle ();
		// An empty password fails with ANCTPSWD_ERR, and the cookie x is echoed back.
		assertEquals (Arrays.asList ("loginFail(CRVIDEOSDK_ANCTPSWD_ERR, x)"), calls.take ());
		d.authPswd = "pswd";
		mgr.login (d, "x");
		Calls.settle ();
		assertEquals (Arrays.asList ("loginSuccess(13000000000, x)"), calls.take ());
		VideoEngine.lineOff (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_KICKOUT_BY_RELOGIN);
		Calls.settle ();
		assertEquals (Arrays.asList ("lineOff(CRVIDEOSDK_KICKOUT_BY_RELOGIN)"), calls.take ());
		login ("u1");
		mgr.logout ();
		mgr.createMeeting ("after");
		Calls.settle ();
		// The login helper passes no cookie, hence the empty one; after logout, createMeeting
		// fails with NOT_LOGIN.
		assertEquals (Arrays.asList ("loginSuccess(u1, )", "createMeetingFail(CRVIDEOSDK_NOT_LOGIN, after)"), calls.take ());
	}

	@Test
	public void createAndDestroyMeeting ()
	{
		login ("u1");
		calls.take ();
		ArrayList<MeetInfo> created = new ArrayList<> ();
		// A second callback that overrides only createMeetingSuccess is registered next to the
		// recorder to capture the MeetInfo object itself.
		com.qualerex.cloudroomvideosdk.CRMgrCallback app = new com.qualerex.cloudroomvideosdk.CRMgrCallback () {
			@Override
			public void createMeetingSuccess (MeetInfo info, String exData)
			{
				created.add (info);
			}
		};
		mgr.registerCallback (app);
		// the app's call: the password and audio flag are not passed on, the tag is
		mgr.createMeeting ("会诊系统", false, "YunWuHelper");
		Calls.settle ();
		mgr.unregisterCallback (app);
		assertEquals (1, created.size ());
		MeetInfo info = created.get (0);
		// The password handed to the app matches the one the engine stores for that id.
		assertEquals (info.pswd, VideoEngine.meetings ().get (info.ID));
		assertTrue (calls.take ().get (0).startsWith ("createMeetingSuccess("));
		mgr.destroyMeeting (info.ID);
		// Destroying the same id a second time gives MEETNOTEXIST.
		mgr.destroyMeeting (info.ID);
		Calls.settle ();
		assertEquals (Arrays.asList ("destroyMeetingRslt(CRVIDEOSDK_NOERR, )", "destroyMeetingRslt(CRVIDEOSDK_MEETNOTEXIST, )"), calls.take ());
	}

	@Test
	public void sendCmdReachesTheTarget ()
	{
		login ("u1");
		calls.take ();
		// sendCmd returns a task id, which is used to match its result callback.
		String task = mgr.sendCmd ("u1", "{\"cmd\":1}");
		assertNotNull (task);
		// An empty target fails with SENDDATA_TARGETINVALID, and the failure still gets its own
		// task id.
		String lost = mgr.sendCmd ("", "x");
		VideoEngine.peerSendsCmd ("u2", "hi");
		Calls.settle ();
		// A command to oneself yields the send result followed by its delivery.
		assertEquals (Arrays.asList ("sendCmdRlst(" + task + ", CRVIDEOSDK_NOERR, )", "notifyCmdData(u1, {\"cmd\":1})",
			"sendCmdRlst(" + lost + ", CRVIDEOSDK_SENDDATA_TARGETINVALID, )", "notifyCmdData(u2, hi)"), calls.take ());
	}

	@Test
	public void unusedGroupsReachTheirDispatchers ()
	{
		enter ("u1");
		mgr.call ("u2", new MeetInfo (), "");
		mgr.invite ("u2", "", "i");
		mgr.getUserStatus ("s");
		mgr.sendBuffer ("u1", "buf");
		QualerexQueue.getInstance ().initQueue ("");
		meeting.startRecording (new RecordCfg ());
		meeting.createLocMixer ("m1", new MixerCfg (), new ArrayList<> ());
		meeting.getNetDiskSummary ();
		meeting.startPlayMedia ("/tmp/a.mp4", false, false);
		Calls.settle ();
		String got = calls.take ().toString ();
		// Each expectation is a substring of the whole list's text; the prefixes stand in for
		// callbacks whose remaining arguments are not fixed.
		for (String expected : new String[] { "callSuccess(u2, )", "inviteSuccess(u2, i)", "getUserStatusRslt(CRVIDEOSDK_NOERR",
				"notifyBufferData(u1, buf)", "initQueueDatRslt(CRVIDEOSDK_NOERR, )",
				"recordStateChanged(2)", "locMixerStateChanged(m1, MIXER_RUNNING)", "getNetDiskSummaryRslt(", "notifyMediaStart(u1)" })
			if (!got.contains (expected))
				fail (expected + " not in " + got);
	}
}
