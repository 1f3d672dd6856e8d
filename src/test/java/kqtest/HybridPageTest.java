/*
 * Drives MainActivity and the two sub-page web activities under HostRunner by posting JSON bridge
 * messages into a MedWebView with Kq.post, and reads back the script sent to the page with
 * Kq.reply. Each test starts from Kq.reset and a freshly set-up MainActivity, so saved login info,
 * toasts and started intents do not carry over from one test to the next. Results are checked
 * through Robolectric shadows: the last loaded URL, started intents, toasts, dialogs, the window's
 * status bar, and cookie and shared-preference state.
 */
package kqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.CookieManager;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.CommonWebActivity;
import com.briletix.kq.zhihuizhenduan.activity.CommonWebNoTitleBarActivity;
import com.briletix.kq.zhihuizhenduan.activity.MainActivity;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import com.briletix.kq.zhihuizhenduan.netrequest.RequestSite;
import android.widget.TextView;
import host.HostRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's messages to MainActivity and to the two sub-page activities, through MedWebView's bridge. */
@RunWith(HostRunner.class)
public class HybridPageTest {
	/**
	 * The activity under test and the web view it hosts; both are rebuilt before every test.
	 */
	MainActivity main;
	MedWebView web;

	@Before
	public void setUp ()
	{
		// The reset comes before the activity is built, so anything the activity reads while it is
		// created sees the reset state.
		Kq.reset ();
		// setup() runs create, start and resume, so the main page URL is already loaded when a
		// test body begins, as the first test checks.
		main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		web = main.findViewById (R.id.view_web);
	}

	@Test
	public void mainPageLoadsAndAnswersLoginInfo ()
	{
		assertEquals (RequestSite.WebMainPath (), shadowOf (web).getLastLoadedUrl ());
		// Kq.reply returns the script the bridge last sent back to the page; with nothing saved,
		// User and PassWord are empty and IsRemember is false.
		Kq.post (web, "{\"MethodName\":\"GetLoginInfo\"}");
		assertEquals ("LoginInfoResult('{\"User\":\"\",\"PassWord\":\"\",\"IsRemember\":false}')", Kq.reply (web));

		// SaveLoginInfo takes Parameters as a JSON object, while the EditLoginInfo below passes
		// them as a JSON string holding an object; both forms are accepted, and the edit replaces
		// user and password but keeps IsRemember true from the save.
		Kq.post (web, "{\"MethodName\":\"SaveLoginInfo\",\"Parameters\":{\"User\":\"doc\",\"PassWord\":\"pw1\",\"IsRemember\":true}}");
		Kq.post (web, "{\"MethodName\":\"EditLoginInfo\",\"Parameters\":\"{\\\"User\\\":\\\"doc2\\\",\\\"PassWord\\\":\\\"pw2\\\"}\"}");
		Kq.post (web, "{\"MethodName\":\"GetLoginInfo\"}");
		assertEquals ("LoginInfoResult('{\"User\":\"doc2\",\"PassWord\":\"pw2\",\"IsRemember\":true}')", Kq.reply (web));

		// not remembering clears what was stored, and edits are then ignored
		Kq.post (web, "{\"MethodName\":\"SaveLoginInfo\",\"Parameters\":{\"User\":\"doc\",\"PassWord\":\"pw1\",\"IsRemember\":false}}");
		Kq.post (web, "{\"MethodName\":\"EditLoginInfo\",\"Parameters\":{\"User\":\"x\",\"PassWord\":\"y\"}}");
		Kq.post (web, "{\"MethodName\":\"GetLoginInfo\"}");
		assertEquals ("LoginInfoResult('{\"User\":\"\",\"PassWord\":\"\",\"IsRemember\":false}')", Kq.reply (web));
	}

	@Test
	public void loginInfoWithQuotesAndBackslashReachesThePageEscaped ()
	{
		Kq.post (web, "{\"MethodName\":\"SaveLoginInfo\",\"Parameters\":{\"User\":\"a'b\\\"c\",\"PassWord\":\"p\\\\w\",\"IsRemember\":true}}");
		Kq.post (web, "{\"MethodName\":\"GetLoginInfo\"}");
		// The value is JSON-escaped first and then escaped for the single-quoted script argument:
		// User a'b"c becomes a'b\"c and then a\'b\\"c, and PassWord p\w becomes p\\w and then
		// p\\\\w.
		assertEquals ("LoginInfoResult('{\"User\":\"a\\'b\\\\\"c\",\"PassWord\":\"p\\\\\\\\w\",\"IsRemember\":true}')", Kq.reply (web));
	}

