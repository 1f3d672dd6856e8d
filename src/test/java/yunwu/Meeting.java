package yunwu;

import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.app.Activity;
import android.content.Intent;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.InEnterRoomSuccessListener;
import com.briletix.yunwulibrary.InYunWuCreateMeetingMessage;
import com.briletix.yunwulibrary.YunWuContent;
import com.briletix.yunwulibrary.YunWuMeetingActivity;
import com.briletix.yunwulibrary.YunWuMeetingPhoneActivity;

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
		BrileTixYunWuHelper yunwu = BrileTixYunWuHelper.Instance ();
		yunwu.InitYunWu (RuntimeEnvironment.getApplication ());
		yunwu.Login (me, null);
		settle ();
		Heard created = new Heard ();
		yunwu.CreateMeetingPhone (created.of (InYunWuCreateMeetingMessage.class));
		settle ();
		room = Integer.parseInt (created.list.get (0).replaceAll ("OnCreateMeetingSuccess\\((\\d+), .*", "$1"));
		pswd = VideoEngine.meetings ().get (room);
		caller = Robolectric.buildActivity (Activity.class).setup ().get ();
	}

	/** JoinYunWuMeet as the managed main activity calls it, then the screen it starts. */
	ActivityController<YunWuMeetingActivity> join (String pswd, boolean host, InEnterRoomSuccessListener listener)
	{
		BrileTixYunWuHelper.Instance ().JoinYunWuMeet (caller, me, room, pswd, "医生" + me, "", String.valueOf (room), host,
			listener, true, true, false, "", "");
		Intent intent = shadowOf (caller).getNextStartedActivity ();
		ActivityController<YunWuMeetingActivity> screen = Robolectric.buildActivity (YunWuMeetingActivity.class, intent).setup ();
		settle ();
		return screen;
	}

	/** What the client sent since the start of this meeting. */
	static java.util.List<String> sentSince (int from)
	{
		java.util.List<String> all = VideoEngine.sent ();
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
		YunWuContent.ResetData ();
		YunWuContent.IsMyCreate = false;
	}
}
