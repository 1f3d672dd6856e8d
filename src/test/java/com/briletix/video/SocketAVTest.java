/*
 * Drives BrileTixAVHelper's socket transport end to end against a MediaServer on a free loopback
 * port. join registers and applies for a service on the service socket, then logs in on the media
 * socket. AvRig.OtherUser is a second client in the same consultation that sends and reads raw
 * packets. Commands the helper relays arrive as Messages on the main looper and are kept in events
 * as "what obj" strings, so the tests idle the looper while they poll. tearDown undoes video,
 * media and service connections and calls SellNULL on the static helper before closing the server.
 */
package com.briletix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.briletix.base.SocketDataModel;
import com.zz.medcarevideo.BrileTixAVHelper;

import host.HostRunner;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import medserver.MediaServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/** The socket transport through BrileTixAVHelper, against the media server stand-in on loopback. */
@RunWith(HostRunner.class)
public class SocketAVTest {
	static final String HOST = "127.0.0.1";
	MediaServer server;
	int port;
	BrileTixAVHelper helper;
	final List<String> events = new ArrayList<> ();

	@Before
	public void setUp () throws Exception
	{
		AvRig.devices ();
		// Port 0 lets the server choose a free port, which is read back through Port().
		server = new MediaServer (HOST, 0);
		port = server.Port ();
		helper = BrileTixAVHelper.Instance ();
	}

	@After
	public void tearDown () throws Exception
	{
		helper.StopVideo ();
		helper.DisConnect ();
		helper.DisServiceConnect ();
		BrileTixAVHelper.SellNULL ();
		server.close ();
	}

	/** Opens consultation C1 on the service socket and logs in to it on the media socket. */
	void join () throws Exception
	{
		// "1" is the helper's success string for both register and apply; the first test shows "0"
		// once the user is unregistered.
		assertEquals ("1", helper.SocketStartRegister (HOST, port, 300));
		assertEquals ("1", helper.SocketApplyService ("M001", "C1", 300));
		assertTrue (helper.SocketConnect ("C1", HOST, port, 300));
		// Installed after login, so only commands relayed from then on are recorded.
		helper.SetSocketCommandEventHandler (new Handler (Looper.getMainLooper ()) {
			@Override
			public void handleMessage (Message msg)
			{
				events.add (msg.what + " " + msg.obj);
			}
		});
	}

	/**
	 * Polls for up to 3 s and idles the main looper each round, so posted Messages reach the
	 * handler before events is checked.
	 */
	boolean event (String expected)
	{
		return AvRig.waitFor (() -> {
			shadowOf (Looper.getMainLooper ()).idle ();
			return events.contains (expected);
		}, 3000);
	}

	@Test
	public void loginNeedsAnAppliedServiceAndRegistration () throws Exception
	{
		// Login fails before any service has been applied, yet DisConnect still reports true
		// afterwards.
		assertFalse (helper.SocketConnect ("C1", HOST, port, 300));
		assertTrue (helper.DisConnect ());
		join ();
		assertTrue (helper.DisConnect ());
		// a server that never answers the login: the earlier login does not count
		try (ServerSocket silent = new ServerSocket (0, 1, InetAddress.getByName (HOST))) {
			// The 300 ms login timeout runs out because nothing ever reads or answers on this
			// socket, so the result is false.
			assertFalse (helper.SocketConnect ("C1", HOST, silent.getLocalPort (), 300));
			assertTrue (helper.DisConnect ());
		}
		// After unservicing C1 and applying for C2, a login to C1 fails. After unregistering M001,
		// apply returns "0". The service socket closes only once, so the second DisServiceConnect
		// returns false.
		helper.SocketUNService ("C1");
		assertEquals ("1", helper.SocketApplyService ("M001", "C2", 300));
		assertFalse (helper.SocketConnect ("C1", HOST, port, 300));
		helper.SocketUNRegister ("M001");
		assertEquals ("0", helper.SocketApplyService ("M001", "C3", 300));
		assertTrue (helper.DisServiceConnect ());
		assertFalse (helper.DisServiceConnect ());
	}

	@Test
	public void listsAndWatchesAnotherUsersVideo () throws Exception
	{
		join ();
		try (AvRig.OtherUser other = new AvRig.OtherUser (HOST, port, "C1")) {
			// Waits up to 3 s for a 260 packet at the second client and checks that its content is
			// "1". The second client then announces itself as doctor, and the helper posts 261
			// with its id and name and lists it from GetAllVideo.
			assertEquals ("1", other.next (260, 3000));
			other.send (0, 0, 6, "doctor");
			assertEquals ("1", other.next (257, 3000));
			assertTrue (event ("261 {\"ID\":\"1\",\"Name\":\"doctor\"}"));
			assertEquals ("[{\"ID\":\"1\",\"Name\":\"doctor\"}]", helper.GetAllVideo (300));

			// The frame is resent on every poll round until the renderer holds data, so its timing
			// relative to the view set up by watch does not matter.
			MedVideoModel model = AvRig.watch (helper, "1", 7);
			byte[] frame = { 0, 0, 0, 1, 0x65, 1, 2, 3 };
			MedGLSurfaceViewRenderer renderer = model.getVideoView ().mMyRenderer;
			assertTrue (AvRig.waitFor (() -> {
				try {
					other.send (1, 1, 1, frame);
				} catch (Exception e) {
					throw new AssertionError (e);
				}
				return renderer.mYuvData != null;
			}, 3000));
			// The renderer keeps the frame bytes unchanged, start code included.
			assertArrayEquals (frame, renderer.mYuvData);
			helper.MHideVideo ("1");
			helper.GetAllVideo (300);	// answered after the stop, on the same socket
			// Clearing mYuvData and sending again checks that, once hidden, no frame reaches the
			// renderer within 300 ms.
			renderer.mYuvData = null;
			other.send (1, 1, 1, frame);
			AvRig.sleep (300);
			assertNull (renderer.mYuvData);
			MedVideo.DeleteVideo (model);
		}
		// Closing the second client makes the helper post 259 with its id.
		assertTrue (event ("259 {\"ID\":\"1\"}"));
	}