	@Test
	public void mainPageOpensPagesBrowserAndCloses ()
	{
		Kq.post (web, "{\"MethodName\":\"OpenUrl\",\"Parameters\":{\"url\":\"http://127.0.0.1/a\",\"title\":\"Report\"}}");
		// OpenUrl starts CommonWebActivity with the url and title under the extras webview_url and
		// webview_TITLE, the same keys the sub-page tests feed in.
		Intent open = shadowOf (main).getNextStartedActivity ();
		assertEquals (CommonWebActivity.class.getName (), open.getComponent ().getClassName ());
		assertEquals ("http://127.0.0.1/a", open.getStringExtra ("webview_url"));
		assertEquals ("Report", open.getStringExtra ("webview_TITLE"));

		// OpenUrlNoTitle passes only the url and targets the activity without a title bar.
		Kq.post (web, "{\"MethodName\":\"OpenUrlNoTitle\",\"Parameters\":{\"url\":\"http://127.0.0.1/b\"}}");
		open = shadowOf (main).getNextStartedActivity ();
		assertEquals (CommonWebNoTitleBarActivity.class.getName (), open.getComponent ().getClassName ());
		assertEquals ("http://127.0.0.1/b", open.getStringExtra ("webview_url"));

		// no browser installed: a toast instead of a crash
		Kq.post (web, "{\"MethodName\":\"OpenBrowser\",\"Parameters\":{\"url\":\"http://127.0.0.1/c\"}}");
		// The null next intent shows that the failed view intent was not recorded as started.
		assertNull (shadowOf (main).getNextStartedActivity ());
		assertEquals (main.getString (R.string.DownloadBrowser), ShadowToast.getTextOfLatestToast ());

		// a message without Parameters is caught
		Kq.post (web, "{\"MethodName\":\"OpenUrl\"}");
		// The earlier intents have all been taken, so a start caused by this message would have
		// shown up here.
		assertNull (shadowOf (main).getNextStartedActivity ());

		Kq.post (web, "{\"MethodName\":\"ClearWebCache\"}");
		// wasClearCacheCalled is a shadow flag: it shows the call reached the web view, not that
		// any cache existed.
		assertTrue (shadowOf (web).wasClearCacheCalled ());
		Kq.post (web, "{\"MethodName\":\"ClosePage\"}");
		assertTrue (main.isFinishing ());
	}

	@Test
	public void backGoesBackInThePageThenAsksBeforeExit ()
	{
		// setCanGoBack fakes page history in the shadow; while it is true, back is routed to
		// goBack instead of the exit dialog.
		shadowOf (web).setCanGoBack (true); // the page has navigated
		main.onBackPressed ();
		assertEquals (1, shadowOf (web).getGoBackInvocations ());
		shadowOf (web).setCanGoBack (false);
		main.onBackPressed ();
		// The exit prompt is expected to be an AppCompat AlertDialog; this cast fails if the
		// activity shows another dialog class.
		androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog ();
		assertTrue (exit.isShowing ());
		assertEquals (main.getString (R.string.ExitAppDialogHint), ((TextView) exit.findViewById (android.R.id.message)).getText ().toString ());
		exit.getButton (DialogInterface.BUTTON_NEGATIVE).performClick ();
		// The main looper is idled so that any posted dismissal has run before isShowing and
		// isFinishing are read.
		shadowOf (android.os.Looper.getMainLooper ()).idle ();
		assertFalse (exit.isShowing ());
		assertFalse (main.isFinishing ());
	}

	@Test
	public void setStatusBarColoursTheBarAndIcons ()
	{
		// #FF0000 parses to Color.RED, and a StatusBarTextColor of 0 is expected to leave
		// LIGHT_STATUS_BAR as the only system UI flag, which gives dark icons.
		Kq.post (web, "{\"MethodName\":\"SetStatusBar\",\"Parameters\":{\"StatusBarBackColor\":\"#FF0000\",\"StatusBarTextColor\":\"0\"}}");
		assertEquals (Color.RED, main.getWindow ().getStatusBarColor ());
		assertEquals (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, main.getWindow ().getDecorView ().getSystemUiVisibility ());
		// a bad colour is caught and leaves the bar as it was
		Kq.post (web, "{\"MethodName\":\"SetStatusBar\",\"Parameters\":{\"StatusBarBackColor\":\"red-ish\"}}");
		// Only StatusBarBackColor is sent here; the unchanged colour shows that the parse failure
		// stopped the update.
		assertEquals (Color.RED, main.getWindow ().getStatusBarColor ());
	}

