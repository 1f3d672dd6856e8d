/*
 * Runs the audio/video helper through a whole session twice and prints each call's return value
 * instead of asserting. The first pass uses the media socket against a local MediaServer with a
 * second socket user; the second uses P2P against a P2PDevice. AvRig.devices registers the encoder
 * and microphone shadows first, and an AudioTrack listener collects every played byte into played,
 * which both phases read. The helper is one singleton shared by both phases, so the socket phase
 * disconnects before the P2P phase connects. Waits end after their timeouts without failing the
 * test.
 */
package com.briletix.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.briletix.base.SocketDataModel;
import com.tutk.IOTC.P2PDevice;
import com.zz.medcarevideo.BrileTixAVHelper;

import host.HostRunner;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import medserver.MediaServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The audio/video transport's start: runs its jobs through BrileTixAVHelper as the managed app
 * calls it, first over the media server stand-in (socket), then over the TUTK stand-in (P2P), and
 * prints what came back. Input (mvn -D...): av.host and av.port of the media server (loopback,
 * any free port), av.consultation, av.medicare, av.uid, av.user, av.password of the P2P device.
 */
@RunWith(HostRunner.class)
public class AvStart {
	final String host = System.getProperty ("av.host", "127.0.0.1");
	final String consultation = System.getProperty ("av.consultation", "B1DD-4138");
	final String uid = System.getProperty ("av.uid", "AVSTART-UID-1");
	final String user = System.getProperty ("av.user", "admin");
	final String password = System.getProperty ("av.password", "123456");
	final BrileTixAVHelper av = BrileTixAVHelper.Instance ();
	/**
	 * Written by the AudioTrack listener under its own lock. size and reset are synchronized too,
	 * so the polling loops can read it safely.
	 */
	final ByteArrayOutputStream played = new ByteArrayOutputStream ();

	@Test
	public void start () throws Exception
	{
		AvRig.devices ();
		ShadowAudioTrack.addAudioDataListener ((track, data, format) -> {
			synchronized (played) {
				played.write (data, 0, data.length);
			}
		});
		socket ();
		p2p ();
	}

	void socket () throws Exception
	{
		// A port of 0 lets the server pick a free one, which Port reports; leaving the try closes
		// the server.
		try (MediaServer server = new MediaServer (host, Integer.getInteger ("av.port", 0))) {
			int port = server.Port ();
			System.out.println ("media server on " + host + ":" + port);
			// Connecting before register and apply service shows how the helper answers without a
			// service. DisConnect then resets it for the proper order below.
			System.out.println ("SocketConnect before any service: " + av.SocketConnect (consultation, host, port, 300));
			av.DisConnect ();
			System.out.println ("SocketStartRegister: " + av.SocketStartRegister (host, port, 300));
			System.out.println ("SocketApplyService: " + av.SocketApplyService (System.getProperty ("av.medicare", "M001"), consultation, 300));
			System.out.println ("SocketConnect: " + av.SocketConnect (consultation, host, port, 300));
			av.SetSocketCommandEventHandler (new Handler (Looper.getMainLooper ()) {
				@Override
				public void handleMessage (Message msg)
				{
					System.out.println ("server event " + msg.what + ": " + msg.obj);
				}
			});
			try (AvRig.OtherUser other = new AvRig.OtherUser (host, port, consultation)) {
				// Waits for the command with child id 260 that follows the login; its content is
				// not used.
				other.next (260, 3000);
				other.send (0, 0, 6, "doctor");
				// After child id 6 is sent, the content of the next child id 257 command is taken
				// as the video id.
				String id = other.next (257, 3000);
				System.out.println ("GetAllVideo: " + av.GetAllVideo (300));
				idle (100);
				MedVideoModel model = AvRig.watch (av, id, 1);
				// waitFor calls the lambda every 10 ms, so one IDR frame is sent per poll until
				// the watched renderer holds YUV data or 3 seconds pass.
				AvRig.waitFor (() -> {
					send (other, 1, 1, Integer.parseInt (id), new byte[] { 0, 0, 0, 1, 0x65, 1, 2, 3 });
					return model.getVideoView ().mMyRenderer.mYuvData != null;
				}, 3000);
				System.out.println ("watched frame at the renderer: " + Arrays.toString (model.getVideoView ().mMyRenderer.mYuvData));
				av.MHideVideo (id);
				MedVideo.DeleteVideo (model);

				System.out.println ("CreateVideoUploadChannel: " + av.CreateVideoUploadChannel (300, "patient"));
				String mine = other.next (261, 3000);
				System.out.println ("the other user sees: " + mine);
				// Pulls the digits of the ID field out of the JSON and sends them back with child
				// id 9. For example, {"ID":"12","TYPE":"M"} gives 12.
				other.send (0, 0, 9, mine.replaceAll (".*\"ID\":\"(\\d+)\".*", "$1"));
				// Here AV 1 carries video and AV 0 voice.
				SocketDataModel frame = capture (() -> other.next (1, 1, 100));
				System.out.println ("the other user got an encoded camera frame of " + frame.getDataLen () + " bytes");

				System.out.println ("StartVoice: " + av.StartVoice ());
				System.out.println ("the other user hears " + other.next (1, 0, 3000).getDataContent ().length + " bytes");
				// Each poll sends 256 zero bytes of voice, and send returns true, until something
				// has been played.
				AvRig.waitFor (() -> send (other, 1, 0, 0, new byte[256]) && played.size () > 0, 3000);
				System.out.println ("played from the other user: " + played.size () + " bytes");
				System.out.println ("StopVoice: " + av.StopVoice ());
			}
			idle (500);
			System.out.println ("StopVideo: " + av.StopVideo ());
			System.out.println ("DisConnect: " + av.DisConnect ());
			System.out.println ("DisServiceConnect: " + av.DisServiceConnect ());
		}
	}

