/*
 * Exercises the SDK's device-facing Java as the engine drives it: camera capture through the old
 * and the camera2 APIs, audio routing on headset broadcasts, device events recorded in the
 * engine's log, the AES and RSA helpers, and the network formatting helpers. Most tests join a
 * meeting through SdkCase's enter, then act on meeting and read callbacks from calls. Private
 * fields, constructors and methods are reached by reflection, and Calls.settle runs the main
 * looper where the engine's answers arrive.
 */
package videosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.qualerex.tool.Encryption;
import com.qualerex.tool.VideoCatch;
import host.HostRunner;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.zenvavio.crvedemo.MSClientJniUtils;
import qualerex.engine.VideoEngine;

/** What the engine has the SDK's Java do on the device: camera capture, audio routing, device events, crypto. */
@RunWith(HostRunner.class)
public class DevicesTest extends SdkCase {
	@Test
	public void localVideoCapturesTheCamera () throws Exception
	{
		enter ("u1");
		meeting.openVideo ("u1");
		// Settling runs the main looper, so the camera that openVideo starts exists before it is
		// read.
		Calls.settle ();
		VideoCatch capture = (VideoCatch) VideoEngine.camera ();
		assertNotNull (capture);
		assertTrue (capture.isRunning ());
		Field f = VideoCatch.class.getDeclaredField ("mCamera");
		f.setAccessible (true);
		Camera camera = (Camera) f.get (capture);
		// The camera opened must be the one with id 0.
		assertEquals (0, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId ());
		// In NV21 a 640 by 360 frame has y = 230400 luma bytes followed by interleaved V and U
		// bytes, one pair for each of y / 4 = 57600 chroma samples, 345600 bytes in all.
		int w = 640, h = 360, y = w * h;
		byte[] nv21 = new byte[y * 3 / 2];
		for (int i = 0; i < y / 4; i++) {
			nv21[y + 2 * i] = 1; // V
			nv21[y + 2 * i + 1] = 2; // U
		}
		shadowOf (camera).invokePreviewCallback (nv21);
		VideoFrame frame = null;
		// The frame is polled up to 200 times, 10 ms apart, so about two seconds in all.
		for (int i = 0; i < 200 && frame == null; i++) {
			Thread.sleep (10);
			frame = meeting.getVideoImg (new UsrVideoId ("u1", (short) 1));
		}
		assertNotNull (frame);
		assertEquals (w, frame.frameWidth);
		// The U value 2 sits at offset y and the V value 1 at y + y / 4, so the delivered frame
		// stores the whole U plane before the V plane.
		assertEquals (2, frame.dat[y]);
		assertEquals (1, frame.dat[y + y / 4]);
		meeting.closeVideo ("u1");
		// Closing the video must clear the engine's camera and release the device.
		assertNull (VideoEngine.camera ());
		assertTrue (shadowOf (camera).isReleased ());
	}

