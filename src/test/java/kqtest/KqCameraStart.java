/*
 * Runs the app's camera, photo upload, object download, recording, update-check and old camera
 * screen paths one after another against two HTTP servers started on loopback, printing what each
 * step produced instead of asserting it. Both servers start first and their endpoints are written
 * into the static OSSConfig.OSS_ENDPOINT and WebSite.OMSServer fields, which every later step
 * reads. The finally block stops both servers even when a step throws. Each step uses the Kq
 * helpers: Kq.post hands a JSON message to the page's web view, Kq.reply reads what the app
 * answered, and Kq.await waits until a condition holds. The kq.type and kq.quality properties
 * choose the photo hand-off and quality of the first step.
 */
package kqtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.briletix.kq.zhihuizhenduan.MedOMS.BrileTixOMSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSConfig;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.CameraActivity;
import com.briletix.kq.zhihuizhenduan.activity.CameraActivity2;
import com.briletix.kq.zhihuizhenduan.activity.CameraOldActivity;
import com.briletix.kq.zhihuizhenduan.activity.MainActivity;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.common.WebSite;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraSurfaceView;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import host.HostRunner;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import mono.android.Runtime;
import mono.com.briletix.kq.zhihuizhenduan.medcamera.MedCameraListenerImplementor;
import omsserver.OmsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import ossserver.OssServer;
import pridenor.KQTakePhotoService;

/**
 * The hybrid app's camera, upload and update jobs against the OSS and OMS stand-ins on loopback.
 * Input: -Dkq.type=PhotoData|PhotoPath -Dkq.quality=1..100
 */
