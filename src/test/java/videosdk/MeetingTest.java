/*
 * Drives the meeting singleton through entering and leaving, member tracking, microphone and
 * speaker state, camera and custom video devices, the main video, custom messages and meeting
 * attributes. Each test first joins a fresh meeting through SdkCase.enter. It then acts either
 * through the meeting API or through VideoEngine's peer hooks, settles, and compares the callback
 * strings returned by calls.take() in order.
 */
package videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import host.HostRunner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import qualerex.engine.VideoEngine;

/** The meeting's jobs: enter/exit and members, audio, video sources, main video and messages, attributes. */
@RunWith(HostRunner.class)
public class MeetingTest extends SdkCase {
	@Test
	public void enterExitAndMembers () throws Exception
	{
		// The meeting id is kept so the same meeting can be re-entered after exitMeeting.
		int id = enter ("u1");
		assertEquals ("u1", meeting.getMyUserID ());
		MemberInfo me = meeting.getMemberInfo ("u1");
		assertEquals ("nick", me.nickName);
		assertEquals (ASTATUS.ACLOSE, me.audioStatus);
		// An unknown user yields null rather than an exception.
		assertNull (meeting.getMemberInfo ("u9"));
		// The peer joins through the engine hook; u1 then renames u2. The expected order is the
		// enter notice, the rename response, the change notice with old and new nickname, and
		// finally the leave notice.
		VideoEngine.peerEnters ("u2", "two");
		meeting.setNickName ("u2", "zwei");
		Calls.settle ();
		assertEquals (2, meeting.getAllMembers ().size ());
		VideoEngine.peerLeaves ("u2");
		Calls.settle ();
		assertEquals (Arrays.asList ("userEnterMeeting(u2)", "setNickNameRsp(CRVIDEOSDK_NOERR, u2, zwei)",
			"notifyNickNameChanged(u2, two, zwei)", "userLeftMeeting(u2)"), calls.take ());
		meeting.exitMeeting ();
		assertFalse (meeting.isUserInMeeting ("u1"));
		// the wrong password, and enterMeeting off the main thread, which is dropped
		meeting.enterMeeting (id, "000000", "u1", "nick");
		Thread t = new Thread (() -> meeting.enterMeeting (id));
		t.start ();
		// Joining before settling makes sure the background call has finished before the
		// main-thread queue runs.
		t.join ();
		Calls.settle ();
		assertEquals (Arrays.asList ("enterMeetingRslt(CRVIDEOSDK_AUTHERROR)"), calls.take ());
		meeting.enterMeeting (id);
		Calls.settle ();
		// The one-argument enterMeeting needs no password; only the first two callbacks are
		// checked, because more may follow.
		assertEquals (Arrays.asList ("enterMeetingRslt(CRVIDEOSDK_NOERR)", "userEnterMeeting(u1)"), calls.take ().subList (0, 2));
	}

	@Test
	public void micOpensAndCloses ()
	{
		enter ("u1");
		meeting.openMic ("u1");
		Calls.settle ();
		assertEquals (ASTATUS.AOPEN, meeting.getAudioStatus ("u1"));
		meeting.closeMic ("u1");
		Calls.settle ();
		assertEquals (ASTATUS.ACLOSE, meeting.getAudioStatus ("u1"));
		// Each status change reports the old status and then the new one.
		assertEquals (Arrays.asList ("audioStatusChanged(u1, ACLOSE, AOPEN)", "audioStatusChanged(u1, AOPEN, ACLOSE)"), calls.take ());
		// A user who is not in the meeting reads as AUNKNOWN.
		assertEquals (ASTATUS.AUNKNOWN, meeting.getAudioStatus ("nobody"));
		assertTrue (meeting.setSpeakerOut (false));
		assertFalse (meeting.getSpeakerOut ());
	}

