/*
 * Drives YunWuMeetingActivity against the engine in qualerex.engine: Meeting sets up a room and
 * joins it, Heard records listener callbacks as strings, and settle runs pending work after each
 * action. The tests follow the host's entry and member tracking, a failed entry, the control
 * buttons and their lock, the relay of activity state together with QR sharing and the exit
 * prompt, paging to the video wall, tile swapping, and co-host detection from a meeting attribute.
 * Assertions read the SDK singleton's audio, video and speaker state, the messages the engine
 * recorded as sent, and static fields of YunWuInstruct and YunWuContent. Meeting.cleanUp runs
 * after each test, because the singleton and those statics outlive a test.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.CommonWebPhoneActivity;
import com.briletix.yunwulibrary.InActivityStateListener;
import com.briletix.yunwulibrary.InEnterRoomSuccessListener;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.YunWuHelper;
import com.briletix.yunwulibrary.YunWuInstruct;
import com.briletix.yunwulibrary.YunWuMeetingActivity;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import host.HostRunner;
import qualerex.engine.VideoEngine;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The meeting screen opened by JoinYunWuMeet. */
@RunWith(HostRunner.class)
public class MeetingScreenTest {
	/**
	 * The SDK singleton whose state the tests read; Heard gathers callbacks, which take() returns
	 * and clears.
	 */
	QualerexVideoMeeting sdk = QualerexVideoMeeting.getInstance ();
	Heard heard = new Heard ();

	@After
	public void leave ()
	{
		Meeting.cleanUp ();
	}

	static String title (YunWuMeetingActivity screen)
	{
		// The title shows the room followed by the online count.
		return ((TextView) screen.findViewById (R.id.Txt_Title)).getText ().toString ();
	}

	static void click (YunWuMeetingActivity screen, int id)
	{
		// settle follows each click so that any dialogs, toasts and SDK callbacks it causes are in
		// place before the assertions.
		screen.findViewById (id).performClick ();
		settle ();
	}

	static void answer (int button)
	{
		// Presses a button on the most recent AlertDialog, so it must be called right after the
		// action that showed that dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog ();
		dialog.getButton (button).performClick ();
		settle ();
	}

	@Test
	public void hostEntersSetsTheMainVideoAndFollowsTheMembers ()
	{
		Meeting m = new Meeting ("13800000021");
		// Recording the size of the sent list first lets sentSince return only the messages sent
		// from this join onward.
		int sent = VideoEngine.sent ().size ();
		ActivityController<YunWuMeetingActivity> c = m.join (m.pswd, true, heard.of (InEnterRoomSuccessListener.class));
		YunWuMeetingActivity screen = c.get ();
		assertTrue (screen.IsInRoomSuccess);
		assertEquals (List.of ("OnEnterYunWuRoomSuccess(" + m.room + ")"), heard.take ());
		assertEquals (m.me, sdk.getMainVideo ());
		// XMPMainVideo holds the main video as the user id, a dot and video id 1.
		assertEquals (m.me + ".1", YunWuInstruct.XMPMainVideo);
		assertEquals (ASTATUS.AOPEN, sdk.getAudioStatus (m.me));
		assertEquals (VSTATUS.VOPEN, sdk.getVideoStatus (m.me));
		// A sent message is recorded as its target and then its text; here the target is * and the
		// host announces itself with a HostInfo instruction.
		assertTrue (Meeting.sentSince (sent).contains ("* BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"HostInfo\",\"Data\":\"" + m.me + "\"}"));
		assertEquals (m.room + " (在线1人)", title (screen));

		sent = VideoEngine.sent ().size ();
		VideoEngine.peerEnters ("13800000022", "李医生");
		settle ();
		assertEquals (m.room + " (在线2人)", title (screen));
		// The list's text is also passed as the assertion message, so a failure shows its
		// contents.
		assertTrue (YunWuInstruct.RoomVideoList.toString (), YunWuInstruct.RoomVideoList.toString ().contains ("13800000022.-111"));
		// A member who enters gets the HostInfo message addressed to that member alone.
		assertEquals (List.of ("13800000022 BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"HostInfo\",\"Data\":\"" + m.me + "\"}"),
			Meeting.sentSince (sent));

		// the last other member leaves: the screen closes
		VideoEngine.peerLeaves ("13800000022");
		settle ();
		assertEquals (List.of ("OnExitYunWuRoom(" + m.room + ")"), heard.take ());
		assertTrue (screen.isFinishing ());
		// Closing the screen also takes the user out of the meeting.
		assertFalse (sdk.isUserInMeeting (m.me));
	}