	void p2p ()
	{
		P2PDevice device = new P2PDevice (uid, user, password);
		device.Online ();
		System.out.println ("P2PConnect " + uid + ": " + av.P2PConnect (uid, user, password));
		System.out.println ("CreateVideoUploadChannel: " + av.CreateVideoUploadChannel (300, "patient"));
		System.out.println ("GetAllVideo: " + av.GetAllVideo (300));
		MedVideoModel model = AvRig.watch (av, "1", 2);
		byte[] frame = { 0, 0, 0, 1, 0x65, 4, 5, 6 };
		AvRig.waitFor (() -> {
			// Uploads on channel 1 while watching video id 1, so the frame makes a round trip
			// through the device to the renderer.
			av.SendVideoData (1, frame, frame.length);
			return model.getVideoView ().mMyRenderer.mYuvData != null;
		}, 3000);
		System.out.println ("own upload watched through the device: " + Arrays.toString (model.getVideoView ().mMyRenderer.mYuvData));
		av.MHideVideo ("1");
		played.reset ();
		System.out.println ("StartVoice: " + av.StartVoice ());
		AvRig.waitFor (() -> device.heard.size () > 0, 3000);
		AvRig.waitFor (() -> {
			device.Speak (new byte[320]);
			return played.size () > 0;
		}, 3000);
		System.out.println ("the device heard " + device.heard.size () + " bytes; played from the device: " + played.size () + " bytes");
		System.out.println ("StopVoice: " + av.StopVoice ());
		System.out.println ("StopVideo: " + av.StopVideo () + ", service over at the device: " + device.serviceOver);
		System.out.println ("DisConnect: " + av.DisConnect ());
		BrileTixAVHelper.SellNULL ();
		device.Offline ();
	}

	/** Shows camera frames to a VideoCapturer that sends, until what it sent comes back. */
	SocketDataModel capture (java.util.concurrent.Callable<SocketDataModel> sent) throws Exception
	{
		VideoCapturer capturer = new VideoCapturer ();
		SurfaceView surface = new SurfaceView (RuntimeEnvironment.getApplication ());
		capturer.surfaceCreated (surface.getHolder ());
		capturer.IsSendVideo = true;
		SocketDataModel frame = null;
		// Shows up to 30 preview frames of FRAME bytes (640×480×3/2 = 460800), calling sent after
		// each one; in the socket phase that call waits up to 100 ms. Returns null if no frame
		// came back.
		for (int i = 0; i < 30 && frame == null; i++) {
			shadowOf (capturer.camera).invokePreviewCallback (new byte[AvRig.FRAME]);
			frame = sent.call ();
		}
		capturer.surfaceDestroyed (surface.getHolder ());
		return frame;
	}

	/**
	 * Wraps the checked exception in an AssertionError so it can run inside BooleanSupplier
	 * lambdas, and always returns true so it can lead an && condition.
	 */
	static boolean send (AvRig.OtherUser other, int type, int avType, int child, byte[] data)
	{
		try {
			other.send (type, avType, child, data);
			return true;
		} catch (Exception e) {
			throw new AssertionError (e);
		}
	}

	static void idle (long ms)
	{
		long end = System.currentTimeMillis () + ms;
		while (System.currentTimeMillis () < end) {
			shadowOf (Looper.getMainLooper ()).idle ();
			AvRig.sleep (10);
		}
	}
}
