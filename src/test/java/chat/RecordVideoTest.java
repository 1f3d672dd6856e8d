/*
 * Drives the short-video flow from end to end. A plain caller activity asks MedCameraHelper for a
 * video, and the test opens the recording screen from the intent that call starts. It then clicks
 * the screen's buttons or lets the main looper run. What reaches the listener is read from the
 * calls Runtime records under the MANAGED name. Those records are never cleared here, so each test
 * counts from the size it saw before opening the screen.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.briletix.chat.BrileTixRecordVideoActivity;
import com.briletix.chat.MedCameraHelper;
import com.briletix.chat.R;
import host.HostRunner;
import java.time.Duration;
import java.util.List;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import pridenor.MedCameraService_MedCameraMessListenerCallBack;

/** MedCameraHelper.TakeShortVideo -> BrileTixRecordVideoActivity -> the listener (the managed service's peer). */
@RunWith(HostRunner.class)
public class RecordVideoTest {
	/**
	 * Key under which Runtime records the calls that forwarded() returns.
	 */
	static final String MANAGED = "BrileTixVideo.Droid.AndroidService.MedCameraService+MedCameraMessListenerCallBack, BrileTixVideo.Android";

	/** Takes a short video of at most maxLength seconds through the helper and opens the recording screen it starts. */
	static ActivityController<BrileTixRecordVideoActivity> open (int maxLength)
	{
		Activity caller = Robolectric.buildActivity (Activity.class).setup ().get ();
		MedCameraHelper.Instance ().TakeShortVideo (caller, maxLength, new MedCameraService_MedCameraMessListenerCallBack ());
		Intent started = shadowOf (caller).getNextStartedActivity ();
		// The screen is built from the exact intent the helper started, so it receives whatever
		// TakeShortVideo put in it.
		ActivityController<BrileTixRecordVideoActivity> screen = Robolectric.buildActivity (BrileTixRecordVideoActivity.class, started).setup ();
		SurfaceView surface = screen.get ().findViewById (R.id.record_surface);
		SurfaceHolder holder = surface.getHolder ();
		// Nothing else fires surfaceCreated here, so every callback registered on the fake holder
		// is told by hand that the surface exists.
		for (SurfaceHolder.Callback callback : shadowOf (surface).getFakeSurfaceHolder ().getCallbacks ())
			callback.surfaceCreated (holder);
		return screen;
	}

	static List<Runtime.Call> forwarded ()
	{
		return Runtime.callsOf (MANAGED);
	}

	@Test
	public void recordedVideoReachesTheManagedListener ()
	{
		// Recorded calls survive from earlier tests, so the new call is looked up at this index.
		int before = forwarded ().size ();
		ActivityController<BrileTixRecordVideoActivity> screen = open (10);
		// The first click starts recording and the second stops it; after that the screen is
		// finishing and one call has been forwarded.
		screen.get ().findViewById (R.id.record_start).performClick ();
		screen.get ().findViewById (R.id.record_start).performClick ();
		assertTrue (screen.get ().isFinishing ());
		Runtime.Call call = forwarded ().get (before);
		assertEquals ("n_OnReceiveCameraMessEvent", call.name);
		assertEquals ("VIDEO", call.args [0]);
		assertTrue (((String) call.args [1]).endsWith (".mp4"));
		screen.destroy ();
		// Destroying the screen leaves the static Instance null.
		assertNull (BrileTixRecordVideoActivity.Instance);
	}

	@Test
	public void recordingStopsAtTheMaximumLengthAndCancelAnswersNothing ()
	{
		int before = forwarded ().size ();
		ActivityController<BrileTixRecordVideoActivity> screen = open (3);
		screen.get ().findViewById (R.id.record_start).performClick ();
		// With a 3 s limit, 2 s of main-looper time is not enough for a call to be forwarded. At 4
		// s the limit has passed and exactly one call has gone out.
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofSeconds (2));
		assertEquals (before, forwarded ().size ());
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofSeconds (2));
		assertEquals (before + 1, forwarded ().size ());
		screen.destroy ();

		ActivityController<BrileTixRecordVideoActivity> cancelled = open (3);
		cancelled.get ().findViewById (R.id.record_start).performClick ();
		// Closing while recording finishes the screen without forwarding anything. The 5 s of idle
		// time that follows shows the 3 s limit does not fire later either.
		cancelled.get ().findViewById (R.id.record_close).performClick ();
		assertTrue (cancelled.get ().isFinishing ());
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofSeconds (5));
		assertEquals (before + 1, forwarded ().size ());
		cancelled.destroy ();
	}
}