	@Test
	public void entryRetriesThenTheErrorDialogLeaves ()
	{
		Meeting m = new Meeting ("13800000023");
		// With a wrong password, entry fails and IsInRoomSuccess stays false.
		ActivityController<YunWuMeetingActivity> c = m.join ("wrong", true, heard.of (InEnterRoomSuccessListener.class));
		YunWuMeetingActivity screen = c.get ();
		assertFalse (screen.IsInRoomSuccess);
		// the speaker button may be tapped before the room is entered
		click (screen, R.id.Img_Speaker);

		// The latest dialog is the entry error; its positive button leaves the room and finishes
		// the screen.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog ();
		assertEquals ("加入会议失败", shadowOf (error).getMessage ().toString ());
		answer (AlertDialog.BUTTON_POSITIVE);
		assertEquals (List.of ("OnExitYunWuRoom(" + m.room + ")"), heard.take ());
		assertTrue (screen.isFinishing ());
	}

	@Test
	public void buttonsSwitchMicCameraSpeakerAndTheLockBlocksThem ()
	{
		Meeting m = new Meeting ("13800000024");
		YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		VideoEngine.peerEnters ("13800000025", "李医生");
		settle ();

		click (screen, R.id.Img_MainPageMicroPhone);
		assertEquals (ASTATUS.ACLOSE, sdk.getAudioStatus (m.me));
		click (screen, R.id.Img_MainPageMicroPhone);
		assertEquals (ASTATUS.AOPEN, sdk.getAudioStatus (m.me));

		click (screen, R.id.Img_MainPageMyCamera);
		assertEquals (VSTATUS.VCLOSE, sdk.getVideoStatus (m.me));
		// Closing the camera also marks local video 1 as disabled in the SDK's attributes.
		assertTrue (sdk.getLocVideoAttributes ((short) 1).disabled);
		click (screen, R.id.Img_MainPageMyCamera);
		assertEquals (VSTATUS.VOPEN, sdk.getVideoStatus (m.me));

		// The speaker is turned off first so the click toggles from a known state.
		sdk.setSpeakerOut (false);
		click (screen, R.id.Img_Speaker);
		assertTrue (sdk.getSpeakerOut ());

		int sent = VideoEngine.sent ().size ();
		click (screen, R.id.Img_FrontBackCameras);
		// Switching cameras makes video 2 the default and sends a DeleteVideo for video 1 to every
		// member.
		assertEquals (2, sdk.getDefaultVideo (m.me));
		assertEquals (List.of ("* BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"DeleteVideo\",\"VideoInfo\":\"" + m.me + ".1\"}"),
			Meeting.sentSince (sent));

		// Img_Lock toggles a lock: while it is set, the mic click only shows a toast and the audio
		// stays open, and a second Img_Lock click releases it.
		click (screen, R.id.Img_Lock);
		click (screen, R.id.Img_MainPageMicroPhone);
		assertEquals ("请先解除锁定", ShadowToast.getTextOfLatestToast ());
		assertEquals (ASTATUS.AOPEN, sdk.getAudioStatus (m.me));
		click (screen, R.id.Img_Lock);
		click (screen, R.id.Img_MainPageMicroPhone);
		assertEquals (ASTATUS.ACLOSE, sdk.getAudioStatus (m.me));
	}

