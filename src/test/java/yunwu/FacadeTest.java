/*
 * Uses BrileTixYunWuHelper as an app would: InitYunWu before each test, then Login,
 * CreateMeetingPhone and the voice call methods. The engine's answers arrive as listener calls,
 * which heard records and settle lets run before they are read. Each test logs in with its own
 * number, and the server side is driven through VideoEngine, which also holds the created meetings
 * and their passwords.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yunwu.Heard.settle;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.InOnYunWuMessage;
import com.briletix.yunwulibrary.InYunWuCreateMeetingMessage;
import com.briletix.yunwulibrary.InYunWuLoginMessage;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import host.HostRunner;
import qualerex.engine.VideoEngine;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The facade's login, meeting creation and voice call. */
@RunWith(HostRunner.class)
public class FacadeTest {
	BrileTixYunWuHelper yunwu = BrileTixYunWuHelper.Instance ();
	Heard heard = new Heard ();

	@Before
	public void init ()
	{
		yunwu.InitYunWu (RuntimeEnvironment.getApplication ());
	}

	@After
	public void leave ()
	{
		Meeting.cleanUp ();
	}

	@Test
	public void loginRelaysItsOutcomeAndThePushedCommands ()
	{
		// After settle the success callback has arrived and GetLoginState agrees with it.
		yunwu.Login ("13800000011", heard.of (InYunWuLoginMessage.class));
		settle ();
		assertEquals (List.of ("OnLoginSuccess()"), heard.take ());
		assertTrue (yunwu.GetLoginState ());

		// A command that is not a meeting instruction is passed on whole to the login listener,
		// with sender and text as received.
		VideoEngine.peerSendsCmd ("13800000012", "BrileTixMessage_{\"Type\":\"Other\"}");
		settle ();
		assertEquals (List.of ("NotifyCmdData(13800000012, BrileTixMessage_{\"Type\":\"Other\"})"), heard.take ());

		// A kick-out for relogin is reported as OnLineOff and clears the login state.
		VideoEngine.lineOff (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_KICKOUT_BY_RELOGIN);
		settle ();
		assertEquals (List.of ("OnLineOff()"), heard.take ());
		assertFalse (yunwu.GetLoginState ());
	}

	@Test
	public void createMeetingAnswersWithTheIdOrTheError ()
	{
		// Login accepts a null listener here, as only meeting creation is checked.
		yunwu.Login ("13800000013", null);
		settle ();
		yunwu.CreateMeetingPhone (heard.of (InYunWuCreateMeetingMessage.class));
		settle ();
		List<String> got = heard.take ();
		assertEquals (1, got.size ());
		// The id is cut out of the callback with a regex, then the whole text is rebuilt from the
		// engine: for meetings {5=abc} it must read OnCreateMeetingSuccess(5, abc).
		String id = got.get (0).replaceAll ("OnCreateMeetingSuccess\\((\\d+), .*", "$1");
		assertEquals ("OnCreateMeetingSuccess(" + id + ", " + VideoEngine.meetings ().get (Integer.valueOf (id)) + ")", got.get (0));

		// Once logged off, creation fails and names the SDK error CRVIDEOSDK_NOT_LOGIN.
		VideoEngine.lineOff (CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_KICKOUT_BY_RELOGIN);
		settle ();
		yunwu.CreateMeetingPhone (heard.of (InYunWuCreateMeetingMessage.class));
		settle ();
		assertEquals (List.of ("OnCreateMeetingFail(CRVIDEOSDK_NOT_LOGIN)"), heard.take ());
	}

	@Test
	public void voiceCallOpensOnlyTheMicAndLeaves ()
	{
		yunwu.Login ("13800000014", null);
		settle ();
		yunwu.CreateMeetingPhone (heard.of (InYunWuCreateMeetingMessage.class));
		settle ();
		heard.take ();
		// The meeting just created is taken as the highest id the engine holds.
		int room = VideoEngine.meetings ().keySet ().stream ().mapToInt (Integer::intValue).max ().getAsInt ();
		InOnYunWuMessage call = heard.of (InOnYunWuMessage.class);

		// A wrong password yields EnterMeetingRslt(ERROR); contains is used because other events
		// are logged with it.
		yunwu.JoinVoiceCall ("13800000014", room, "wrong", "语音", call);
		settle ();
		assertTrue (heard.take ().contains ("EnterMeetingRslt(ERROR)"));

		yunwu.JoinVoiceCall ("13800000014", room, VideoEngine.meetings ().get (room), "语音", call);
		settle ();
		assertTrue (heard.take ().contains ("EnterMeetingRslt(SUCCESS)"));
		QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance ();
		// SetVoiceCallInfo opens the mic only, leaving video closed, and the audio change is
		// reported from ACLOSE to AOPEN.
		yunwu.SetVoiceCallInfo ();
		settle ();
		assertEquals (ASTATUS.AOPEN, meeting.getAudioStatus ("13800000014"));
		assertEquals (VSTATUS.VCLOSE, meeting.getVideoStatus ("13800000014"));
		assertTrue (heard.take ().contains ("audioStatusChanged(13800000014, ACLOSE, AOPEN)"));
		assertFalse (meeting.getSpeakerOut ());
		// OnSpeaker returns true and turns speaker output on; OffSpeaker turns it off again.
		assertTrue (yunwu.OnSpeaker ());
		assertTrue (meeting.getSpeakerOut ());
		yunwu.OffSpeaker ();
		assertFalse (meeting.getSpeakerOut ());

		VideoEngine.peerEnters ("13800000015", "对方");
		settle ();
		// A peer joining the call is reported by its user id.
		assertEquals (List.of ("UserEnterMeeting(13800000015)"), heard.take ());
		// Exiting takes this user out of the meeting.
		yunwu.ExitVoiceCall ();
		settle ();
		assertFalse (meeting.isUserInMeeting ("13800000014"));
	}
}
