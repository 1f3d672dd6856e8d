/*
 * Plays both sides of the in-meeting command protocol through the test video engine. In the first
 * test the app is a member and HOST sends commands; each asking command opens an AlertDialog whose
 * text is read and whose button is clicked, and the replies are compared with what VideoEngine
 * recorded as sent since a saved count. In the second the app is the host, the tile buttons on a
 * VideoView send the requests, and the member's replies are injected. Every injected message is
 * followed by settle so queued callbacks run before any assert.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.briletix.yunwulibrary.CommonWebPhoneActivity;
import com.briletix.yunwulibrary.InEnterRoomSuccessListener;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.VideoView;
import com.briletix.yunwulibrary.XmppSendMes;
import com.briletix.yunwulibrary.YunWuContent;
import com.briletix.yunwulibrary.YunWuInstruct;
import com.briletix.yunwulibrary.YunWuMeetingActivity;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;

import host.HostRunner;
import qualerex.engine.VideoEngine;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-meeting commands between the host and a member. */
@RunWith(HostRunner.class)
public class CommandsTest {
	/**
	 * The host's user id; a sent entry to one user starts with that id and a space, a broadcast
	 * with an asterisk.
	 */
	static final String HOST = "13800000031";
	QualerexVideoMeeting sdk = QualerexVideoMeeting.getInstance ();
	XmppSendMes mes = XmppSendMes.getInstance ();
	Heard heard = new Heard ();

	@After
	public void leave ()
	{
		Meeting.cleanUp ();
	}

	static String msg (String type, String data)
	{
		// Messages are built by the app's own XmppSendMes, so expected strings match exactly what
		// the app sends.
		return XmppSendMes.getInstance ().CreateDataMessage (type, data);
	}

	/** The dialog a command opened, answered. */
	static String answer (int button)
	{
		// Takes the newest AlertDialog, so it must follow right after the command that opened it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog ();
		String text = shadowOf (dialog).getMessage ().toString ();
		// The text is read before the click, which dismisses the dialog; settle then lets the
		// reply go out.
		dialog.getButton (button).performClick ();
		settle ();
		return text;
	}

	static void hostSends (String cmd)
	{
		// Arrives as a command sent point to point from HOST, unlike peerBroadcasts below, which
		// reaches the whole room.
		VideoEngine.peerSendsCmd (HOST, cmd);
		settle ();
	}