	@Test
	public void stateRelayScanCodeAndExitWithConfirmation ()
	{
		Meeting m = new Meeting ("13800000026");
		// The activity-state listener is set on the helper singleton, not on the screen.
		BrileTixYunWuHelper.Instance ().SetActivityStateListener (heard.of (InActivityStateListener.class));
		InEnterRoomSuccessListener room = heard.of (InEnterRoomSuccessListener.class);
		ActivityController<YunWuMeetingActivity> c = m.join (m.pswd, true, room);
		YunWuMeetingActivity screen = c.get ();
		VideoEngine.peerEnters ("13800000027", "李医生");
		settle ();
		// This take() drains the entry callback, so later checks see only new events.
		heard.take ();

		// the QR share button turns the camera off and hands the room to the app
		click (screen, R.id.Img_ShareScan);
		assertEquals (VSTATUS.VCLOSE, sdk.getVideoStatus (m.me));
		assertEquals (List.of ("OnScanQRCode(" + m.room + ", " + m.pswd + ", true)"), heard.take ());
		c.pause ().stop ();
		c.restart ().start ().resume ();
		settle ();
		// Stopping reports state 1 and coming back reports 0; the camera the scan button closed is
		// open again on return.
		assertEquals (List.of ("OnVideoActivityStateChange(1)", "OnVideoActivityStateChange(0)"), heard.take ());
		assertEquals (VSTATUS.VOPEN, sdk.getVideoStatus (m.me));

		BrileTixYunWuHelper.Instance ().MeetingOpenUrl ("http://127.0.0.1:1/case.html");
		// MeetingOpenUrl starts the page from the meeting screen, with the url in webview_url.
		Intent page = shadowOf (screen).getNextStartedActivity ();
		assertEquals (CommonWebPhoneActivity.class.getName (), page.getComponent ().getClassName ());
		assertEquals ("http://127.0.0.1:1/case.html", page.getStringExtra ("webview_url"));

		click (screen, R.id.Txt_Close);
		assertEquals ("确定退出会议吗？", shadowOf (ShadowAlertDialog.getLatestAlertDialog ()).getMessage ().toString ());
		answer (AlertDialog.BUTTON_NEGATIVE);
		// The negative answer keeps the user in the meeting.
		assertTrue (sdk.isUserInMeeting (m.me));
		click (screen, R.id.Txt_Close);
		answer (AlertDialog.BUTTON_POSITIVE);
		assertEquals (List.of ("OnExitYunWuRoom(" + m.room + ")"), heard.take ());
		assertFalse (sdk.isUserInMeeting (m.me));
		c.pause ().stop ().destroy ();
		// Destroy reports state 2, separately from the exit callback.
		assertEquals (List.of ("OnVideoActivityStateChange(2)"), heard.take ());
	}

