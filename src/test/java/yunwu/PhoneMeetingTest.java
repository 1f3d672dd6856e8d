/*
 * Drives the one-to-one call screen under Robolectric. Each test joins a call through the helper
 * singleton, builds the screen from the intent the helper started, and checks the call's videos,
 * its popup menu, a message dialog sent through the helper, and the float-window service.
 * Callbacks of the listener interfaces are captured by heard. Its take returns them as text and
 * empties the record, so each check sees only events since the last take. The shared call and
 * settle steps come first, and leave runs after every test.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.CommonWebPhoneActivity;
import com.briletix.yunwulibrary.FloatVideoWindowService;
import com.briletix.yunwulibrary.InFloatVideoWindowListener;
import com.briletix.yunwulibrary.InOnYunWuMessage;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.VideoView;
import com.briletix.yunwulibrary.YunWuMeetingPhoneActivity;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;

import host.HostRunner;
import qualerex.engine.VideoEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The 1:1 call screen, its menu, its message and the float window. */
@RunWith(HostRunner.class)
public class PhoneMeetingTest {
	/**
	 * The SDK is one process-wide instance, so its meeting membership outlives a single test; the
	 * tests read isUserInMeeting from it to see whether a screen really left the meeting.
	 */
	QualerexVideoMeeting sdk = QualerexVideoMeeting.getInstance ();
	Heard heard = new Heard ();

	/**
	 * JUnit runs this after every test, passing or failing, so whatever Meeting.cleanUp resets is
	 * reset even when an assertion stopped a test halfway.
	 */
	@After
	public void leave ()
	{
		Meeting.cleanUp ();
	}

	/**
	 * Starts a call the way an app would: the helper gets the caller, the ids from m, two page
	 * titles and two URLs in matching order, and a listener that records into heard. The helper
	 * only starts an activity, so the screen is built here from the intent taken off the caller's
	 * shadow and registered with Meeting.track.
	 */
	ActivityController<YunWuMeetingPhoneActivity> call (Meeting m)
	{
		// Titles and URLs are parallel lists: menu position 1 maps to the second title and the
		// second URL, which the first test checks.
		BrileTixYunWuHelper.Instance ().JoinMeetingPhone (m.caller, m.me, m.room, m.pswd, "医生", "13900000000", "视频问诊",
			new ArrayList<> (List.of ("病历", "处方")), new ArrayList<> (List.of ("http://127.0.0.1:1/a.html", "http://127.0.0.1:1/b.html")),
			true, heard.of (InOnYunWuMessage.class));
		Intent intent = shadowOf (m.caller).getNextStartedActivity ();
		// setup runs create, start and resume, so the screen is fully in the foreground before
		// settle.
		ActivityController<YunWuMeetingPhoneActivity> c = Meeting.track (Robolectric.buildActivity (YunWuMeetingPhoneActivity.class, intent).setup ());
		// Runs the queued work, so the enter-meeting result has already reached the listener when
		// this returns, as the first assertion of the first test shows.
		settle ();
		return c;
	}

	@Test
	public void callShowsBothVideosWithButtonsAndItsMenuOpensThePages ()
	{
		Meeting m = new Meeting ("13800000051");
		ActivityController<YunWuMeetingPhoneActivity> c = call (m);
		YunWuMeetingPhoneActivity screen = c.get ();
		// Joining yields exactly one callback, the enter result, and take clears it for the checks
		// that follow.
		assertEquals (List.of ("EnterMeetingRslt(SUCCESS)"), heard.take ());
		// The peer has to enter and then open its video before the screen has a remote video to
		// place.
		VideoEngine.peerEnters ("13800000052", "患者");
		sdk.openVideo ("13800000052");
		settle ();
		// The peer's video goes to the large view and the local one to the small view; UsrVideoId
		// prints as user id, a dot and the video number, hence the ".1" endings.
		VideoView max = screen.findViewById (R.id.Video_Max_phone), min = screen.findViewById (R.id.Video_Min_phone);
		assertEquals ("13800000052.1", max.getUsrVideoId ().toString ());
		assertEquals (m.me + ".1", min.getUsrVideoId ().toString ());
		assertEquals (View.VISIBLE, max.findViewById (R.id.Linear_Click).getVisibility ());
		assertEquals (View.VISIBLE, min.findViewById (R.id.Linear_Click).getVisibility ());

		// Robolectric keeps the most recent popup on the application shadow, which is how the test
		// reaches the menu this click opened.
		screen.findViewById (R.id.Img_Set_phone).performClick ();
		PopupWindow menu = shadowOf (RuntimeEnvironment.getApplication ()).getLatestPopupWindow ();
		assertTrue (menu.isShowing ());
		ListView items = menu.getContentView ().findViewById (R.id.List_popup);
		// Position 1 picks the second entry: the menu closes, then the web page starts with that
		// entry's URL in webview_url and its title in webview_TITLE.
		items.performItemClick (null, 1, 1);
		assertFalse (menu.isShowing ());
		Intent page = shadowOf (screen).getNextStartedActivity ();
		assertEquals (CommonWebPhoneActivity.class.getName (), page.getComponent ().getClassName ());
		assertEquals ("http://127.0.0.1:1/b.html", page.getStringExtra ("webview_url"));
		assertEquals ("处方", page.getStringExtra ("webview_TITLE"));

		// the other side leaves: only my own video is left and the call ends
		VideoEngine.peerLeaves ("13800000052");
		// Once the peer has left, the screen exits the meeting and finishes by itself, with no
		// button pressed.
		settle ();
		assertTrue (screen.isFinishing ());
		assertFalse (sdk.isUserInMeeting (m.me));
	}

