/*
 * Checks the page's photo paths against a loopback object-store server. Before each test the
 * server starts, OSSConfig.OSS_ENDPOINT is pointed at it, and MainActivity and its web view are
 * built for posting messages. An upload is confirmed by decoding the signed URL the page received
 * and fetching the object back from that URL. A failure is confirmed by the toast, and a download
 * by its bytes and progress events. tearDown stops the server, so a test that stops it early must
 * start it again.
 */
package kqtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSConfig;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.CameraActivity;
import com.briletix.kq.zhihuizhenduan.activity.MainActivity;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import host.HostRunner;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import ossserver.OssServer;

/** The page's photos: picked or taken, uploaded to OSS (the stand-in on loopback), answered with PhotoUrlCallBack; and OSS download. */
@RunWith(HostRunner.class)
public class PageUploadTest {
	/**
	 * Fields are set anew for each test by setUp.
	 */
	OssServer oss;
	MainActivity main;
	MedWebView web;

	@Before
	public void setUp () throws Exception
	{
		Kq.reset ();
		oss = OssServer.start ();
		OSSConfig.OSS_ENDPOINT = oss.endpoint ();
		main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		web = main.findViewById (R.id.view_web);
	}

	@After
	public void tearDown ()
	{
		oss.stop ();
	}

	/** The object the page was given: PhotoUrlCallBack('<Base64 of the signed URL>'), fetched back from the store. */
	byte[] photoOfReply () throws Exception
	{
		String reply = Kq.reply (web);
		// The reply must be PhotoUrlCallBack(' followed by Base64 text, with each + written as
		// %2B, and then ').
		assertTrue (reply, reply.matches ("PhotoUrlCallBack\\('[A-Za-z0-9/=]+(%2B[A-Za-z0-9/=]*)*'\\)"));
		// 18 is the length of PhotoUrlCallBack(' (16 letters, a parenthesis and a quote), and the
		// last 2 characters are the closing quote and parenthesis.
		String url = new String (Base64.decode (reply.substring (18, reply.length () - 2).replace ("%2B", "+"), Base64.DEFAULT), "UTF-8");
		// The URL must lie under the server's endpoint, the photo bucket and the ZhiHuiZhenDuan/
		// folder.
		assertTrue (url, url.startsWith (oss.endpoint () + "/" + OSSConfig.BUCKET_NAME + "/ZhiHuiZhenDuan/"));
		// The object is read back through the URL exactly as the page was given it, which proves
		// it was stored at that address.
		try (InputStream in = new URL (url).openStream ()) {
			return in.readAllBytes ();
		}
	}

	@Test
	public void selectPhotoUploadsThePickAndAnswersThePage () throws Exception
	{
		Kq.post (web, "{\"MethodName\":\"SelectPhoto\",\"Parameters\":{\"PhotoQuality\":50}}");
		ShadowActivity.IntentForResult pick = shadowOf (main).getNextStartedActivityForResult ();
		// The picker is started for result with request code 2, while the camera below uses code
		// 1.
		assertEquals (2, pick.requestCode);
		shadowOf (main).receiveResult (pick.intent, Activity.RESULT_OK, Gallery.pick ());
		Kq.await (() -> Kq.reply (web) != null && Kq.reply (web).startsWith ("PhotoUrlCallBack"));

		byte[] stored = photoOfReply ();
		// The stored object must decode as an image 40 pixels wide.
		assertEquals (40, BitmapFactory.decodeByteArray (stored, 0, stored.length).getWidth ());
		// Exactly one object is stored, so the pick was uploaded once.
		assertEquals (1, oss.objects.size ());
	}

	@Test
	public void failedUploadShowsTheFailureToast () throws Exception
	{
		// With the server stopped before the message is sent, the upload cannot connect and the
		// failure toast is expected.
		oss.stop ();
		Kq.post (web, "{\"MethodName\":\"SelectPhoto\",\"Parameters\":{}}");
		shadowOf (main).receiveResult (shadowOf (main).getNextStartedActivity (), Activity.RESULT_OK, Gallery.pick ());
		Kq.await (() -> main.getString (R.string.MesHintUpFail).equals (ShadowToast.getTextOfLatestToast ()));
		// No reply may reach the page after a failed upload.
		assertEquals (null, Kq.reply (web));
		// The server is restarted so that tearDown has a running server to stop.
		oss = OssServer.start ();
	}

