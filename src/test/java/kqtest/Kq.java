package kqtest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.PreferencesTool;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import com.briletix.medcareutils.PathTool;
import java.io.File;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the kq tests: a fresh app folder and database per test, and the page's side of the bridge. */
final class Kq {
	private Kq ()
	{
	}

	/** The kq code keeps its state in statics; each test starts from the app's own defaults. */
	static void reset ()
	{
		PathTool.MSavePath = new File (RuntimeEnvironment.getApplication ().getFilesDir (), "ZhiHuiZhenDuan").getPath ();
		if (AppContent.SQLiteDatabaseConnect != null)
			AppContent.SQLiteDatabaseConnect.close ();
		AppContent.SQLiteDatabaseConnect = null;
		AppSet.IsToOMS = "F";
		AppSet.AppVersion = "";
		clear (PreferencesTool.class, "mInstance");
	}

	static void clear (Class<?> owner, String field)
	{
		try {
			Field f = owner.getDeclaredField (field);
			f.setAccessible (true);
			f.set (null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError (e);
		}
	}

	/** What the page does: window.MedApp.postMessage(json); the message reaches the activity on the UI thread. */
	static void post (MedWebView web, String message)
	{
		MedWebView.JsBridge bridge = (MedWebView.JsBridge) shadowOf (web).getJavascriptInterface (MedWebView.JS_BRIDGE_NAME);
		bridge.postMessage (message);
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	/** The last script the activity ran in the page. */
	static String reply (MedWebView web)
	{
		return shadowOf (web).getLastEvaluatedJavascript ();
	}
}
