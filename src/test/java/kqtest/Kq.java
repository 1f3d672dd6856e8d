package kqtest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import com.briletix.kq.zhihuizhenduan.MedOMS.BrileTixOMSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSConfig;
import com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS.ImageOSSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.PreferencesTool;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.common.WebSite;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraSurfaceView;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import com.briletix.medcareutils.PathTool;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the kq tests: a fresh app folder and database per test, and the page's side of the bridge. */
final class Kq {
	private Kq ()
	{
	}

	/** The kq code keeps its state in statics; each test starts from the app's own defaults. */
	static void reset ()
	{
		// Each run works in a folder under the app's files directory.
		PathTool.MSavePath = new File (RuntimeEnvironment.getApplication ().getFilesDir (), "ZhiHuiZhenDuan").getPath ();
		// The previous test's connection is closed before being dropped, so the next load opens
		// the file again.
		if (AppContent.SQLiteDatabaseConnect != null)
			AppContent.SQLiteDatabaseConnect.close ();
		AppContent.SQLiteDatabaseConnect = null;
		AppSet.IsToOMS = "F";
		AppSet.AppVersion = "";
		// Nulling mInstance drops the instance an earlier test made.
		clear (PreferencesTool.class, "mInstance");
		// the OSS and OMS helpers keep the endpoint and context they were made with
		clear (OSSFileHelper.class, "mInstance");
		clear (ImageOSSHelper.class, "mInstance");
		clear (BrileTixOMSHelper.class, "mInstance");
		OSSConfig.OSS_ENDPOINT = "http://127.0.0.1:9";
		WebSite.OMSServer = "http://127.0.0.1:9";
		AppSet.IsCheckUpdate = false;
		UIHelper.mOpenCameraListener = null;
	}

	/** Runs the UI thread until the condition holds (the OSS SDK and the OMS request answer from their own threads). */
	static void await (BooleanSupplier done)
	{
		// At most 1500 rounds of 20 ms: about 30 seconds before timing out.
		for (int i = 0; i < 1500 && !done.getAsBoolean (); i++) {
			shadowOf (Looper.getMainLooper ()).idle ();
			try {
				Thread.sleep (20);
			} catch (InterruptedException e) {
				throw new AssertionError (e);
			}
		}
		// One more run of the UI thread, for work posted by an answer that arrived during the last
		// sleep.
		shadowOf (Looper.getMainLooper ()).idle ();
		if (!done.getAsBoolean ())
			throw new AssertionError ("timed out");
	}

	/** What the system does once the preview surface exists: the camera opens, then the surface gets its size. */
	static void openSurface (CameraSurfaceView surface, int width, int height)
	{
		SurfaceHolder holder = surface.getHolder ();
		// Every callback gets surfaceCreated before any gets surfaceChanged, as on a device.
		for (SurfaceHolder.Callback callback : shadowOf (surface).getFakeSurfaceHolder ().getCallbacks ())
			callback.surfaceCreated (holder);
		for (SurfaceHolder.Callback callback : shadowOf (surface).getFakeSurfaceHolder ().getCallbacks ())
			callback.surfaceChanged (holder, 0, width, height);
	}

	static void clear (Class<?> owner, String field)
	{
		try {
			Field f = owner.getDeclaredField (field);
			f.setAccessible (true);
			// The null target means only static fields can be cleared.
			f.set (null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError (e);
		}
	}

	/** What the page does: window.MedApp.postMessage(json); the message reaches the activity on the UI thread. */
	static void post (MedWebView web, String message)
	{
		// The test thread calls the object registered under JS_BRIDGE_NAME directly.
		MedWebView.JsBridge bridge = (MedWebView.JsBridge) shadowOf (web).getJavascriptInterface (MedWebView.JS_BRIDGE_NAME);
		bridge.postMessage (message);
		// Running the UI thread lets the posted handling finish before post returns.
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	/** The last script the activity ran in the page. */
	static String reply (MedWebView web)
	{
		// Null until any script has run, which is what callers wait on.
		return shadowOf (web).getLastEvaluatedJavascript ();
	}
}