	@Test
	public void memberAnswersTheHostsRequests ()
	{
		Meeting m = new Meeting ("13800000032");
		// Joins as a member, with the room-entry listener recorded in heard.
		YunWuMeetingActivity screen = m.join (m.pswd, false, heard.of (InEnterRoomSuccessListener.class)).get ();
		VideoEngine.peerEnters (HOST, "主持人");
		settle ();
		// The mic is closed so OpenMic has something to ask; heard.take then drops the events
		// logged so far.
		sdk.closeMic (m.me);
		settle ();
		heard.take ();

		// open the microphone: refused, then accepted
		int sent = VideoEngine.sent ().size ();
		// sent holds the count before the command, so sentSince returns only the replies it
		// causes.
		hostSends (msg ("OpenMic", m.me));
		assertEquals ("主持人邀请您打开麦克风，是否同意？", answer (AlertDialog.BUTTON_NEGATIVE));
		// A refusal is one OpenMicReply with Refuse, sent to the host only.
		assertEquals (List.of (HOST + " " + msg ("OpenMicReply", "Refuse")), Meeting.sentSince (sent));
		hostSends (msg ("OpenMic", m.me));
		answer (AlertDialog.BUTTON_POSITIVE);
		assertEquals (ASTATUS.AOPEN, sdk.getAudioStatus (m.me));

		// switch video: an open camera is closed at once, a closed one after asking
		String camera = m.me + "." + YunWuContent.CurrentCameraId;
		// The camera is open after entering, so this SwitchVideo closes it at once with a toast
		// and no dialog; the target is the user id, a dot and the current camera id.
		hostSends (mes.XMPMainVideo ("SwitchVideo", camera));
		assertTrue (sdk.getLocVideoAttributes (YunWuContent.CurrentCameraId).disabled);
		assertEquals ("摄像头已关闭", ShadowToast.getTextOfLatestToast ());
		sent = VideoEngine.sent ().size ();
		hostSends (mes.XMPMainVideo ("SwitchVideo", camera));
		assertEquals ("主持人邀请您打开摄像头，是否同意？", answer (AlertDialog.BUTTON_NEGATIVE));
		// The camera refusal is broadcast, unlike the mic refusal sent to the host alone.
		assertEquals (List.of ("* " + mes.XMPMainVideo ("Reply", "Refuse")), Meeting.sentSince (sent));
		hostSends (mes.XMPMainVideo ("SwitchVideo", camera));
		answer (AlertDialog.BUTTON_POSITIVE);
		assertFalse (sdk.getLocVideoAttributes (YunWuContent.CurrentCameraId).disabled);

		// co-host set and cancelled
		sent = VideoEngine.sent ().size ();
		hostSends (msg ("SetJointModerator", m.me));
		assertEquals ("主持人邀请您成为联席主持人，是否同意？", answer (AlertDialog.BUTTON_POSITIVE));
		assertTrue (YunWuContent.IsCoHost);
		// Consenting sends the reply to the host, then broadcasts a notification naming the new
		// co-host, in that order.
		assertEquals (List.of (HOST + " " + msg ("SetJointModeratorReply", "Consent"), "* " + msg ("SetJointModeratorNotification", m.me)),
			Meeting.sentSince (sent));
		hostSends (msg ("CancelJointModerator", m.me));
		// Cancelling takes effect with no dialog, shown only as a toast.
		assertFalse (YunWuContent.IsCoHost);
		assertEquals ("您已被取消联席主持人", ShadowToast.getTextOfLatestToast ());

		// the host role handed over
		sent = VideoEngine.sent ().size ();
		hostSends (msg ("TurnOver", m.me));
		assertEquals ("主持人要把主持人身份交给您，是否同意？", answer (AlertDialog.BUTTON_POSITIVE));
		// After consent IsMyCreate is true, so the app counts itself the host.
		assertTrue (YunWuContent.IsMyCreate);
		assertEquals (List.of (HOST + " " + msg ("TurnOverReply", "Consent"), "* " + msg ("TurnOverHostNotification", m.me)),
			Meeting.sentSince (sent));

		// the speaker in the sub window, the patient page
		hostSends (mes.CreateSetSpeakerMessage (HOST, "1"));
		// The speaker is stored as the user id and the second argument joined by a dot.
		assertEquals (HOST + ".1", YunWuContent.CurrentSpeakerUserInfo);
		// OpenUrl only makes the patient-info button visible; the page starts when the button is
		// tapped, with url and title as extras.
		hostSends ("BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"OpenUrl\",\"Url\":\"http://127.0.0.1:1/p.html\",\"UrlTitle\":\"病历\"}");
		View info = screen.findViewById (R.id.Img_PInfo);
		assertEquals (View.VISIBLE, info.getVisibility ());
		info.performClick ();
		Intent page = shadowOf (screen).getNextStartedActivity ();
		assertEquals (CommonWebPhoneActivity.class.getName (), page.getComponent ().getClassName ());
		assertEquals ("http://127.0.0.1:1/p.html", page.getStringExtra ("webview_url"));
		assertEquals ("病历", page.getStringExtra ("webview_TITLE"));

		// unknown and malformed messages are skipped
		sent = VideoEngine.sent ().size ();
		// Resetting the dialog record lets the null check below prove none of these messages
		// opened a dialog.
		ShadowDialog.reset ();
		// An unknown instruct type, cut-off JSON, text without the prefix and an OpenMic with no
		// Data are each ignored.
		hostSends ("BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"Nope\",\"Data\":\"x\"}");
		hostSends ("BrileTixMessage_{\"Type\":");
		hostSends ("hello");
		hostSends ("BrileTixMessage_{\"Type\":\"Compere\",\"InstructType\":\"OpenMic\"}");
		// The exit message under another prefix is ignored even for the right room.
		VideoEngine.peerBroadcasts (HOST, "MedCareMessage_{\"Type\":\"ExitYunWuRoom\",\"RoomId\":\"" + m.room + "\"}");
		settle ();
		assertNull (ShadowDialog.getLatestDialog ());
		assertEquals (List.of (), Meeting.sentSince (sent));
		assertTrue (sdk.isUserInMeeting (m.me));

		// the room closed by the host
		VideoEngine.peerBroadcasts (HOST, "BrileTixMessage_{\"Type\":\"ExitYunWuRoom\",\"RoomId\":\"" + (m.room + 1) + "\"}");
		// The exit named room number plus one, so the member stays in this room.
		settle ();
		assertTrue (sdk.isUserInMeeting (m.me));
		VideoEngine.peerBroadcasts (HOST, "BrileTixMessage_{\"Type\":\"ExitYunWuRoom\",\"RoomId\":\"" + m.room + "\"}");
		settle ();
		// Only the exit for this room number ends the meeting and reports OnExitYunWuRoom with
		// that room.
		assertEquals (List.of ("OnExitYunWuRoom(" + m.room + ")"), heard.take ());
		assertFalse (sdk.isUserInMeeting (m.me));
	}

	@Test
	public void hostTileButtonsAskTheMemberAndHearTheReplies ()
	{
		Meeting m = new Meeting (HOST);
		// Joins as host with no listener.
		YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		String member = "13800000033";
		VideoEngine.peerEnters (member, "李医生");
		settle ();
		// the member's tile on the video wall: no camera open yet
		UsrVideoInfo tile = null;
		// Finds the member's entry in the room's video list and binds a new VideoView to it.
		for (UsrVideoInfo info : YunWuInstruct.RoomVideoList)
			if (info.userId.equals (member))
				tile = info;
		VideoView view = new VideoView (screen);
		view.setUsrVideoInfo (tile);

		int sent = VideoEngine.sent ().size ();
		view.findViewById (R.id.iv_mic).performClick ();
		view.findViewById (R.id.iv_camera).performClick ();
		settle ();
		// Each click sends one request to the member only; the camera request names the tile's own
		// video id, ending in .-111.
		assertEquals (List.of (member + " " + msg ("OpenMic", member), member + " " + mes.XMPMainVideo ("SwitchVideo", member + ".-111")),
			Meeting.sentSince (sent));
		assertEquals ("已请求对方打开摄像头", ShadowToast.getTextOfLatestToast ());

		// A mic refusal is shown only as a toast, while the broadcast camera refusal opens a
		// dialog.
		VideoEngine.peerSendsCmd (member, msg ("OpenMicReply", "Refuse"));
		settle ();
		assertEquals ("对方拒绝打开麦克风", ShadowToast.getTextOfLatestToast ());
		VideoEngine.peerBroadcasts (member, mes.XMPMainVideo ("Reply", "Refuse"));
		settle ();
		assertEquals ("对方拒绝打开摄像头", answer (AlertDialog.BUTTON_POSITIVE));
		// After that dialog is confirmed, ClickVideoView holds the refused tile's id.
		assertEquals (member + ".-111", YunWuInstruct.ClickVideoView);
	}
}
