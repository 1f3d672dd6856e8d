/*
 * Runs the SignetCossApi SDK on the JVM under HostRunner, acting as the host app and printing what
 * each call returns. The start test needs no server: it makes a local SM2 key and CSR, checks a
 * signature with Bouncy Castle, queries and clears the user store, and lists the calls BJCAService
 * forwarded to Runtime's call log. The flows and qr tests start a CossServer on loopback, register
 * one user and drive each API call through SignetCossApiActivity with CossHarness and QrHarness,
 * waiting until the callback fires or the expected page, keyboard, prompt or scanner appears, then
 * supplying input. Each API call's callback writes into one AtomicReference, which is cleared
 * before the next call, and show waits on it and prints it.
 */
package bjca;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import java.io.ByteArrayOutputStream;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import alrelio.BJCAService;
import androidkeystore.AndroidKeyStoreProvider;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.SignatureInfo;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.SignListType;
import cn.org.bjca.signet.coss.component.core.utils.CertificateUtil;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cossserver.CossServer;
import host.HostRunner;
import mono.android.Runtime;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The signature SDK's start: does the host app's part against SignetCossApi and prints what came
 * back. Input through system properties: bjca.app, bjca.user, bjca.name, bjca.pin, bjca.code
 * (activation code), bjca.id (ID number).
 */
@RunWith(HostRunner.class)
public class BjcaStart {

	/**
	 * Inputs are read once, when the class loads; each -D property overrides its default, and all
	 * three tests use these constants.
	 */
	static final String APP = System.getProperty("bjca.app", "APP_DEMO");
	static final String USER = System.getProperty("bjca.user", "MSSP_DEMO");
	static final String NAME = System.getProperty("bjca.name", "张三");
	static final String PIN = System.getProperty("bjca.pin", "135790");

	@Test
	public void start() throws Exception {
		CossHarness.reset();
		Activity host = CossHarness.host();

		System.out.println("== 1. getCossApiInstance / setShowPrivacyMode");
		// No server is started in this test, so the base URL is a loopback address on port 1 and
		// the steps below rely on the local store and key.
		SignetCossApi api = SignetCossApi.getCossApiInstance(APP, "http://127.0.0.1:1/");
		api.setShowPrivacyMode(host, 1);

		// Step 3 runs before step 2 because step 2 stores the CSR made here as the user's sign
		// certificate.
		System.out.println("== 3. local key, PKCS#10 and signing with the stored key");
		UserInfoStore store = UserInfoStore.getInstance(host);
		// The user record is created and its name field filled before the key is made for the same
		// USER and APP.
		store.saveUserInfo(USER, APP);
		store.updateUserInfo(USER, APP, "_USER_NAME", NAME);
		// The Base64 result is decoded below as a DER PKCS#10 request; signData further down gets
		// the same USER, suffix and PIN as this call.
		String csr = CertificateUtil.generateSm2Csr(host, "CN=" + NAME + ",OU=" + USER, 256, USER, "_SM2_OFFLINE_SIGN_RANDOM", PIN);
		PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getDecoder().decode(csr));
		// Bouncy Castle is passed explicitly because it supplies the SM2 key and SM3withSM2
		// algorithms used here.
		PublicKey pub = new JcaPKCS10CertificationRequest(p10).setProvider(new BouncyCastleProvider()).getPublicKey();
		System.out.println("CSR subject " + p10.getSubject() + ", " + csr.length() + " Base64 chars");
		// Verification uses the public key taken from the CSR, so "verifies: true" shows that
		// signData signed with the key generated above.
		String sig = CertificateUtil.signData(host, "hello", "SM3withSM2", USER, PIN, USER, "_SM2_OFFLINE_SIGN_RANDOM");
		Signature v = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
		v.initVerify(pub);
		v.update("hello".getBytes(StandardCharsets.UTF_8));
		System.out.println("signData: " + sig + " verifies: " + v.verify(Base64.getDecoder().decode(sig)));
		// Uses the suffix "_SM2_SIGN_RANDOM", not the offline suffix used for the key above.
		System.out.println("PIN hash (temp): " + SignHelper.encryptTempPin(host, USER, "_SM2_SIGN_RANDOM", PIN));