	@Test
	public void messageEndsTheCallOnOk ()
	{
		Meeting m = new Meeting ("13800000053");
		YunWuMeetingPhoneActivity screen = call (m).get ();
		// The helper routes the text to the open call screen, which shows it in an alert; the call
		// stays up until the user confirms.
		BrileTixYunWuHelper.Instance ().MeetingPhoneShowMess ("问诊已结束");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog ();
		assertEquals ("问诊已结束", shadowOf (dialog).getMessage ().toString ());
		assertTrue (sdk.isUserInMeeting (m.me));
		// Only the positive button ends the call: after settle the user is out of the meeting and
		// the screen is finishing.
		dialog.getButton (AlertDialog.BUTTON_POSITIVE).performClick ();
		settle ();
		assertFalse (sdk.isUserInMeeting (m.me));
		assertTrue (screen.isFinishing ());
	}

	@Test
	public void backgroundBindsTheFloatWindowWhoseTapReachesTheListener ()
	{
		Meeting m = new Meeting ("13800000054");
		// The float-window listener is set before the screen exists, so the overlay tap later in
		// the test has a receiver.
		BrileTixYunWuHelper.Instance ().SetFloatVideoWindowListener (heard.of (InFloatVideoWindowListener.class));
		Application app = RuntimeEnvironment.getApplication ();
		ServiceController<FloatVideoWindowService> service = Robolectric.buildService (FloatVideoWindowService.class);
		// Robolectric does not create services for bindService on its own; mapping the component
		// to the binder from this controller's onBind makes the screen's bind reach this service
		// instance.
		shadowOf (app).setComponentNameAndServiceForBindService (new ComponentName (app, FloatVideoWindowService.class),
			service.get ().onBind (null));
		// The overlay permission is granted before the screen starts, so every check the screen
		// makes already sees it.
		ShadowSettings.setCanDrawOverlays (true);
		ActivityController<YunWuMeetingPhoneActivity> c = call (m);
		// Discards the enter-meeting callback so later takes hold only float-window events.
		heard.take ();

		// Backgrounding the screen moves its task back, binds the service exactly once and sets
		// the static IsMinScreen flag.
		c.pause ().stop ();
		settle ();
		assertTrue (shadowOf (c.get ()).isTaskMovedToBack ());
		assertEquals (1, shadowOf (app).getBoundServiceConnections ().size ());
		assertTrue (YunWuMeetingPhoneActivity.IsMinScreen);

		// the overlay shows my video; a drag moves it, a tap reaches the listener
		service.create ();
		// The test takes the last view held by the window manager as the newest overlay; its video
		// view shows the local user's video.
		List<View> overlays = overlays (app);
		View overlay = overlays.get (overlays.size () - 1).findViewById (R.id.small_size_preview);
		VideoView video = overlay.findViewById (R.id.small_video_Main);
		assertEquals (m.me + ".1", video.getUsrVideoId ().toString ());
		// A down at 5 followed by a move to 30 is a drag, so the up that ends it gives the
		// listener nothing.
		touch (overlay, MotionEvent.ACTION_DOWN, 5);
		touch (overlay, MotionEvent.ACTION_MOVE, 30);
		touch (overlay, MotionEvent.ACTION_UP, 30);
		assertEquals (List.of (), heard.take ());
		// Down and up at the same point count as a tap and reach the listener exactly once.
		touch (overlay, MotionEvent.ACTION_DOWN, 5);
		touch (overlay, MotionEvent.ACTION_UP, 5);
		assertEquals (List.of ("OnViewClickListener()"), heard.take ());

		// Returning to the foreground clears IsMinScreen and unbinds the service; destroying the
		// service then removes the overlay's root view from the window manager.
		c.restart ().start ().resume ();
		settle ();
		assertFalse (YunWuMeetingPhoneActivity.IsMinScreen);
		assertEquals (1, shadowOf (app).getUnboundServiceConnections ().size ());
		service.destroy ();
		assertFalse (overlays (app).contains (overlay.getRootView ()));
	}

	static List<View> overlays (Application app)
	{
		// Robolectric's shadow of the window manager records every view added to it; this reads
		// that record.
		ShadowWindowManagerImpl wm = Shadow.extract (app.getSystemService (WindowManager.class));
		return wm.getViews ();
	}

	static void touch (View view, int action, float at)
	{
		// Builds a one-pointer event with x and y both set to at and no meta state, dispatches it
		// straight to the view and settles, so each step of a gesture is handled before the next.
		long now = SystemClock.uptimeMillis ();
		MotionEvent event = MotionEvent.obtain (now, now, action, at, at, 0);
		view.dispatchTouchEvent (event);
		settle ();
	}
}