	@Test
	public void subPageWithTitleHandlesItsMessagesOnlyWithParameters ()
	{
		// The sub-page is built with the same extra keys that MainActivity's OpenUrl uses to
		// launch it.
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), CommonWebActivity.class)
			.putExtra ("webview_url", "http://127.0.0.1/a").putExtra ("webview_TITLE", "Report");
		CommonWebActivity page = Robolectric.buildActivity (CommonWebActivity.class, intent).setup ().get ();
		MedWebView pageWeb = page.findViewById (R.id.view_web);
		assertEquals ("Report", ((TextView) page.findViewById (R.id.Txt_Title)).getText ().toString ());
		assertEquals ("http://127.0.0.1/a", shadowOf (pageWeb).getLastLoadedUrl ());

		Kq.post (pageWeb, "{\"MethodName\":\"OpenUrlNoTitle\",\"Parameters\":{\"url\":\"http://127.0.0.1/b\"}}");
		// getNextStartedActivity removes intents in order, so each intent is read right after the
		// message that caused it.
		assertEquals (CommonWebNoTitleBarActivity.class.getName (), shadowOf (page).getNextStartedActivity ().getComponent ().getClassName ());
		Kq.post (pageWeb, "{\"MethodName\":\"OpenUrl\",\"Parameters\":{\"url\":\"http://127.0.0.1/c\",\"title\":\"T\"}}");
		assertEquals ("http://127.0.0.1/c", shadowOf (page).getNextStartedActivity ().getStringExtra ("webview_url"));
		// as written, this page reads Parameters first: ClosePage without them does nothing
		Kq.post (pageWeb, "{\"MethodName\":\"ClosePage\"}");
		assertFalse (page.isFinishing ());
		// An empty Parameters object is enough to get past that read.
		Kq.post (pageWeb, "{\"MethodName\":\"ClosePage\",\"Parameters\":{}}");
		assertTrue (page.isFinishing ());

		// A second instance tests the Img_Cancel close button on its own, because the first page
		// is already finishing.
		CommonWebActivity other = Robolectric.buildActivity (CommonWebActivity.class, intent).setup ().get ();
		other.findViewById (R.id.Img_Cancel).performClick ();
		assertTrue (other.isFinishing ());
	}

	@Test
	public void subPageWithoutTitleRestoresAndSavesCookies ()
	{
		Context app = RuntimeEnvironment.getApplication ();
		// The cookie string is stored before the activity is built, because the activity restores
		// it during setup under the host and port of its url.
		app.getSharedPreferences ("cookie", Context.MODE_PRIVATE).edit ().putString ("cookies", "sid=abc; lang=zh").commit ();
		Intent intent = new Intent (app, CommonWebNoTitleBarActivity.class).putExtra ("webview_url", "http://127.0.0.1:8080/page");
		CommonWebNoTitleBarActivity page = Robolectric.buildActivity (CommonWebNoTitleBarActivity.class, intent).setup ().get ();
		MedWebView pageWeb = page.findViewById (R.id.view_web);
		assertEquals ("sid=abc; lang=zh", CookieManager.getInstance ().getCookie ("127.0.0.1:8080"));

		Kq.post (pageWeb, "{\"MethodName\":\"OpenUrl\",\"Parameters\":{\"url\":\"http://127.0.0.1/c\",\"title\":\"T\"}}");
		assertEquals (CommonWebActivity.class.getName (), shadowOf (page).getNextStartedActivity ().getComponent ().getClassName ());
		// A cookie set while the page is open is expected to be appended to the stored string when
		// the page closes.
		CookieManager.getInstance ().setCookie ("127.0.0.1:8080", "token=t1");
		// Unlike CommonWebActivity, this page closes on a ClosePage that has no Parameters.
		Kq.post (pageWeb, "{\"MethodName\":\"ClosePage\"}");
		assertTrue (page.isFinishing ());
		// The saved value is CookieManager's joined cookie string: the restored pairs followed by
		// the new token, separated by a semicolon and a space.
		assertEquals ("sid=abc; lang=zh; token=t1", app.getSharedPreferences ("cookie", Context.MODE_PRIVATE).getString ("cookies", ""));
	}
}
