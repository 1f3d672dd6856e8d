/*
 * Exercises the settings dialog a meeting host opens for one member. settings starts it from the
 * meeting screen, the test picks an option, and sure confirms it. The test then compares the
 * commands sent since a recorded count with the messages XmppSendMes builds. The member's replies
 * are injected through VideoEngine.peerSendsCmd, and the YunWuContent statics show the outcome:
 * the co-host list, the current speaker and whether this user still holds the host role. The first
 * test runs co-host, speaker and handover in that order on one member; the second covers a
 * workstation's pan-tilt panel.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.SettingUserDialogActivity;
import com.briletix.yunwulibrary.XmppSendMes;
import com.briletix.yunwulibrary.YunWuContent;
import com.briletix.yunwulibrary.YunWuHelper;
import com.briletix.yunwulibrary.YunWuMeetingActivity;

import host.HostRunner;
import qualerex.engine.VideoEngine;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The host's settings for one member (host, co-host, speaker, pan-tilt camera). */
@RunWith(HostRunner.class)
public class SettingUserTest {
	/**
	 * Used only to build the expected command strings, so each assertion compares with exactly
	 * what the app produces.
	 */
	XmppSendMes mes = XmppSendMes.getInstance ();

	@After
	public void leave ()
	{
		Meeting.cleanUp ();
	}

	/**
	 * ShowMoreSet only starts the dialog activity; it is built here from that intent and tracked
	 * with Meeting, and settle lets any request sent when it opens go out.
	 */
	static SettingUserDialogActivity settings (YunWuMeetingActivity screen, String userVideo)
	{
		screen.ShowMoreSet (userVideo);
		Intent intent = shadowOf (screen).getNextStartedActivity ();
		SettingUserDialogActivity dialog = Meeting.track (Robolectric.buildActivity (SettingUserDialogActivity.class, intent).setup ()).get ();
		settle ();
		return dialog;
	}

	/**
	 * Confirms the dialog with its OK button and checks that the dialog then finishes itself.
	 */
	static void sure (SettingUserDialogActivity dialog)
	{
		dialog.findViewById (R.id.btnMoreSure).performClick ();
		settle ();
		assertTrue (dialog.isFinishing ());
	}

	/**
	 * Touches at (1, 1) and settles; the pan-tilt buttons are driven by down and up events rather
	 * than clicks.
	 */
	static void touch (View view, int action)
	{
		long now = SystemClock.uptimeMillis ();
		view.dispatchTouchEvent (MotionEvent.obtain (now, now, action, 1, 1, 0));
		settle ();
	}