	@Test
	public void takePhotoFromThePageComesBackAfterUpload () throws Exception
	{
		Kq.post (web, "{\"MethodName\":\"TakePhoto\",\"Parameters\":{\"PhotoQuality\":60}}");
		ShadowActivity.IntentForResult started = shadowOf (main).getNextStartedActivityForResult ();
		assertEquals (1, started.requestCode);
		// The quality from the TakePhoto message is stored in AppSet.ImgOSSQuality before the
		// camera screen is built.
		assertEquals (60, AppSet.ImgOSSQuality);
		CameraActivity camera = Robolectric.buildActivity (CameraActivity.class, started.intent).setup ().get ();
		Kq.openSurface (camera.findViewById (R.id.surface_camera), 480, 800);

		// "again": upload, answer the page, back to the capture pane
		camera.findViewById (R.id.img_picture).performClick ();
		// Idling the main looper runs the UI work that the shutter click posted, so the pane
		// visibility checks below see its result.
		shadowOf (android.os.Looper.getMainLooper ()).idle ();
		assertEquals (View.VISIBLE, camera.findViewById (R.id.linear_preview).getVisibility ());
		assertEquals (View.GONE, camera.findViewById (R.id.linear_picture).getVisibility ());
		// txt_new uploads the photo and returns to capture: the page gets its reply,
		// linear_picture shows again and the screen stays open.
		camera.findViewById (R.id.txt_new).performClick ();
		Kq.await (() -> Kq.reply (web) != null && Kq.reply (web).startsWith ("PhotoUrlCallBack"));
		byte[] photo = photoOfReply ();
		assertNotNull (BitmapFactory.decodeByteArray (photo, 0, photo.length));
		assertEquals (View.VISIBLE, camera.findViewById (R.id.linear_picture).getVisibility ());
		assertFalse (camera.isFinishing ());

		// "done": upload, answer the page, close
		camera.findViewById (R.id.img_picture).performClick ();
		camera.findViewById (R.id.txt_complete).performClick ();
		// The second upload brings the store to two objects, and txt_complete closes the screen.
		Kq.await (() -> oss.objects.size () == 2 && camera.isFinishing ());
	}

	@Test
	public void downloadFetchesAnObjectWithProgress () throws Exception
	{
		byte[] apk = new byte[300 * 1024];
		// The fixed seed 7 gives the same random bytes on each run, so the byte comparison below
		// is repeatable.
		new java.util.Random (7).nextBytes (apk);
		oss.objects.put (OSSConfig.OMS_BUCKET_NAME + "/apk/ZhiHuiZhenDuan-1.1.apk", apk);
		// The local file lies in a down subdirectory of the files directory.
		File local = new File (RuntimeEnvironment.getApplication ().getFilesDir (), "down/app.apk");
		List<Object> events = new ArrayList<> ();
		OSSFileHelper.OSSDownloadFileCallback callback = new OSSFileHelper.OSSDownloadFileCallback () {
			public void OnDownloadFileProgress (int progress) { events.add (progress); }
			public void OnDownloadFileSuccess (String path) { events.add (path); }
			public void OnDownloadFileFailure () { events.add ("failed"); }
		};
		OSSFileHelper.Instance (main).DownloadOssFile (callback, "apk/ZhiHuiZhenDuan-1.1.apk", local.getPath ());
		Kq.await (() -> events.contains (local.getPath ()));
		assertArrayEquals (apk, Files.readAllBytes (local.toPath ()));
		// The event before last must be progress 100, the last event being the success path.
		assertEquals (100, events.get (events.size () - 2));

		// a missing object: the OSS error reaches the caller as a failure
		events.clear ();
		// A different local path is used, so the file from the first download is not involved.
		OSSFileHelper.Instance (main).DownloadOssFile (callback, "apk/none.apk", local.getPath () + "2");
		Kq.await (() -> events.contains ("failed"));
	}
}
