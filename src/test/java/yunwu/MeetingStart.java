package yunwu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.VideoView;
import com.briletix.yunwulibrary.YunWuInstruct;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.briletix.yunwulibrary.XmppSendMes;
import com.briletix.yunwulibrary.YunWuContent;
import com.briletix.yunwulibrary.YunWuMeetingActivity;

import fenrotra.MainActivity;
import galnerix.YunWuLoginHelper;
import host.HostRunner;
import mono.android.Runtime;
import qualerex.engine.VideoEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The meeting library's start, doing the managed app's part against the engine stand-in: init,
 * login (the managed login helper as listener), create a meeting (the managed main activity as
 * listener), open the meeting screen for it, a second member enters, the host asks that member to
 * open the microphone and the member refuses, leave. Prints what the listeners received.
 * Input: -Dyunwu.phone (the login's phone number), -Dyunwu.peer (the second member's id).
 */
@RunWith(HostRunner.class)
public class MeetingStart {
	/**
	 * Runs every task queued on the main looper, so callbacks the engine posted are handled before
	 * the next step reads state.
	 */
	static void settle ()
	{
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	@Test
	public void start ()
	{
		// Library debug logging is off so the printout holds only this run's lines.
		com.briletix.yunwulibrary.LogUtil.isDebug = false;
		String phone = System.getProperty ("yunwu.phone", "13800000001");
		String peer = System.getProperty ("yunwu.peer", "13800000002");
		BrileTixYunWuHelper yunwu = BrileTixYunWuHelper.Instance ();
		// The main activity is built first because it is the listener for the activity state and
		// for meeting creation.
		ActivityController<MainActivity> app = Robolectric.buildActivity (MainActivity.class).setup ();
		MainActivity main = app.get ();

		yunwu.InitYunWu (RuntimeEnvironment.getApplication ());
		yunwu.Login (phone, new YunWuLoginHelper ());
		settle ();
		System.out.println ("login state: " + yunwu.GetLoginState ());

		yunwu.SetActivityStateListener (main);
		yunwu.CreateMeetingPhone (main);
		settle ();
		// Room id and password come from the engine's record of created meetings; next() throws
		// NoSuchElementException if CreateMeetingPhone added none.
		int roomId = VideoEngine.meetings ().keySet ().iterator ().next ();
		String pswd = VideoEngine.meetings ().get (roomId);

		yunwu.JoinYunWuMeet (main, phone, roomId, pswd, "张医生", "", String.valueOf (roomId), true, main,
			true, true, false, "", "");
		// JoinYunWuMeet starts the meeting screen through an intent; the screen is then built here
		// from that intent.
		Intent intent = shadowOf (main).getNextStartedActivity ();
		ActivityController<YunWuMeetingActivity> screen = Robolectric.buildActivity (YunWuMeetingActivity.class, intent).setup ();
		settle ();
		System.out.println ("in room: " + screen.get ().IsInRoomSuccess + ", host: " + YunWuContent.IsMyCreate);

		VideoEngine.peerEnters (peer, "李医生");
		settle ();
		System.out.println ("title: " + ((TextView) screen.get ().findViewById (R.id.Txt_Title)).getText ());
		// the host taps the microphone on the member's tile; the member refuses
		for (UsrVideoInfo info : YunWuInstruct.RoomVideoList)
			if (info.userId.equals (peer)) {
				// A tile is built for the member's video info so its microphone button can be
				// clicked as the host would.
				VideoView tile = new VideoView (screen.get ());
				tile.setUsrVideoInfo (info);
				tile.findViewById (R.id.iv_mic).performClick ();
			}
		// The member's refusal is built with the same message helper the library sends with.
		VideoEngine.peerSendsCmd (peer, XmppSendMes.getInstance ().CreateDataMessage ("OpenMicReply", "Refuse"));
		settle ();
		System.out.println ("toast: " + ShadowToast.getTextOfLatestToast ());

		screen.get ().ExitRoom ();
		settle ();
		screen.pause ().stop ().destroy ();
		for (String sent : VideoEngine.sent ())
			System.out.println ("sent: " + sent);
		for (Runtime.Call call : Runtime.calls)
			if (!call.name.startsWith ("n_on"))
				System.out.println ("listener: " + call);
	}
}