	@Test
	public void hostSetsAndCancelsACoHostSetsTheSpeakerAndHandsOverTheHost ()
	{
		Meeting m = new Meeting ("13800000041");
		YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		String member = "13800000042";
		VideoEngine.peerEnters (member, "李医生");
		settle ();

		// co-host: asked, accepted, stored as the meeting attribute "CoHost"
		SettingUserDialogActivity dialog = settings (screen, member + ".1");
		dialog.findViewById (R.id.Linear_JointModerator).performClick ();
		// The count is taken after the row click, so the assertion lists only what sure sends.
		int sent = VideoEngine.sent ().size ();
		sure (dialog);
		// Each entry reads target then command: the co-host request goes to the member alone.
		assertEquals (List.of (member + " " + mes.CreateDataMessage ("SetJointModerator", member)), Meeting.sentSince (sent));
		// The member's consent arrives as a data command; the app shows a toast and stores the
		// member under the meeting attribute CoHost.
		VideoEngine.peerSendsCmd (member, mes.CreateDataMessage ("SetJointModeratorReply", "Consent"));
		settle ();
		assertEquals ("对方已同意成为联席主持人", ShadowToast.getTextOfLatestToast ());
		// Cleared first, so the list read back can only come from the fresh getMeetingAttrs reply.
		YunWuContent.CoHostList = null;
		YunWuHelper.getInstance ().getMeetingAttrs ("CoHost");
		settle ();
		assertEquals (List.of (member), YunWuContent.CoHostList);

		// cancelled: the box shows the co-host, unticking it tells the member and everyone
		dialog = settings (screen, member + ".1");
		// Reopened for a current co-host, the dialog shows the box ticked, so clicking the row
		// unticks it.
		assertTrue (((CheckBox) dialog.findViewById (R.id.ChBox_JointModerator)).isChecked ());
		dialog.findViewById (R.id.Linear_JointModerator).performClick ();
		sent = VideoEngine.sent ().size ();
		sure (dialog);
		// A leading "*" marks a message to everyone: the member gets the cancel, everyone gets the
		// notification, and the stored CoHost list ends up empty.
		assertEquals (List.of (member + " " + mes.CreateDataMessage ("CancelJointModerator", member),
			"* " + mes.CreateDataMessage ("CancelJointModeratorNotification", member)), Meeting.sentSince (sent));
		YunWuHelper.getInstance ().getMeetingAttrs ("CoHost");
		settle ();
		assertEquals (List.of (), YunWuContent.CoHostList);

		// the speaker shown in everyone's sub window
		dialog = settings (screen, member + ".1");
		dialog.findViewById (R.id.Linear_KeynoteSpeaker).performClick ();
		sent = VideoEngine.sent ().size ();
		sure (dialog);
		// The speaker is sent to everyone with video number 1 and stored locally at once, with no
		// reply needed.
		assertEquals (List.of ("* " + mes.CreateSetSpeakerMessage (member, "1")), Meeting.sentSince (sent));
		assertEquals (member + ".1", YunWuContent.CurrentSpeakerUserInfo);

		// the host role: handed over once the member agrees
		dialog = settings (screen, member + ".1");
		dialog.findViewById (R.id.Linear_TurnOver).performClick ();
		sent = VideoEngine.sent ().size ();
		sure (dialog);
		assertEquals (List.of (member + " " + mes.CreateDataMessage ("TurnOver", member)), Meeting.sentSince (sent));
		// Sending the request does not change IsMyCreate; a refusal leaves it set, and only
		// consent clears it.
		assertTrue (YunWuContent.IsMyCreate);
		VideoEngine.peerSendsCmd (member, mes.CreateDataMessage ("TurnOverReply", "Refuse"));
		settle ();
		assertEquals ("对方拒绝成为主持人", ShadowToast.getTextOfLatestToast ());
		assertTrue (YunWuContent.IsMyCreate);
		VideoEngine.peerSendsCmd (member, mes.CreateDataMessage ("TurnOverReply", "Consent"));
		settle ();
		assertFalse (YunWuContent.IsMyCreate);
	}

	@Test
	public void panTiltCommandsGoToTheWorkstationsChosenCamera ()
	{
		Meeting m = new Meeting ("13800000043");
		YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		// Opening the dialog for a member with this id sends a GetCloudInfo request, as the
		// assertion below shows.
		String station = "room1__workstation_android";
		VideoEngine.peerEnters (station, "工作站");
		settle ();

		int sent = VideoEngine.sent ().size ();
		SettingUserDialogActivity dialog = settings (screen, station + ".1");
		// the PTZ panel waits for the workstation's camera list
		assertEquals (View.GONE, dialog.findViewById (R.id.Linear_IsCheck3).getVisibility ());
		// The camera-list request goes to the workstation alone.
		assertEquals (List.of (station + " " + mes.CreateGetCloudInfoMessage ()), Meeting.sentSince (sent));

		// The reply lists two camera addresses; the panel and its switch control then appear, and
		// the first listed camera is the one selected at first.
		VideoEngine.peerSendsCmd (station, "BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"GetCloudInfoReply\","
			+ "\"CloudInfo\":[{\"CameraIp\":\"10.0.0.21\"},{\"CameraIp\":\"10.0.0.22\"}]}");
		settle ();
		assertEquals (View.VISIBLE, dialog.findViewById (R.id.Linear_IsCheck3).getVisibility ());
		assertEquals (View.VISIBLE, dialog.findViewById (R.id.TxtSwitchPTZ).getVisibility ());

		sent = VideoEngine.sent ().size ();
		View up = dialog.findViewById (R.id.ptz_up);
		touch (up, MotionEvent.ACTION_DOWN);
		touch (up, MotionEvent.ACTION_UP);
		dialog.findViewById (R.id.TxtSwitchPTZ).performClick ();
		dialog.findViewById (R.id.ptz_home).performClick ();
		settle ();
		// Pressing up sends CloudStart with code 1 and releasing it sends CloudStop for the first
		// camera; the switch selects the second camera, and home sends CloudStart with code 9 to
		// it.
		assertEquals (List.of (station + " " + mes.CreateCloudOnVifMessage ("CloudStart", "1", "10.0.0.21"),
			station + " " + mes.CreateCloudOnVifMessage ("CloudStop", "1", "10.0.0.21"),
			station + " " + mes.CreateCloudOnVifMessage ("CloudStart", "9", "10.0.0.22")), Meeting.sentSince (sent));
	}
}