	@Test
	public void localVideoOpensTheCamera2DeviceWhereSupported () throws Exception
	{
		// With this device model set first, the engine's camera is expected to be a Camera2Catch,
		// as the cast below requires.
		org.robolectric.shadows.ShadowBuild.setModel ("T632");
		android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager)
			RuntimeEnvironment.getApplication ().getSystemService (Context.CAMERA_SERVICE);
		for (String id : new String[] { "0", "1" }) {
			android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics ();
			((org.robolectric.shadows.ShadowCameraCharacteristics) org.robolectric.shadow.api.Shadow.extract (c))
				.set (android.hardware.camera2.CameraCharacteristics.LENS_FACING, id.equals ("0") ? 0 : 1);
			shadowOf (manager).addCamera (id, c);
		}
		enter ("u1");
		meeting.openVideo ("u1");
		com.qualerex.tool.Camera2Catch capture = (com.qualerex.tool.Camera2Catch) VideoEngine.camera ();
		Field handler = com.qualerex.tool.CameraBase.class.getDeclaredField ("mCaptureHandler");
		handler.setAccessible (true);
		// The capture handler's looper is idled three times, so that steps posted while earlier
		// steps run also get to run.
		for (int i = 0; i < 3; i++)
			shadowOf (((android.os.Handler) handler.get (capture)).getLooper ()).idle ();
		// the device opened and its capture session (to the image reader) is configured
		Field session = com.qualerex.tool.Camera2Catch.class.getDeclaredField ("mSession");
		session.setAccessible (true);
		assertNotNull (session.get (capture));
		meeting.closeVideo ("u1");
		assertFalse (capture.isRunning ());
	}

	@Test
	public void audioRoutesToSpeakerHeadsetAndBack ()
	{
		enter ("u1");
		Context app = RuntimeEnvironment.getApplication ();
		AudioManager audio = (AudioManager) app.getSystemService (Context.AUDIO_SERVICE);
		// Entering the meeting turns the speakerphone on.
		assertTrue (audio.isSpeakerphoneOn ());
		app.sendBroadcast (new Intent (Intent.ACTION_HEADSET_PLUG).putExtra ("state", 1));
		Calls.settle ();
		// Plugging a headset in turns the speakerphone off and puts audio into communication mode.
		assertFalse (audio.isSpeakerphoneOn ());
		assertEquals (AudioManager.MODE_IN_COMMUNICATION, audio.getMode ());
		assertTrue (meeting.setSpeakerOut (true));
		assertTrue (meeting.getSpeakerOut ());
		assertTrue (audio.isSpeakerphoneOn ());
		Calls.settle ();
		// speaker types: 3 wired headset, 2 speaker
		assertEquals (Arrays.asList ("notifySpeakerChanged(3)", "notifySpeakerChanged(2)"), calls.take ());
		meeting.exitMeeting ();
		// Leaving the meeting puts audio back to MODE_NORMAL.
		assertEquals (AudioManager.MODE_NORMAL, audio.getMode ());
	}

	@Test
	public void deviceEventsReachTheEngine ()
	{
		Context app = RuntimeEnvironment.getApplication ();
		app.sendBroadcast (new Intent (ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast (new Intent (Intent.ACTION_HEADSET_PLUG).putExtra ("state", 1).putExtra ("hasMicrophone", true));
		Calls.settle ();
		List<String> log = VideoEngine.log ();
		// The engine log records each call by class, method and argument list, so the headset
		// entry carries both extras as true.
		assertTrue (log.toString (), log.contains ("MeetingHelper.networkChanged[]"));
		assertTrue (log.toString (), log.contains ("MeetingHelper.headsetChanged[true, true]"));
	}

	@Test
	public void encryptionRoundTrips () throws Exception
	{
		// The key is 16 characters long, so AES runs with a 128-bit key.
		byte[] aes = Encryption.encryptAES ("会议密码 123", "0123456789abcdef");
		assertEquals ("会议密码 123", new String (Encryption.decryptAES (aes, "0123456789abcdef")));
		// Decrypting with the wrong key returns null rather than throwing.
		assertNull (Encryption.decryptAES (aes, "fedcba9876543210"));
		KeyPairGenerator generator = KeyPairGenerator.getInstance ("RSA");
		generator.initialize (1024);
		KeyPair keys = generator.generateKeyPair ();
		// The public key is passed as encoded bytes, while the private key and the ciphertext are
		// passed as Base64 text without line breaks.
		byte[] rsa = Encryption.encryptRSA ("token", keys.getPublic ().getEncoded ());
		String privateKey = Base64.encodeToString (keys.getPrivate ().getEncoded (), Base64.NO_WRAP);
		assertEquals ("token", Encryption.decryptRSA (Base64.encodeToString (rsa, Base64.NO_WRAP), privateKey));
	}

	@Test
	public void networkInfoForTheEngine () throws Exception
	{
		Context app = RuntimeEnvironment.getApplication ();
		android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance ();
		shadowOf (wifi).setInetAddress (java.net.InetAddress.getByAddress (new byte[] { 10, 0, 2, 15 }));
		shadowOf ((android.net.wifi.WifiManager) app.getSystemService (Context.WIFI_SERVICE)).setConnectionInfo (wifi);
		// The constructor is private, so it is made accessible and invoked by reflection.
		java.lang.reflect.Constructor<MSClientJniUtils> c = MSClientJniUtils.class.getDeclaredConstructor (Context.class);
		c.setAccessible (true);
		MSClientJniUtils utils = c.newInstance (app);
		java.lang.reflect.Method ip = MSClientJniUtils.class.getDeclaredMethod ("GetHostIp");
		ip.setAccessible (true);
		assertEquals ("10.0.2.15", ip.invoke (utils));
		// FormatIP writes the lowest byte first: 0x7f gives 127 and the top byte 0x01 gives the
		// last 1.
		assertEquals ("127.0.0.1", MSClientJniUtils.FormatIP (0x0100007f));
		// Each byte becomes two lowercase hex digits joined by dashes, and an empty array gives an
		// empty string.
		assertEquals ("0a-1b-ff", MSClientJniUtils.FormatMac (new byte[] { 0x0a, 0x1b, (byte) 0xff }));
		assertEquals ("", MSClientJniUtils.FormatMac (new byte[0]));
	}
}