	@Test
	public void swipingOpensAWallPageWithTheMembersTiles ()
	{
		Meeting m = new Meeting ("13800000028");
		YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		VideoEngine.peerEnters ("13800000029", "李医生");
		sdk.openVideo ("13800000029");
		settle ();
		androidx.viewpager.widget.ViewPager pager = screen.findViewById (R.id.vp_main);
		// The adapter count is read before the swipe; the wall page reached after it is item 1.
		assertEquals (1, pager.getAdapter ().getCount ());
		int w = pager.getWidth (), y = pager.getHeight () / 2;
		assertTrue (w > 0);
		long t = android.os.SystemClock.uptimeMillis ();
		// A drag from near the right edge to x=10, in 20-pixel steps 10 ms apart, makes a leftward
		// swipe.
		pager.dispatchTouchEvent (android.view.MotionEvent.obtain (t, t, android.view.MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int x = w - 30; x > 10; x -= 20)
			pager.dispatchTouchEvent (android.view.MotionEvent.obtain (t, t += 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		pager.dispatchTouchEvent (android.view.MotionEvent.obtain (t, t += 10, android.view.MotionEvent.ACTION_UP, 10, y, 0));
		settle ();
		// the fling's last frame
		shadowOf (android.os.Looper.getMainLooper ()).idleFor (java.time.Duration.ofSeconds (1));
		// computeScroll is called by hand, after the clock has moved, so the scroller's final
		// position is applied.
		pager.computeScroll ();
		pager.computeScroll ();
		shadowOf (android.os.Looper.getMainLooper ()).idleFor (java.time.Duration.ofMillis (100));
		assertEquals (1, pager.getCurrentItem ());
		List<String> tiles = new java.util.ArrayList<> ();
		// Tiles are gathered only from VideoWallView children, walking into their nested groups.
		for (int i = 0; i < pager.getChildCount (); i++)
			if (pager.getChildAt (i) instanceof com.briletix.yunwulibrary.VideoWallView)
				collect (pager.getChildAt (i), tiles);
		// The wall lists the local video first and then the member who opened a camera, each as
		// user id and video id.
		assertEquals (List.of (m.me + ".1", "13800000029.1"), tiles);
	}

	@Test
	public void tappingATileSwapsItsVideoWithTheMainView ()
	{
		Meeting m = new Meeting ("13800000030");
		YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		com.briletix.yunwulibrary.VideoView main = screen.findViewById (R.id.Video_Main), tile = new com.briletix.yunwulibrary.VideoView (screen);
		// the keys ShowVideoView gives a view, as the swap reads them
		YunWuHelper.getInstance ().HideVideoView (main);
		YunWuHelper.getInstance ().ShowVideoView (main, new UsrVideoId (m.me, (short) 1), m.me + ".1");
		YunWuHelper.getInstance ().ShowVideoView (tile, new UsrVideoId ("13800000031", (short) 1), "13800000031.1");
		// OnVideoViewClick swaps both the tag and the UsrVideoId between the clicked tile and the
		// main view.
		screen.OnVideoViewClick (tile);
		assertEquals ("13800000031.1", main.getTag ());
		assertEquals ("13800000031", main.getUsrVideoId ().userId);
		assertEquals (m.me + ".1", tile.getTag ());
		assertEquals (m.me, tile.getUsrVideoId ().userId);
	}

	static void collect (android.view.View view, List<String> tiles)
	{
		// Adds the video info of each VideoView that has one, in child order, and recurses into
		// any other view group; other views are skipped.
		if (view instanceof com.briletix.yunwulibrary.VideoView) {
			com.briletix.yunwulibrary.VideoView tile = (com.briletix.yunwulibrary.VideoView) view;
			if (tile.getUsrVideoInfo () != null)
				tiles.add (tile.getUsrVideoInfo ().toString ());
		} else if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount (); i++)
				collect (((android.view.ViewGroup) view).getChildAt (i), tiles);
	}

	@Test
	public void theCoHostAttributeMakesAMemberCoHost ()
	{
		Meeting m = new Meeting ("13800000020");
		// This join passes false where the other tests pass true, and IsCoHost starts out false.
		m.join (m.pswd, false, null);
		assertFalse (com.briletix.yunwulibrary.YunWuContent.IsCoHost);
		YunWuHelper.getInstance ().SetAddOrUpdateMeetingAttrs ("CoHost", "[\"13800000019\",\"" + m.me + "\"]");
		// The CoHost attribute is a JSON array of user ids; once it is written and read back and
		// settle has run, a member whose id is in the array becomes co-host.
		YunWuHelper.getInstance ().getMeetingAttrs ("CoHost");
		settle ();
		assertTrue (com.briletix.yunwulibrary.YunWuContent.IsCoHost);
		// only the host keeps the list
		assertEquals (null, com.briletix.yunwulibrary.YunWuContent.CoHostList);
	}
}
