/*
 * Starts the app as a user would: StartActivity with its permissions granted, then MainActivity
 * built from the intent StartActivity issued, then page messages posted to the web view, printing
 * each result. The kq.user property sets the saved login name and kq.url sets the address that
 * OpenUrl opens.
 */
package kqtest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.MainActivity;
import com.briletix.kq.zhihuizhenduan.activity.StartActivity;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import host.HostRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The hybrid app's start: StartActivity with the permissions granted, then MainActivity, to which
 * the page (no script runs under Robolectric) sends its messages as window.MedApp.postMessage would.
 * Input: -Dkq.user=... -Dkq.url=...
 */
@RunWith(HostRunner.class)
public class KqStart {
	@Test
	public void start ()
	{
		Kq.reset ();
		// Permissions are granted before setup runs the start screen's lifecycle, so it can issue
		// the next intent that StartActivityTest.next reads.
		shadowOf (RuntimeEnvironment.getApplication ()).grantPermissions (StartActivityTest.PERMISSIONS);
		StartActivity start = Robolectric.buildActivity (StartActivity.class).setup ().get ();
		Intent next = StartActivityTest.next (start);
		System.out.println ("StartActivity opened: " + next.getComponent ().getClassName ());

		// MainActivity is built with the intent from StartActivity, so any extras that intent
		// carries reach it.
		MainActivity main = Robolectric.buildActivity (MainActivity.class, next).setup ().get ();
		MedWebView web = main.findViewById (R.id.view_web);
		System.out.println ("page loaded: " + shadowOf (web).getLastLoadedUrl ());
		String user = System.getProperty ("kq.user", "doctor1");
		// kq.user is spliced into the JSON without escaping, so it must not contain a quote or a
		// backslash.
		Kq.post (web, "{\"MethodName\":\"SaveLoginInfo\",\"Parameters\":{\"User\":\"" + user + "\",\"PassWord\":\"secret\",\"IsRemember\":true}}");
		Kq.post (web, "{\"MethodName\":\"GetLoginInfo\"}");
		System.out.println ("page got: " + Kq.reply (web));

		String url = System.getProperty ("kq.url", "http://127.0.0.1/report");
		Kq.post (web, "{\"MethodName\":\"OpenUrl\",\"Parameters\":{\"url\":\"" + url + "\",\"title\":\"Report\"}}");
		// OpenUrl passes its url and title to the screen it starts as the webview_url and
		// webview_TITLE extras.
		Intent open = shadowOf (main).getNextStartedActivity ();
		System.out.println ("OpenUrl started: " + open.getComponent ().getClassName ()
			+ " webview_url=" + open.getStringExtra ("webview_url") + " webview_TITLE=" + open.getStringExtra ("webview_TITLE"));
	}
}