@RunWith(HostRunner.class)
public class KqCameraStart {
	@Test
	public void start () throws Exception
	{
		// Runtime.calls is cleared so that callsOf below reads only calls forwarded during this
		// run.
		Kq.reset ();
		Runtime.calls.clear ();
		OssServer oss = OssServer.start ();
		OmsServer oms = OmsServer.start ();
		// These static endpoints must be set before any activity or helper below is built, so that
		// both the upload and the update check go to the loopback servers.
		OSSConfig.OSS_ENDPOINT = oss.endpoint ();
		WebSite.OMSServer = oms.endpoint ();
		try {
			// 1. a caller (the Xamarin KQTakePhotoService) takes a photo
			Activity caller = Robolectric.buildActivity (Activity.class).setup ().get ();
			// kq.type defaults to PhotoData, and Integer.getInteger falls back to 80 when
			// kq.quality is unset or is not a number.
			String type = System.getProperty ("kq.type", "PhotoData");
			UIHelper.OpenCamera (caller, "", Integer.getInteger ("kq.quality", 80), type, new KQTakePhotoService ());
			// getNextStartedActivity consumes the intent that OpenCamera started from the caller,
			// so the camera screen is built with the extras OpenCamera put on it.
			CameraActivity camera = Robolectric.buildActivity (CameraActivity.class, shadowOf (caller).getNextStartedActivity ()).setup ().get ();
			// The preview surface is opened at 480 by 800 before the shutter view is clicked.
			Kq.openSurface (camera.findViewById (R.id.surface_camera), 480, 800);
			camera.findViewById (R.id.img_picture).performClick ();
			// args[0] is cast to byte[] whenever it is not null, so any other non-null type there
			// would throw ClassCastException.
			for (Runtime.Call call : Runtime.callsOf (CameraCaptureTest.SERVICE))
				System.out.println ("1. service got: " + call.name + " data=" + (call.args[0] == null ? "null" : ((byte[]) call.args[0]).length + " bytes")
					+ " path=" + call.args[1]);

			// 3. the page picks a photo; 2. the page takes one
			MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
			MedWebView web = main.findViewById (R.id.view_web);
			// The page's SelectPhoto message starts the picker, and its result is then fed back to
			// MainActivity with RESULT_OK and the intent from Gallery.pick.
			Kq.post (web, "{\"MethodName\":\"SelectPhoto\",\"Parameters\":{\"PhotoQuality\":70}}");
			shadowOf (main).receiveResult (shadowOf (main).getNextStartedActivity (), Activity.RESULT_OK, Gallery.pick ());
			Kq.await (() -> Kq.reply (web) != null);
			System.out.println ("3. SelectPhoto, page got: " + Kq.reply (web) + "\n   = " + url (Kq.reply (web)));
			Kq.post (web, "{\"MethodName\":\"TakePhoto\",\"Parameters\":{\"PhotoQuality\":60}}");
			// The camera screen is built from the intent that TakePhoto started on MainActivity,
			// so its answer goes to the same web view.
			CameraActivity pageCamera = Robolectric.buildActivity (CameraActivity.class, shadowOf (main).getNextStartedActivity ()).setup ().get ();
			Kq.openSurface (pageCamera.findViewById (R.id.surface_camera), 480, 800);
			pageCamera.findViewById (R.id.img_picture).performClick ();
			pageCamera.findViewById (R.id.txt_complete).performClick ();
			// Clicking txt_complete after the shutter closes the screen, and the wait lasts until
			// it is finishing.
			Kq.await (pageCamera::isFinishing);
			System.out.println ("2. TakePhoto, page got: " + url (Kq.reply (web)));
			System.out.println ("   OSS stand-in holds: " + oss.objects.keySet ());

			// 4. download an object with progress
			oss.objects.put (OSSConfig.OMS_BUCKET_NAME + "/apk/ZhiHuiZhenDuan-1.1.apk", new byte[200 * 1024]);
			List<Object> events = new ArrayList<> ();
			String local = new File (RuntimeEnvironment.getApplication ().getFilesDir (), "down.apk").getPath ();
			// The callback records each progress value as an Integer, the local path on success
			// and the string "failed" on failure, all in the one list.
			OSSFileHelper.Instance (main).DownloadOssFile (new OSSFileHelper.OSSDownloadFileCallback () {
				public void OnDownloadFileProgress (int progress) { events.add (progress); }
				public void OnDownloadFileSuccess (String path) { events.add (path); }
				public void OnDownloadFileFailure () { events.add ("failed"); }
			}, "apk/ZhiHuiZhenDuan-1.1.apk", local);
			// The wait ends on either outcome, so a failed download is printed instead of leaving
			// the run waiting.
			Kq.await (() -> events.contains (local) || events.contains ("failed"));
			System.out.println ("4. DownloadOssFile: " + events);

			// 5. the camera view for its managed listener
			Activity host = Robolectric.buildActivity (Activity.class).setup ().get ();
			CameraSurfaceView surface = new CameraSurfaceView (host);
			// The surface view is set as the host's content view so that it is attached to a
			// window before its surface is opened.
			host.setContentView (surface);
			surface.SetCameraListener (new MedCameraListenerImplementor ());
			Kq.openSurface (surface, 480, 800);
			surface.PrepareMedia (new File (RuntimeEnvironment.getApplication ().getFilesDir (), "clip.mp4").getPath (), 0, 0);
			System.out.println ("5. StartRecording=" + surface.StartRecording ());
			surface.StopRecording ();
			for (Runtime.Call call : Runtime.callsOf (CameraCaptureTest.CAMERA_LISTENER))
				System.out.println ("   camera listener got: " + call);

			// 6. the update check, as MainActivity starts it when IsToOMS is set
			oms.publish (BrileTixOMSHelper.appID, 9, "2", "1.1", "apk/ZhiHuiZhenDuan-1.1.apk", "new camera");
			AppSet.IsCheckUpdate = true;
			// The app reports version 1.0, so the published 1.1 is newer.
			AppSet.AppVersion = "1.0";
			// Clearing the static mInstance field makes the next MainActivity create the helper
			// again instead of reusing the one left from the earlier activity.
			Kq.clear (BrileTixOMSHelper.class, "mInstance");
			Robolectric.buildActivity (MainActivity.class).setup ();
			Kq.await (() -> shadowOf (RuntimeEnvironment.getApplication ()).getLatestPopupWindow () != null);
			PopupWindow offer = shadowOf (RuntimeEnvironment.getApplication ()).getLatestPopupWindow ();
			System.out.println ("6. update offered: " + ((TextView) offer.getContentView ().findViewById (R.id.PopwContent)).getText ()
				+ " / " + ((TextView) offer.getContentView ().findViewById (R.id.PopwIntroduce)).getText ());
			offer.getContentView ().findViewById (R.id.PopwPositiveBtn).performClick ();
			// peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity
			// call below can still print it.
			Kq.await (() -> shadowOf (RuntimeEnvironment.getApplication ()).peekNextStartedActivity () != null);
			System.out.println ("   install: " + shadowOf (RuntimeEnvironment.getApplication ()).getNextStartedActivity ());

			// 7. the older camera screens open from an intent
			for (Class<? extends Activity> screen : List.of (CameraOldActivity.class, CameraActivity2.class))
				System.out.println ("7. opened: " + Robolectric.buildActivity (screen, new Intent (RuntimeEnvironment.getApplication (), screen))
					.setup ().get ().getComponentName ().getClassName ());
		} finally {
			oss.stop ();
			oms.stop ();
		}
	}

	/**
	 * The Base64 text is taken between the first and the last single quote and each %2B is turned
	 * back into +. A reply without two quotes makes substring throw, and a null reply throws
	 * NullPointerException.
	 */
	static String url (String reply) throws Exception
	{
		String base64 = reply.substring (reply.indexOf ('\'') + 1, reply.lastIndexOf ('\'')).replace ("%2B", "+");
		return new String (Base64.decode (base64, Base64.DEFAULT), "UTF-8");
	}
}
