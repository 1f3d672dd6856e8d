/*
 * Drives the library's tool screens from the test thread in one fixed order and prints what each
 * step leaves behind. Each screen is built from the intent that the helper call before it started
 * on m.caller, so every helper call has to come before the matching getNextStartedActivity. The
 * camera part plugs a device into UVCCameraHelper, opens UsbCameraActivity, then clicks photo,
 * record, feeds three frames, clicks record again, uploads, quits and unplugs. A loopback HTTP
 * server then serves a zero-filled file for the download, after which the web page intent, the
 * photo screen and the music volume are checked, and every recorded listener call is printed.
 */
package yunwu;

import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.widget.TextView;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.BriletixTakePhotoHelper;
import com.briletix.yunwulibrary.DownloadVideoUtil;
import com.briletix.yunwulibrary.MediaUtils;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.TakePotoActivity;
import com.briletix.yunwulibrary.UIHelper;
import com.briletix.yunwulibrary.UsbCameraActivity;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.common.UVCCameraHelper;
import com.sun.net.httpserver.HttpServer;

import host.HostRunner;
import mono.android.Runtime;
import mono.com.briletix.yunwulibrary.DownloadVideoUtil_OnVideoDownloadListenerImplementor;
import mono.com.briletix.yunwulibrary.InOralMirrorListenerImplementor;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * The start of the meeting library's tools, doing the managed app's part: the USB camera as an
 * oral mirror (a camera plugged in, a photo, a recording of three frames, upload), a video
 * downloaded from a loopback server, a web page, a photo through the photo helper, the music
 * volume. Prints what the managed listeners received. Input: -Dyunwu.root (the tool's folder).
 */
@RunWith(HostRunner.class)
public class UsbCameraStart {
	@Test
	public void start () throws Exception
	{
		com.briletix.yunwulibrary.LogUtil.isDebug = false;
		Meeting m = new Meeting ("13800000071");
		// The default argument is evaluated first, so a temp directory is created even when
		// -Dyunwu.root is set.
		String root = System.getProperty ("yunwu.root", Files.createTempDirectory ("oral").toString ());

		BrileTixYunWuHelper.Instance ().SetOralMirrorListener (new InOralMirrorListenerImplementor ());
		// The device is plugged in before the screen is built, so UsbCameraActivity already has a
		// camera when it sets up.
		UVCCameraHelper.plugIn (Shadow.newInstanceOf (UsbDevice.class), new Size (640, 480), new Size (1280, 720));
		BrileTixYunWuHelper.Instance ().OpenUsbCameraActivity (m.caller, m.me, 0, "", "医生", "口内镜", false, root);
		// The intent carries the extras given to OpenUsbCameraActivity, so building the screen
		// from it is what passes them on.
		UsbCameraActivity tool = Robolectric.buildActivity (UsbCameraActivity.class, shadowOf (m.caller).getNextStartedActivity ()).setup ().get ();
		settle ();
		// Advances the main looper clock so tasks posted with delays of up to 200 ms also run.
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (200));
		UVCCameraHelper camera = UVCCameraHelper.getInstance ();
		System.out.println ("camera open: " + camera.isCameraOpened () + ", preview " + camera.getPreviewWidth () + "x" + camera.getPreviewHeight ());
		tool.findViewById (R.id.Txt_OralMirrorPhoto).performClick ();
		tool.findViewById (R.id.Txt_OralMirrorRecord).performClick ();
		System.out.println ("record button: " + ((TextView) tool.findViewById (R.id.Txt_OralMirrorRecord)).getText ());
		for (int i = 0; i < 3; i++)
			camera.deliverFrame (new byte[camera.getPreviewWidth () * camera.getPreviewHeight () * 3 / 2]);
		// The second click on the record button closes the recording, so the three frames fed
		// between the clicks make up its content.
		tool.findViewById (R.id.Txt_OralMirrorRecord).performClick ();
		settle ();
		tool.findViewById (R.id.Txt_UpLoad).performClick ();
		tool.findViewById (R.id.Txt_Quit_usb).performClick ();
		UVCCameraHelper.unplug ();

		byte[] video = new byte[100000];
		// Port 0 lets the system pick a free port, read back below through getAddress, and the
		// loopback address keeps the server local.
		HttpServer server = HttpServer.create (new InetSocketAddress (InetAddress.getLoopbackAddress (), 0), 0);
		server.createContext ("/case.mp4", exchange -> {
			// The fixed length of 100,000 bytes is sent as the Content-Length of the body.
			exchange.sendResponseHeaders (200, video.length);
			try (OutputStream out = exchange.getResponseBody ()) {
				out.write (video);
			}
		});
		server.start ();
		String url = "http://127.0.0.1:" + server.getAddress ().getPort () + "/case.mp4";
		new DownloadVideoUtil ().DownLoadVideo (m.caller, url, new DownloadVideoUtil_OnVideoDownloadListenerImplementor ());
		// stop(0) closes the server at once, without waiting for open exchanges.
		server.stop (0);

		UIHelper.OpenUrl (m.caller, url, "病例视频");
		Intent page = shadowOf (m.caller).getNextStartedActivity ();
		// Shows which screen OpenUrl targeted and the address it put in the "webview_url" extra.
		System.out.println ("web page: " + page.getComponent ().getShortClassName () + " " + page.getStringExtra ("webview_url"));

		// The listener gets a folder and a file name, joined here into one path for printing.
		BriletixTakePhotoHelper.Instance ().SetTakePhotoListener ((dir, name) -> System.out.println ("photo taken: " + new File (dir, name)));
		BriletixTakePhotoHelper.Instance ().StartTakePhoto (m.caller, root + "/photos");
		TakePotoActivity shot = Robolectric.buildActivity (TakePotoActivity.class, shadowOf (m.caller).getNextStartedActivity ()).setup ().get ();
		// Calls the click handler directly, with no view behind it.
		shot.TakePhoto_OnViewClick (null);

		MediaUtils media = MediaUtils.getInstance (RuntimeEnvironment.getApplication ());
		// Integer division, so a maximum of 15 sets 7.
		media.setVolume (media.getMaxVolume () / 2);
		System.out.println ("music volume: " + media.getCurrentVolume () + " of " + media.getMaxVolume ());

		for (Runtime.Call call : Runtime.calls)
			System.out.println ("listener: " + call);
		Meeting.cleanUp ();
	}
}
