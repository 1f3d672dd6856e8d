/*
 * Tests screen sharing under Robolectric. It checks that startScreenShare asks for consent through
 * PermissionActivity and then runs ScreenCaptureService in the foreground. It checks how the
 * capture singleton reports consent when a service instance is already set. It checks that
 * ScreenShareUIView's mark layer turns a touch stroke into a drawn path and a ScreenMarkData
 * handed to VideoEngine. Robolectric only records started activities and services, so each test
 * takes the recorded Intent from the shadow and builds the component from it.
 */
package videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.screencapture.PermissionActivity;
import com.qualerex.screencapture.ScreenCaptureService;
import host.HostRunner;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import qualerex.engine.VideoEngine;

/** Screen share: consent through PermissionActivity, the foreground ScreenCaptureService, and marks on a shared screen. */
@RunWith(HostRunner.class)
public class ScreenShareTest extends SdkCase {
	@Test
	public void startScreenShareAsksConsentAndRunsTheService ()
	{
		enter ("u1");
		Application app = RuntimeEnvironment.getApplication ();
		// The lambda receives the notification builder; the title it sets is read back from the
		// foreground notification.
		meeting.startScreenShare (builder -> builder.setContentTitle ("sharing"));
		Calls.settle ();
		Intent consent = shadowOf (app).getNextStartedActivity ();
		assertEquals (PermissionActivity.class.getName (), consent.getComponent ().getClassName ());
		// setup() runs the activity through create, start and resume, and in doing so it asks for
		// an activity result.
		Activity activity = Robolectric.buildActivity (PermissionActivity.class, consent).setup ().get ();
		Intent dialog = shadowOf (activity).getNextStartedActivityForResult ().intent;
		// Delivering RESULT_OK to the pending request acts as the user's consent, after which the
		// activity finishes itself.
		shadowOf (activity).receiveResult (dialog, Activity.RESULT_OK, new Intent ());
		assertTrue (activity.isFinishing ());

		Intent service = shadowOf (app).getNextStartedService ();
		assertEquals (ScreenCaptureService.class.getName (), service.getComponent ().getClassName ());
		// create() runs onCreate, which is where the foreground notification is shown.
		ServiceController<ScreenCaptureService> controller = Robolectric.buildService (ScreenCaptureService.class, service).create ();
		Notification shown = shadowOf (controller.get ()).getLastForegroundNotification ();
		assertEquals ("sharing", shown.extras.getString (Notification.EXTRA_TITLE));
		// the meeting callbacks configured the notification before it was built; consent and service
		// are there, the capture itself needs a MediaProjection, which this host has none of
		List<String> got = calls.take ();
		assertTrue (got.toString (), got.get (0).startsWith ("configNotification("));
		assertEquals ("startScreenShareRslt(CRVIDEOSDK_CATCH_SCREEN_ERR)", got.get (1));
		assertFalse (meeting.isScreenShareStarted ());
		assertEquals ("requestScreenSharePermissionRslt:true", last (VideoEngine.log ()));
	}

	/**
	 * Returns the final element; an empty list makes get(-1) throw IndexOutOfBoundsException.
	 */
	private static String last (List<String> list)
	{
		return list.get (list.size () - 1);
	}

	@Test
	public void consentWhileTheServiceRunsIsReportedAsGranted () throws Exception
	{
		enter ("u1");
		// The capture class and its members are reached by name and made accessible, since the
		// test calls them directly.
		Class<?> type = Class.forName ("com.qualerex.screencapture.ScreenCapture");
		Method getInstance = type.getDeclaredMethod ("getInstance");
		getInstance.setAccessible (true);
		Object capture = getInstance.invoke (null);
		Method init = type.getDeclaredMethod ("initEnvironment", android.content.Context.class);
		init.setAccessible (true);
		init.invoke (capture, RuntimeEnvironment.getApplication ());
		Field service = type.getDeclaredField ("mRecordService");
		service.setAccessible (true);
		// mRecordService is static (it is set with a null target) and gets a built but not created
		// service instance.
		service.set (null, Robolectric.buildService (ScreenCaptureService.class).get ());
		try {
			Method result = type.getDeclaredMethod ("onActivityResult", int.class, int.class, Intent.class);
			result.setAccessible (true);
			// The result handler is called directly with RESULT_OK, with no activity in between.
			result.invoke (capture, 1101, Activity.RESULT_OK, new Intent ());
			assertEquals ("requestScreenSharePermissionRslt:true", last (VideoEngine.log ()));
		} finally {
			// The static field is cleared in finally so later tests do not find this service.
			service.set (null, null);
		}
	}

	@Test
	public void marksOnASharedScreenAreDrawnAndSent ()
	{
		enter ("u1");
		Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		FrameLayout parent = new FrameLayout (activity);
		ScreenShareUIView view = new ScreenShareUIView (activity);
		// The view is placed in a layout set as the content view, so it gets laid out; the bitmap
		// later takes its size from the mark layer.
		parent.addView (view);
		activity.setContentView (parent);
		RawFrame screen = new RawFrame ();
		screen.fmt = VIDEO_FORMAT.VFMT_ARGB32;
		screen.frameWidth = 64;
		screen.frameHeight = 48;
		// ARGB32 uses 4 bytes per pixel: 64*48*4 = 12288 bytes.
		screen.dat = new byte[64 * 48 * 4];
		VideoEngine.peerSharesScreen ("u2", screen);
		meeting.enableOtherMark (true);
		meeting.startScreenMark ();
		Calls.settle ();
		// The mark layer is the view's second child and becomes visible once marking starts after
		// settling.
		View marks = view.getChildAt (1);
		assertEquals (View.VISIBLE, marks.getVisibility ());

		long now = SystemClock.uptimeMillis ();
		// Down, move and up with one shared timestamp make a single stroke of three points.
		marks.dispatchTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		marks.dispatchTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_MOVE, 20, 15, 0));
		marks.dispatchTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_UP, 30, 20, 0));
		List<ScreenMarkData> sent = VideoEngine.marks ();
		// One stroke produces exactly one ScreenMarkData, tagged with the local user.
		assertEquals (1, sent.size ());
		assertEquals ("u1", sent.get (0).userID);
		// colour, width, 3 points
		assertEquals (8 + 3 * 4, sent.get (0).mousePosSeq.length);

		// ShadowLegacyCanvas records draw calls rather than pixels, so the drawn path and its
		// paint can be inspected.
		Canvas canvas = new Canvas (Bitmap.createBitmap (marks.getWidth (), marks.getHeight (), Bitmap.Config.ARGB_8888));
		marks.draw (canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract (canvas);
		assertEquals (1, drawn.getPathPaintHistoryCount ());
		// 0xFFFF0000 is opaque red in ARGB.
		assertEquals (0xFFFF0000, drawn.getDrawnPathPaint (0).getColor ());
	}
}