	@Test
	public void videoSourcesAndTheCustomDevice ()
	{
		enter ("u1");
		meeting.openVideo ("u1");
		Calls.settle ();
		assertEquals (VSTATUS.VOPEN, meeting.getVideoStatus ("u1"));
		// The result names device 1 as opened.
		assertEquals (Arrays.asList ("videoStatusChanged(u1, VCLOSE, VOPEN)", "openVideoRslt(1, true)"), calls.take ());
		assertEquals (Arrays.asList (new UsrVideoId ("u1", (short) 1)), meeting.getWatchableVideos ());

		// A 4x2 planar YUV420P device; the returned short id addresses it in every later call.
		short dev = meeting.createCustomVideoDev ("BrileTixUVCCamera", VIDEO_FORMAT.VFMT_YUV420P, 4, 2, "");
		VideoAttributes attrs = meeting.getLocVideoAttributes (dev);
		// The attributes are read, changed and written back, so the other fields keep their
		// values.
		attrs.disabled = true;
		meeting.setLocVideoAttributes (dev, attrs);
		meeting.setDefaultVideo ("u1", dev);
		// 4x2 YUV420P needs 8 luma bytes plus 2 bytes for each chroma plane: 4*2*3/2 = 12.
		byte[] yuv = new byte[4 * 2 * 3 / 2];
		meeting.inputCustomVideoDat (dev, yuv, 0);
		Calls.settle ();
		List<String> got = calls.take ();
		assertEquals (Arrays.asList ("videoDevChanged(u1)", "defVideoChanged(u1, " + dev + ")"), got.subList (0, 2));
		assertTrue (got.get (2), got.get (2).startsWith ("notifyVideoData(u1." + dev + ", "));
		// Index 2 follows the two camera entries that SdkCase registers, which is why destroying
		// the custom device brings the count back to 2.
		UsrVideoInfo custom = meeting.getAllVideoInfo ("u1").get (2);
		assertTrue (custom.isCustomCamera && custom.isDisabled);
		assertEquals ("BrileTixUVCCamera", custom.videoName);
		VideoFrame frame = meeting.getVideoImg (new UsrVideoId ("u1", dev));
		assertNotNull (frame);
		assertEquals (VIDEO_FORMAT.VFMT_YUV420P, frame.fmt);
		// assertEquals on arrays compares references, so this checks that the frame holds the very
		// array that was passed in.
		assertEquals (yuv, frame.dat);
		meeting.destroyCustomVideoDev (dev);
		assertEquals (2, meeting.getAllVideoInfo ("u1").size ());
	}

	@Test
	public void mainVideoAndCustomMessages ()
	{
		enter ("u1");
		meeting.setMainVideo ("u1");
		meeting.sendMeetingCustomMsg ("{\"CmdType\":\"SwitchCamera\"}", "");
		Calls.settle ();
		assertEquals ("u1", meeting.getMainVideo ());
		// An empty cookie shows as nothing after the comma in the recorded result.
		assertEquals (Arrays.asList ("notifyMainVideoChanged()", "sendMeetingCustomMsgRslt(CRVIDEOSDK_NOERR, )",
			"notifyMeetingCustomMsg(u1, {\"CmdType\":\"SwitchCamera\"})"), calls.take ());
		meeting.exitMeeting ();
		// Leaving the meeting clears the main video to an empty string.
		assertEquals ("", meeting.getMainVideo ());
		meeting.sendMeetingCustomMsg ("late", "t");
		Calls.settle ();
		// Once out of the meeting, sending fails with MEETNOTEXIST, and the cookie t is still
		// returned.
		assertEquals (Arrays.asList ("sendMeetingCustomMsgRslt(CRVIDEOSDK_MEETNOTEXIST, t)"), calls.take ());
	}

	@Test
	public void meetingAttributes ()
	{
		enter ("u1");
		HashMap<String, String> kv = new HashMap<> ();
		kv.put ("CoHost", "u1");
		kv.put ("Topic", "x");
		meeting.addOrUpdateMeetingAttrs (kv, null, "add");
		// Each cookie (add, get, del, all) is echoed in its result, which ties each callback to
		// its request.
		meeting.getMeetingAttrs (new ArrayList<> (Arrays.asList ("CoHost")), "get");
		meeting.delMeetingAttrs (Arrays.asList ("CoHost"), null, "del");
		// An empty key list asks for every attribute.
		meeting.getMeetingAttrs (new ArrayList<> (), "all");
		Calls.settle ();
		List<String> got = calls.take ();
		assertEquals ("addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_NOERR, add)", got.get (0));
		assertTrue (got.get (1), got.get (1).startsWith ("notifyMeetingAttrsChanged({"));
		// The regex requires the CoHost value u1 and the get cookie, and ignores the other
		// MeetingAttr fields.
		assertTrue (got.get (2), got.get (2).matches ("getMeetingAttrsSuccess\\(\\{CoHost=MeetingAttr\\{value='u1'.*\\}, get\\)"));
		assertEquals ("delMeetingAttrsRslt(CRVIDEOSDK_NOERR, del)", got.get (3));
		// The delete notice carries two empty maps and the list of deleted keys.
		assertEquals ("notifyMeetingAttrsChanged({}, {}, (CoHost))", got.get (4));
		assertTrue (got.get (5), got.get (5).startsWith ("getMeetingAttrsSuccess({Topic=") && !got.get (5).contains ("CoHost"));
	}
}