		System.out.println("== 2. user store");
		// The CSR's DER bytes, not an issued certificate, are saved as _SM2_SIGN_CERT so that
		// cossGetCert and cossClearCert have an entry to act on.
		store.updateUserInfo(USER, APP, "_SM2_SIGN_CERT", Base64.getEncoder().encodeToString(p10.getEncoded()));
		store.updateUserInfo(USER, APP, "_FINGER_IV", "AAAA");
		System.out.println("cossGetUserList: " + api.cossGetUserList(host).getUserListMap());
		System.out.println("cossGetCert SM2_SIGN_CERT: " + api.cossGetCert(host, USER, CertType.SM2_SIGN_CERT).getCertMap().keySet());
		System.out.println("cossGetBioIDStatus: " + api.cossGetBioIDStatus(host, USER, BioType.FINGER).getBioStatus());
		// Clears in widening scope: the sign cert, then all offline certs, then all certs, with
		// the user list printed after the last so its effect on the store shows.
		System.out.println("cossClearCert SM2_SIGN_CERT: " + api.cossClearCert(host, USER, CertType.SM2_SIGN_CERT).getErrCode());
		System.out.println("cossClearCert ALL_OFFLINE_CERT: " + api.cossClearCert(host, USER, CertType.ALL_OFFLINE_CERT).getErrCode());
		System.out.println("cossClearCert ALL_CERT: " + api.cossClearCert(host, USER, CertType.ALL_CERT).getErrCode()
				+ ", users now " + api.cossGetUserList(host).getUserListMap());