	@Test
	public void uploadsCameraFramesUntilDisconnect () throws Exception
	{
		join ();
		try (AvRig.OtherUser other = new AvRig.OtherUser (HOST, port, "C1")) {
			assertEquals ("1", other.next (260, 3000));
			// Opening an upload channel announces the helper to the second client as a 261 with
			// its name, and the second client answers with "1".
			assertTrue (helper.CreateVideoUploadChannel (300, "patient"));
			assertEquals ("{\"ID\":\"1\",\"Name\":\"patient\"}", other.next (261, 3000));
			other.send (0, 0, 9, "1");

			VideoCapturer capturer = new VideoCapturer ();
			SurfaceView surface = new SurfaceView (RuntimeEnvironment.getApplication ());
			capturer.surfaceCreated (surface.getHolder ());
			capturer.IsSendVideo = true;
			byte[] yv12 = new byte[AvRig.FRAME];
			for (int i = 0; i < yv12.length; i++)
				yv12[i] = (byte) i;
			SocketDataModel video = null;
			// Up to 30 preview frames are pushed, waiting 100 ms after each for a type 1, child 1
			// packet, since encoder output need not follow the first frame.
			for (int i = 0; i < 30 && video == null; i++) {
				shadowOf (capturer.camera).invokePreviewCallback (yv12);
				video = other.next (1, 1, 100);
			}
			assertNotNull (video);
			assertEquals (1, video.getChildDataID ());
			// an H.264 NAL (start code, header) over the camera frame's first luma bytes
			byte[] h264 = video.getDataContent ();
			assertArrayEquals (new byte[] { 0, 0, 0, 1 }, Arrays.copyOf (h264, 4));
			// Bytes 5 to 20, after the 4-byte start code and one header byte, equal the first 16
			// bytes of the YV12 frame.
			assertArrayEquals (Arrays.copyOf (yv12, 16), Arrays.copyOfRange (h264, 5, 21));
			AvcEncoder encoder = capturer.avcCodec;
			// After surfaceDestroyed, offerEncoder on the saved encoder returns 0 bytes.
			capturer.surfaceDestroyed (surface.getHolder ());
			assertEquals (0, encoder.offerEncoder (yv12, new byte[yv12.length]));	// its codec is released

			// Disconnect sends the second client a 259 with id 1, and a second DisConnect returns
			// false.
			assertTrue (helper.DisConnect ());
			assertEquals ("{\"ID\":\"1\"}", other.next (259, 3000));
			assertFalse (helper.DisConnect ());
		}
	}

	@Test
	public void twoWayVoice () throws Exception
	{
		join ();
		ByteArrayOutputStream played = new ByteArrayOutputStream ();
		// Collects every buffer that any AudioTrack writes. It is synchronized because the writes
		// and the poll may run on different threads.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
			synchronized (played) {
				played.write (data, 0, data.length);
			}
		};
		ShadowAudioTrack.addAudioDataListener (listener);
		try (AvRig.OtherUser other = new AvRig.OtherUser (HOST, port, "C1")) {
			assertEquals ("1", other.next (260, 3000));
			// StartVoice sends type 1, child 0 packets to the second client; the test checks that
			// byte 1 of the first one is 7.
			assertTrue (helper.StartVoice ());
			SocketDataModel voice = other.next (1, 0, 3000);
			assertNotNull (voice);
			byte[] heard = voice.getDataContent ();
			assertEquals (7, heard[1]);

			byte[] speech = new byte[256];
			Arrays.fill (speech, (byte) 9);
			// Resends 256 bytes of 9 until at least 256 bytes have been played and the last byte
			// played is 9.
			assertTrue (AvRig.waitFor (() -> {
				try {
					other.send (1, 0, 0, speech);
				} catch (Exception e) {
					throw new AssertionError (e);
				}
				synchronized (played) {
					byte[] all = played.toByteArray ();
					return all.length >= 256 && all[all.length - 1] == 9;
				}
			}, 3000));

			helper.PauseVoiceRecord ();
			helper.StopVoice ();
		} finally {
			// The listener is registered statically on ShadowAudioTrack, so it is removed even
			// when the test fails, which keeps later audio out of this buffer.
			ShadowAudioTrack.removeAudioDataListener (listener);
		}
	}
}
