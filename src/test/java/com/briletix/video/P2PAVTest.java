/*
 * Drives BrileTixAVHelper over a P2P connection to a P2PDevice created online with one UID and one
 * set of credentials. Each test connects, then lists, uploads, watches or runs two-way voice. It
 * checks what the device observed (serviceOver, heard) or what the renderer and the AudioTrack
 * shadow received. After every test, teardown stops video, disconnects, calls SellNULL and takes
 * the device offline.
 */
package com.briletix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tutk.IOTC.P2PDevice;
import com.zz.medcarevideo.BrileTixAVHelper;

import host.HostRunner;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioTrack;

/** The P2P transport through BrileTixAVHelper, against the TUTK stand-in and its device. */
@RunWith(HostRunner.class)
public class P2PAVTest {
	P2PDevice device;
	BrileTixAVHelper helper;

	@Before
	public void setUp ()
	{
		AvRig.devices ();
		device = new P2PDevice ("UID-1", "admin", "123456");
		device.Online ();
		helper = BrileTixAVHelper.Instance ();
	}

	@After
	public void tearDown ()
	{
		// Teardown also runs after tests that already stopped or disconnected, so these calls meet
		// a helper that may already be idle.
		helper.StopVideo ();
		helper.DisConnect ();
		BrileTixAVHelper.SellNULL ();
		device.Offline ();
	}

	@Test
	public void connectsToAnOnlineDeviceAndListsItsVideos ()
	{
		// No device with UID-2 is online, so the connection fails outright.
		assertFalse (helper.P2PConnect ("UID-2", "admin", "123456"));
		// the device refuses the AV base channel to a wrong password: no list can be asked for
		helper.P2PConnect ("UID-1", "admin", "wrong");
		assertNull (helper.GetAllVideo (300));
		// The failed session is closed before the correct credentials are tried.
		helper.DisConnect ();
		assertTrue (helper.P2PConnect ("UID-1", "admin", "123456"));
		assertEquals ("[]", helper.GetAllVideo (300));
	}

	@Test
	public void uploadsAndWatchesOverTheDeviceThenTearsDown ()
	{
		assertTrue (helper.P2PConnect ("UID-1", "admin", "123456"));
		// Creating an upload channel named patient makes the device list it with ID 1.
		assertTrue (helper.CreateVideoUploadChannel (300, "patient"));
		assertEquals ("[{\"ID\":\"1\",\"Name\":\"patient\"}]", helper.GetAllVideo (300));

		MedVideoModel model = AvRig.watch (helper, "1", 3);
		byte[] frame = { 0, 0, 0, 1, 0x65, 4, 5, 6 };
		MedGLSurfaceViewRenderer renderer = model.getVideoView ().mMyRenderer;
		// Frames are resent on every poll because the watch set up by AvRig.watch may not be
		// receiving yet. The loop ends once the renderer holds data, or fails after 3000 ms.
		assertTrue (AvRig.waitFor (() -> {
			helper.SendVideoData (1, frame, frame.length);
			return renderer.mYuvData != null;
		}, 3000));
		assertArrayEquals (frame, renderer.mYuvData);
		// After hiding, the renderer is cleared and another frame is sent, and it must stay null.
		// The sleeps give the receiving side time to act on the hide and on the frame.
		helper.MHideVideo ("1");
		AvRig.sleep (100);
		renderer.mYuvData = null;
		helper.SendVideoData (2, frame, frame.length);
		AvRig.sleep (200);
		assertNull (renderer.mYuvData);

		// Stopping video ends the device's service and empties MedVideo.VideoList. After a
		// reconnect the list is empty again, so the upload channel did not outlive the stop.
		assertTrue (helper.StopVideo ());
		assertTrue (device.serviceOver);
		assertTrue (MedVideo.VideoList.isEmpty ());
		assertTrue (helper.DisConnect ());
		assertTrue (helper.P2PConnect ("UID-1", "admin", "123456"));
		assertEquals ("[]", helper.GetAllVideo (300));
	}

	@Test
	public void twoWayVoiceOverRdt ()
	{
		// AudioTrack writes arrive on the playback thread while the test thread reads them, so
		// both sides lock on played.
		ByteArrayOutputStream played = new ByteArrayOutputStream ();
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
			synchronized (played) {
				played.write (data, 0, data.length);
			}
		};
		ShadowAudioTrack.addAudioDataListener (listener);
		try {
			assertTrue (helper.P2PConnect ("UID-1", "admin", "123456"));
			assertTrue (helper.StartVoice ());
			// Once voice starts, at least 320 bytes must reach the device within 3 s.
			assertTrue (AvRig.waitFor (() -> device.heard.size () >= 320, 3000));
			assertEquals (7, device.heard.toByteArray ()[1]);

			byte[] speech = new byte[320];
			Arrays.fill (speech, (byte) 9);
			// Speech is repeated until at least 320 bytes have played and the last played byte is
			// 9, which shows audio from the device reaches the AudioTrack.
			assertTrue (AvRig.waitFor (() -> {
				device.Speak (speech);
				synchronized (played) {
					byte[] all = played.toByteArray ();
					return all.length >= 320 && all[all.length - 1] == 9;
				}
			}, 3000));
			assertTrue (helper.StopVoice ());
			// After StopVoice the device's byte count must not grow over 200 ms.
			int heard = device.heard.size ();
			AvRig.sleep (200);
			assertEquals (heard, device.heard.size ());
			// started again on the same connection, the device hears the microphone once more
			assertTrue (helper.StartVoice ());
			assertTrue (AvRig.waitFor (() -> device.heard.size () > heard, 3000));
			assertTrue (helper.StopVoice ());
		} finally {
			// The listener is registered through a static ShadowAudioTrack method, so it is
			// removed even when an assertion fails.
			ShadowAudioTrack.removeAudioDataListener (listener);
		}
	}
}
