package yunwu;

import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.app.Activity;
import android.content.Intent;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.InEnterRoomSuccessListener;
import com.briletix.yunwulibrary.InYunWuCreateMeetingMessage;
import com.briletix.yunwulibrary.YunWuContent;
import com.briletix.yunwulibrary.YunWuHelper;
import com.briletix.yunwulibrary.YunWuMeetingActivity;
import com.briletix.yunwulibrary.YunWuMeetingPhoneActivity;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;

import qualerex.engine.VideoEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The managed app's steps before a meeting screen: init, login, create a room; and clean-up after. */
final class Meeting {
	final String me;
	final int room;
	final String pswd;
	final Activity caller;

	Meeting (String me)
	{
		this.me = me;
		// Done before init, so that stale helpers get no callbacks from this meeting.
		dropWhiteBoards ();
		BrileTixYunWuHelper yunwu = BrileTixYunWuHelper.Instance ();
		yunwu.InitYunWu (RuntimeEnvironment.getApplication ());
		yunwu.Login (me, null);
		settle ();
		Heard created = new Heard ();
		yunwu.CreateMeetingPhone (created.of (InYunWuCreateMeetingMessage.class));
		settle ();
		// The first recorded call must be OnCreateMeetingSuccess; on anything else replaceAll
		// leaves the text as it was and parseInt throws.
		room = Integer.parseInt (created.list.get (0).replaceAll ("OnCreateMeetingSuccess\\((\\d+), .*", "$1"));
		pswd = VideoEngine.meetings ().get (room);
		// A plain activity for JoinYunWuMeet to start the meeting screen from.
		caller = Robolectric.buildActivity (Activity.class).setup ().get ();
	}

	/**
	 * The SDK's whiteboard helpers, when an earlier test in this JVM made them, stay registered for
	 * meeting callbacks with views long gone; the app uses no whiteboard, so they are let go.
	 */
	static void dropWhiteBoards ()
	{
		for (String type : new String[] { "com.qualerex.cloudroomvideosdk.whiteboard.WhiteBoardHelper",
				"com.qualerex.cloudroomvideosdk.whiteboard.WhiteBoardHelper2" }) {
			try {
				Class<?> helper = Class.forName (type);
				// A renamed field fails the test through IllegalStateException rather than leaving
				// helpers behind.
				java.lang.reflect.Field instance = helper.getDeclaredField ("mInstance"), callback = helper.getDeclaredField ("mMeetingCallback");
				instance.setAccessible (true);
				callback.setAccessible (true);
				Object made = instance.get (null);
				if (made != null) {
					QualerexVideoMeeting.getInstance ().unregisterCallback ((QualerexVideoMeeting.QualerexVideoCallback) callback.get (made));
					// Cleared so that the next use makes a fresh helper.
					instance.set (null, null);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException (e);
			}
		}
	}

	/** JoinYunWuMeet as the managed main activity calls it, then the screen it starts. */
	ActivityController<YunWuMeetingActivity> join (String pswd, boolean host, InEnterRoomSuccessListener listener)
	{
		BrileTixYunWuHelper.Instance ().JoinYunWuMeet (caller, me, room, pswd, "医生" + me, "", String.valueOf (room), host,
			listener, true, true, false, "", "");
		// Robolectric only records the started intent, so the screen is built here from it.
		Intent intent = shadowOf (caller).getNextStartedActivity ();
		// Tracked so that cleanUp destroys it and its video views leave the SDK.
		ActivityController<YunWuMeetingActivity> screen = track (Robolectric.buildActivity (YunWuMeetingActivity.class, intent).setup ());
		settle ();
		return screen;
	}

	static final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<> ();

	/** A screen that cleanUp destroys, so that its video views leave the SDK. */
	static <T extends ActivityController<?>> T track (T screen)
	{
		screens.add (screen);
		return screen;
	}

	/** What the client sent since the start of this meeting. */
	static java.util.List<String> sentSince (int from)
	{
		java.util.List<String> all = VideoEngine.sent ();
		// from must not exceed the current size, so callers read the size before the steps they
		// check.
		return all.subList (from, all.size ());
	}

	/** Leaves whatever screen is still open, as the next test expects a fresh start. */
	static void cleanUp ()
	{
		if (YunWuMeetingActivity.Instance != null)
			YunWuMeetingActivity.Instance.ExitRoom ();
		if (YunWuMeetingPhoneActivity.Instance != null)
			YunWuMeetingPhoneActivity.Instance.ExitRoom ();
		settle ();
		// the helper stays registered with the SDK: its listeners are let go with the screens
		YunWuHelper helper = YunWuHelper.getInstance ();
		helper.SetMessageListener (null);
		helper.SetMessageListener2 (null);
		helper.SetMessageListener3 (null);
		helper.SetNetStateListener (null);
		YunWuContent.ResetData ();
		// TurnOver sets this, so it is cleared here too.
		YunWuContent.IsMyCreate = false;
		for (ActivityController<?> screen : screens) {
			try {
				// A screen already destroyed is skipped; pausing one already stopped throws, and
				// it is then only destroyed.
				if (!screen.get ().isDestroyed ())
					screen.pause ().stop ().destroy ();
			} catch (RuntimeException e) {
				// already stopped: destroyed alone
				screen.destroy ();
			}
		}
		// Cleared so that screens do not pile up from one test to the next.
		screens.clear ();
		settle ();
		// as a new process would find it
		QualerexVideoSDK.getInstance ().uninit ();
		VideoEngine.reset ();
	}
}
