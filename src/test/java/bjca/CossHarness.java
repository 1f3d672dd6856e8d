package bjca;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Date;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.CoreDatabaseHelper;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What a host app does around the SDK under Robolectric: an Activity to call from, the
 * permissions granted, the SDK's activity started from the intent it asks for, and the main
 * looper run until the callback has come. The SDK keeps its state in statics, which outlive a
 * test in Robolectric's shared sandbox, so each test starts from reset().
 */
final class CossHarness {

	private CossHarness() {
	}

	/**
	 * Clears every static the SDK keeps between calls, so singletons are built again for this
	 * test's application and database, and no key or session data carries over from an earlier
	 * test.
	 */
	static void reset() throws Exception {
		set(UserInfoStore.class, "instance", null);
		set(CoreDatabaseHelper.class, "instance", null);
		set(SignHelper.class, "sm4Key", null);
		// Cleared like the other statics, because a test that ends in the middle of a call leaves
		// it set.
		SignetCossApiCore.apiUsing = false;
		// Drops the previous test's controller, so reap() only destroys an activity this test
		// launched.
		running = null;
		SessionBase.clearSessionData();
		SessionBase.tempExtraValues.clear();
	}

	/**
	 * Writes a static field, private or not; the null receiver means only static fields work here.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The caller's Activity, with the phone-state permission the SDK asks for. */
	static Activity host() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Starts the SDK activity the last call asked for; null if it asked for none. */
	static SignetCossApiActivity launch(Activity host) {
		// Consumes the intent, so a later call sees only activities started after this one.
		Intent intent = shadowOf(host).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ActivityController<SignetCossApiActivity> c = Robolectric.buildActivity(SignetCossApiActivity.class, intent);
		// Remembered so pump() can destroy this activity once it finishes.
		running = c;
		return c.setup().get();
	}

	private static ActivityController<SignetCossApiActivity> running;

	interface Check {
		boolean holds() throws Exception;
	}

	/** As the system does: a finished activity is destroyed. */
	private static void reap() {
		// Robolectric does not drive the lifecycle when an activity calls finish(); the pause,
		// stop and destroy are done here so its onDestroy cleanup runs.
		if (running != null && running.get().isFinishing()) {
			running.pause().stop().destroy();
			running = null;
		}
	}

	/** Runs the main looper until the condition holds (the workers post to it), at most 30 s. */
	static void pump(Check until) throws Exception {
		// Wall-clock time: 30000 ms, counted across all iterations, not per idle.
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked before the first idle, so work that is already done costs no
		// looper pass.
		while (!until.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Lets the SDK's worker threads run before the looper is idled again.
			Thread.sleep(10);
		}
		// One more pass after the condition holds, so tasks posted together with the result run
		// before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		reap();
	}

	/** A certificate (Base64 DER) over the given SM2 point, signed by a throwaway key. */
	static String certFor(ECPoint key, String subject) throws Exception {
		java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
		g.initialize(new java.security.spec.ECGenParameterSpec("sm2p256v1"));
		java.security.KeyPair ca = g.generateKeyPair();
		// Encodes the point uncompressed (0x04, X, Y: 65 bytes on this 256-bit curve) as an SM2
		// public key.
		SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(
				new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), key.getEncoded(false));
		// Serial 1; valid from one minute ago (60000 ms) to one day ahead (86400000 ms), so a
		// small clock skew in the checker still finds it current.
		X509v3CertificateBuilder b = new X509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000L), new Date(System.currentTimeMillis() + 86400000L),
				new X500Name(subject), spki);
		return java.util.Base64.getEncoder().encodeToString(
				b.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(new BouncyCastleProvider()).build(ca.getPrivate())).getEncoded());
	}

	/** The page the SDK activity shows last (its WebView's last loaded URL), or null. */
	static String page(SignetCossApiActivity a) throws Exception {
		WebView w = webView(a);
		// A null view means the activity has not created its WebView yet.
		return w == null ? null : shadowOf(w).getLastLoadedUrl();
	}

	static WebView webView(SignetCossApiActivity a) throws Exception {
		Field f = SignetCossApiActivity.class.getDeclaredField("webView");
		f.setAccessible(true);
		return (WebView) f.get(a);
	}

	/** What the WebView reports once a page has loaded. */
	static void pageFinished(SignetCossApiActivity a) throws Exception {
		WebView w = webView(a);
		// The shadow WebView loads nothing and calls no client; this makes the client's
		// onPageFinished call for the last URL itself.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
	}

	/** Types the PIN on the SDK's keyboard (digit keys, then its done key). */
	static void typePin(String pin) {
		View keyboard = PopupDialogs.keyboardWindow.getContentView();
		for (char c : pin.toCharArray()) {
			// Digits '1'..'9' map to offsets 0..8 and '0' to 9: '1' gives 0x30010001, '0' gives
			// 0x3001000A. Any other character gives an id that is not on the keyboard.
			View key = keyboard.findViewById(0x30010001 + (c == '0' ? 9 : c - '1'));
			// Keys respond to a touch down and up, not to performClick.
			key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		keyboard.findViewById(0x1001000B).performClick();
	}

	/** The keyboard's hide key, which cancels. */
	static void closeKeyboard() {
		PopupDialogs.keyboardWindow.getContentView().findViewById(0x40000001).performClick();
	}

	/** The privacy agreement popup, if it is showing. */
	static View agreement() throws Exception {
		Field f = PopupDialogs.class.getDeclaredField("confirmWindow");
		f.setAccessible(true);
		PopupWindow w = (PopupWindow) f.get(null);
		// Null both when the popup was never created and when it is no longer showing.
		return w == null || !w.isShowing() ? null : w.getContentView();
	}

	static boolean keyboardShown() {
		return PopupDialogs.keyboardWindow != null && PopupDialogs.keyboardWindow.isShowing();
	}

	static ECPoint sm2G() {
		// The curve's generator, which is the public key of private key 1.
		return GMNamedCurves.getByName("sm2p256v1").getG();
	}
}