		System.out.println("== 4. BJCAService");
		BJCAService service = new BJCAService();
		// Empty arguments are passed; only the calls BJCAService forwards matter here.
		api.cossReqCert(host, "", service);
		api.cossSign(host, "", "", service);
		api.cossGetUserState(host, "", service);
		// Runtime records forwarded calls by managed type name; this prints each call recorded for
		// BJCAService's type.
		for (Runtime.Call call : Runtime.callsOf("BrileTixVideo.Droid.BJCA.BJCAService, BrileTixVideo.Android")) {
			System.out.println("forwarded: " + call.managedType + " " + call.name + " " + describe(call.args));
		}
	}

	/**
	 * The activation code is registered on the server and entered again by the QR tests; the ID
	 * answers the identity page.
	 */
	static final String CODE = System.getProperty("bjca.code", "AB12CD34");
	static final String ID = System.getProperty("bjca.id", "110101199001011234");

	/** The flows against the signing server stand-in on loopback; each prints its callback's result. */
	@Test
	public void flows() throws Exception {
		CossHarness.reset();
		// Registers the keystore provider with JCA before the SDK runs in this test.
		Security.addProvider(new AndroidKeyStoreProvider());
		CossServer server = CossServer.start();
		try {
			// addUser returns the user id that every later call in this test passes as mssp.
			String mssp = server.addUser(CODE, NAME, ID, "13800000000");
			Activity host = CossHarness.host();
			// The fingerprint shadow reports hardware and an enrolled finger, so the later
			// fingerprint steps can run.
			ShadowFingerprintManager fm = Shadow.extract(host.getSystemService(Context.FINGERPRINT_SERVICE));
			fm.setIsHardwareDetected(true);
			fm.setHasEnrolledFingerprints(true);
			SignetCossApi api = SignetCossApi.getCossApiInstance(APP, server.url());
			System.out.println("signing server stand-in at " + server.url() + ", user " + mssp);

			// Mode 0 makes the request show the agreement dialog that the test clicks; mode 1 is
			// restored once the request is done.
			api.setShowPrivacyMode(host, 0);
			// One slot for every callback; it is reset to null before each call so that pump waits
			// for the new result, not the old one.
			AtomicReference<Object> r = new AtomicReference<>();
			api.cossReqCert(host, CODE, r::set);
			SignetCossApiActivity a = CossHarness.launch(host);
			CossHarness.pump(() -> CossHarness.agreement() != null);
			CossHarness.agreement().findViewById(1342177284).performClick();
			// Stops on whichever comes first, an early callback or the existing-user page; the
			// identity JSON is then sent as if from that page.
			CossHarness.pump(() -> r.get() != null || String.valueOf(CossHarness.page(a)).endsWith("olduser.html"));
			System.out.println("page " + CossHarness.page(a) + " -> userActiveDevice");
			CossHarness.pageFinished(a);
			a.cossrequest("coss", "userActiveDevice", "{\"name\":\"" + NAME + "\",\"idCardNumber\":\"" + ID + "\"}");
			// The activation page asks for the PIN next, which is sent through the same bridge
			// method.
			CossHarness.pump(() -> r.get() != null || String.valueOf(CossHarness.page(a)).endsWith("active_pin.html"));
			System.out.println("page " + CossHarness.page(a) + " -> activeUser");
			a.cossrequest("coss", "activeUser", PIN);
			show("cossReqCert", r);
			api.setShowPrivacyMode(host, 1);

			r.set(null);
			api.cossGetUserState(host, mssp, r::set);
			show("cossGetUserState", r, host);
			String managed = "BrileTixVideo.Droid.BJCA.BJCAService, BrileTixVideo.Android";
			// Counting before the call makes index "before" the first call forwarded by this
			// request.
			int before = Runtime.callsOf(managed).size();
			api.cossGetUserState(host, mssp, new BJCAService());
			CossHarness.launch(host);
			CossHarness.pump(() -> Runtime.callsOf(managed).size() > before);
			Runtime.Call call = Runtime.callsOf(managed).get(before);
			System.out.println("BJCAService forwarded: " + call.name + " " + describe(call.args));
			r.set(null);
			api.cossGetCert(host, mssp, CertType.SM2_SIGN_CERT, r::set);
			show("cossGetCert", r, host);

			// The job id is kept because cossGetSignPic below asks for this job's picture.
			String job = server.addSignJob(mssp, "合同正文", "合同");
			r.set(null);
			api.cossSign(host, mssp, job, r::set);
			CossHarness.launch(host);
			// Signing asks for the PIN on the SDK keyboard; typePin enters it once the keyboard is
			// shown.
			CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
			System.out.println("keyboard -> " + PIN);
			CossHarness.typePin(PIN);
			show("cossSign " + job, r);
			r.set(null);
			api.cossSignBackPin(host, mssp, server.addSignJob(mssp, "第二份", "合同"), r::set);
			CossHarness.launch(host);
			CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
			CossHarness.typePin(PIN);
			show("cossSignBackPin", r);
			r.set(null);
			// The WithPin variants take the PIN as an argument, so no input step follows; show
			// only launches the activity and waits.
			api.cossSignWithPin(host, mssp, server.addSignJob(mssp, "第三份", "合同"), PIN, r::set);
			show("cossSignWithPin", r, host);
			r.set(null);
			api.cossSignChallengePin(host, mssp, PIN, r::set);
			show("cossSignChallengePin", r, host);
			r.set(null);
			api.cossSignChallengePinBackPin(host, mssp, PIN, r::set);
			show("cossSignChallengePinBackPin", r, host);
			r.set(null);
			// Two new jobs are batch signed with one PIN entry; show prints the job id and
			// signature of each entry in the result.
			api.cossBatchSign(host, mssp, "M1", new ArrayList<>(Arrays.asList(server.addSignJob(mssp, "一", "A"), server.addSignJob(mssp, "二", "B"))), r::set);
			CossHarness.launch(host);
			CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
			CossHarness.typePin(PIN);
			show("cossBatchSign", r);

			// Asks for page 1, ten entries, of unsigned jobs; a job is added first so that at
			// least one stays unsigned.
			SignListInfo info = new SignListInfo();
			info.setPageNum(1);
			info.setPageSize(10);
			info.setSignListType(SignListType.UNSIGN);
			server.addSignJob(mssp, "待签", "C");
			r.set(null);
			api.cossGetSignList(host, mssp, info, r::set);
			show("cossGetSignList", r, host);
			// The server's image for the user is set before cossGetSignPic reads it.
			server.user(mssp).signImage = "iVBORw0KGgo=";
			r.set(null);
			api.cossGetSignPic(host, mssp, job, r::set);
			show("cossGetSignPic", r, host);
			r.set(null);
			api.cossSetAutoSignTime(host, mssp, 3600, r::set);
			show("cossSetAutoSignTime", r, host);

			r.set(null);
			// Enabling the fingerprint asks for the PIN on the keyboard first.
			api.cossSetFinger(host, mssp, CossSetFingerType.ENABLE_FINGER, r::set);
			CossHarness.launch(host);
			CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
			CossHarness.typePin(PIN);
			show("cossSetFinger ENABLE_FINGER", r);
			r.set(null);
			api.cossSign(host, mssp, server.addSignJob(mssp, "指纹签", "合同"), r::set);
			CossHarness.launch(host);
			// With the fingerprint enabled, signing waits for a biometric prompt instead of the
			// keyboard, and succeeding it completes the signature without typing.
			CossHarness.pump(() -> r.get() != null || ShadowBiometricPrompt.getCurrentPrompt() != null);
			System.out.println("fingerprint -> accepted");
			ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
			show("cossSign (PIN from the fingerprint)", r);
			r.set(null);
			api.cossSetFinger(host, mssp, CossSetFingerType.DISABLE_FINGER, r::set);
			show("cossSetFinger DISABLE_FINGER", r, host);

			r.set(null);
			api.cossSign(host, mssp, server.addSignJob(mssp, "取消", "合同"), r::set);
			CossHarness.launch(host);
			CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
			// Closing the keyboard instead of typing prints what the callback reports when PIN
			// entry is abandoned.
			CossHarness.closeKeyboard();
			show("cossSign, keyboard closed", r);
			r.set(null);
			api.cossSetFingerWithPin(host, mssp, PIN, r::set);
			show("cossSetFingerWithPin", r, host);
			r.set(null);
			// The PIN has 13 characters; no activity is launched, so the callback result comes
			// without any UI step.
			api.cossReqCertWithPin(host, CODE, "1234567890123", r::set);
			show("cossReqCertWithPin, PIN too long", r);
			// Lists the requests the server received during the test.
			System.out.println("server calls: " + server.calls);
		} finally {
			// Stopping in finally frees the server even when a step throws.
			server.stop();
		}
	}

	/**
	 * The calls that scan a QR code first (the camera shows the code of -Dbjca.code, then of a sign
	 * job) and the signature image (drawn on the page, photographed on paper), against the signing
	 * server stand-in; each prints its callback's result.
	 */
	@Test
	public void qr() throws Exception {
		CossHarness.reset();
		CossServer server = CossServer.start();
		try {
			String mssp = server.addUser(CODE, NAME, ID, "13800000000");
			Activity host = CossHarness.host();
			// Camera permission is granted up front so the scanning activity can open.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
			SignetCossApi api = SignetCossApi.getCossApiInstance(APP, server.url());
			api.setShowPrivacyMode(host, 1);
			AtomicReference<Object> r = new AtomicReference<>();

			api.cossQrReqCert(host, r::set);
			SignetCossApiActivity a = CossHarness.launch(host);
			System.out.println("camera shows " + QrHarness.qrOf(CODE));
			// The scanner is fed the code built from the activation code; the identity and PIN
			// pages then follow as in cossReqCert.
			QrHarness.scan(a, QrHarness.qrOf(CODE));
			CossHarness.pump(() -> r.get() != null || String.valueOf(CossHarness.page(a)).endsWith("olduser.html"));
			CossHarness.pageFinished(a);
			a.cossrequest("coss", "userActiveDevice", "{\"name\":\"" + NAME + "\",\"idCardNumber\":\"" + ID + "\"}");
			CossHarness.pump(() -> r.get() != null || String.valueOf(CossHarness.page(a)).endsWith("active_pin.html"));
			a.cossrequest("coss", "activeUser", PIN);
			show("cossQrReqCert", r);

			String job = server.addSignJob(mssp, "合同正文", "合同");
			r.set(null);
			api.cossQrSign(host, mssp, r::set);
			System.out.println("camera shows " + QrHarness.qrOf(job));
			// The same scan route carries a sign job id; signing then asks for the PIN on the
			// keyboard.
			QrHarness.scan(CossHarness.launch(host), QrHarness.qrOf(job));
			CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
			CossHarness.typePin(PIN);
			show("cossQrSign " + job, r);

			r.set(null);
			api.cossSetSignatureImage(host, mssp, SetSignImgType.SET_HANDWRITING, r::set);
			// A 300x150 image with a black band 260 pixels wide and 10 high, covering x 20 to 279
			// and y 60 to 69; the stride equals the band width.
			Bitmap drawn = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
			int[] ink = new int[260 * 10];
			Arrays.fill(ink, 0xff000000);
			drawn.setPixels(ink, 0, 260, 20, 60, 260, 10); // the legacy graphics' Canvas draws no lines
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			drawn.compress(Bitmap.CompressFormat.PNG, 100, png);
			// The PNG goes to the page as NO_WRAP Base64, as a drawing made on the page.
			QrHarness.drawOnPage(CossHarness.launch(host), android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP));
			show("cossSetSignatureImage SET_HANDWRITING", r);
			// Decoding the server's stored image shows the upload reached the server; flag 0 is
			// the default Base64 mode.
			System.out.println("  server holds a PNG of " + android.util.Base64.decode(server.user(mssp).signImage, 0).length + " bytes");
			r.set(null);
			api.cossSetSignatureImage(host, mssp, SetSignImgType.PICTURE_HANDWRITING, r::set);
			QrHarness.photograph(CossHarness.launch(host));
			show("cossSetSignatureImage PICTURE_HANDWRITING", r);
			byte[] photo = android.util.Base64.decode(server.user(mssp).signImage, 0);
			// The stored photo is decoded to print its size in bytes and pixels.
			Bitmap cropped = BitmapFactory.decodeByteArray(photo, 0, photo.length);
			System.out.println("  server holds a PNG of " + photo.length + " bytes, " + cropped.getWidth() + "x" + cropped.getHeight());

			r.set(null);
			api.cossQrReqCertWithPin(host, PIN, r::set);
			// The PIN comes with the call, so after the scan no page or keyboard step follows.
			QrHarness.scan(CossHarness.launch(host), QrHarness.qrOf(CODE));
			show("cossQrReqCertWithPin", r);
			String job2 = server.addSignJob(mssp, "第二份", "合同");
			r.set(null);
			api.cossQrSignWithPin(host, mssp, PIN, r::set);
			QrHarness.scan(CossHarness.launch(host), QrHarness.qrOf(job2));
			show("cossQrSignWithPin " + job2, r);
			r.set(null);
			api.cossQrSignWithPin(host, mssp, PIN, r::set);
			// A null scan yields no code, and pressing back on the returned activity cancels the
			// scan.
			QrHarness.scan(CossHarness.launch(host), null).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			show("cossQrSignWithPin, scan cancelled", r);
			System.out.println("server calls: " + server.calls);
		} finally {
			server.stop();
		}
	}

	/**
	 * Launches the activity the pending call started before waiting, for calls that need no input.
	 */
	private static void show(String what, AtomicReference<Object> r, Activity host) throws Exception {
		CossHarness.launch(host);
		show(what, r);
	}

	/**
	 * Waits for any non-null result; a CossBatchSignResult also gets one line per signed job.
	 */
	private static void show(String what, AtomicReference<Object> r) throws Exception {
		CossHarness.pump(() -> r.get() != null);
		Object result = r.get();
		System.out.println(what + ": " + describe(new Object[]{result}));
		if (result instanceof CossBatchSignResult) {
			for (SignatureInfo info : ((CossBatchSignResult) result).getSignatureList()) {
				System.out.println("  " + info.getSignJobId() + " " + info.getSignature());
			}
		}
	}

	/**
	 * Dumps each argument by reflection: simple class name, then every instance field of the class
	 * and its superclasses; a null argument prints "null ".
	 */
	static String describe(Object[] args) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object a : args) {
			if (a == null) {
				sb.append("null ");
				continue;
			}
			sb.append(a.getClass().getSimpleName()).append('{');
			// The walk stops at Object, so an argument of plain Object type prints with no fields.
			for (Class<?> c = a.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					// setAccessible lets private fields be read.
					f.setAccessible(true);
					String value = String.valueOf(f.get(a));
					// Long values are cut to 60 characters, so a 100-character value prints as its
					// first 57 characters plus "...".
					sb.append(f.getName()).append('=').append(value.length() > 60 ? value.substring(0, 57) + "..." : value).append(' ');
				}
			}
			sb.append("} ");
		}
		return sb.toString();
	}
}
