/*
 * Each test starts a local signing server holding one user with a fixed activation code, name, ID
 * number and phone, opens the API against it, and drives a call from its public entry through the
 * SDK activity to the callback. Callbacks store into AtomicReferences that await fills by pumping
 * the harness; pages are driven with cossrequest, the PIN keyboard with typePin, and server.calls
 * records endpoints in order so tests can assert exact sequences. setUp sets privacy mode 1, and
 * the agreement test switches to 0.
 */
package bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import androidkeystore.AndroidKeyStoreProvider;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.BindDeviceListResult;
import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealBaseInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealImg;
import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.callback.DeleteDeviceCallBack;
import cn.org.bjca.signet.coss.component.core.callback.EnterpriseSealBaseCallBack;
import cn.org.bjca.signet.coss.component.core.callback.EnterpriseSealImgCallBack;
import cn.org.bjca.signet.coss.component.core.callback.EnterpriseSealTotalCallBack;
import cn.org.bjca.signet.coss.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.coss.component.core.callback.GetDeviceListCallBack;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.SignatureInfo;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.FindBackType;
import cn.org.bjca.signet.coss.component.core.enums.SignListType;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cossserver.CossServer;
import host.HostRunner;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The SignetCossApi flows, each from the public call to its callback, against the signing server
 * stand-in: the SDK's activity, its tasks over HTTP, its pages (driven through the JS bridge as a
 * page would) and its PIN keyboard.
 */
@RunWith(HostRunner.class)
public class BjcaFlowTest {

	static final String APP = "APP1";
	static final String CODE = "AB12CD34";
	static final String NAME = "张三";
	static final String ID = "110101199001011234";
	static final String PIN = "135790";

	CossServer server;
	Activity host;
	SignetCossApi api;
	/**
	 * User id returned by addUser; results, the local store and server lookups are all keyed by
	 * it.
	 */
	String mssp;

	@Before
	public void setUp() throws Exception {
		CossHarness.reset();
		server = CossServer.start();
		mssp = server.addUser(CODE, NAME, ID, "13800000000");
		host = CossHarness.host();
		api = SignetCossApi.getCossApiInstance(APP, server.url());
		api.setShowPrivacyMode(host, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Callbacks only set the reference, so a non-null value means the flow has finished.
	 */
	private <T> T await(AtomicReference<T> result) throws Exception {
		CossHarness.pump(() -> result.get() != null);
		return result.get();
	}

	/**
	 * String.valueOf turns a null page into the text null, which never matches; endsWith lets a
	 * full location match a file name.
	 */
	private static boolean on(SignetCossApiActivity a, String page) throws Exception {
		return String.valueOf(CossHarness.page(a)).endsWith(page);
	}

	/** cossReqCert: activation code, identity on olduser.html, PIN on active_pin.html. */
	private CossReqCertResult enrollOnPages() throws Exception {
		AtomicReference<CossReqCertResult> r = new AtomicReference<>();
		// The API call starts the SDK activity; launch hands that activity back for the test to
		// drive, or null when none was started.
		api.cossReqCert(host, CODE, r::set);
		SignetCossApiActivity a = CossHarness.launch(host);
		// Stopping also on an early result lets a failure before the page loads end in await
		// instead of waiting for the page.
		CossHarness.pump(() -> r.get() != null || on(a, "olduser.html"));
		CossHarness.pageFinished(a);
		// The JSON a page would post: name and ID number, which must match the user added in
		// setUp.
		a.cossrequest("coss", "userActiveDevice", "{\"name\":\"" + NAME + "\",\"idCardNumber\":\"" + ID + "\"}");
		CossHarness.pump(() -> r.get() != null || on(a, "active_pin.html"));
		// activeUser carries the PIN as plain text and ends enrolment, after which the reqCert
		// callback fires.
		a.cossrequest("coss", "activeUser", PIN);
		return await(r);
	}

	/**
	 * Enrolment with the PIN given up front, so no page or keyboard step is driven; the activity
	 * only needs launching.
	 */
	private CossReqCertResult enrollWithPin() throws Exception {
		AtomicReference<CossReqCertResult> r = new AtomicReference<>();
		api.cossReqCertWithPin(host, CODE, PIN, r::set);
		CossHarness.launch(host);
		return await(r);
	}

	/**
	 * Verifies against the certificate the server holds at call time, so it follows certificate
	 * updates made during a test.
	 */
	private void verify(String jobId, String text, String signature) throws Exception {
		Signature v = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
		v.initVerify(CertificateFactory.getInstance("X.509", new BouncyCastleProvider())
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(server.user(mssp).cert))).getPublicKey());
		v.update(text.getBytes(StandardCharsets.UTF_8));
		assertTrue(jobId + " signature", v.verify(Base64.getDecoder().decode(signature)));
	}

	@Test
	public void reqCertTakesIdentityAndPinFromThePages() throws Exception {
		CossReqCertResult r = enrollOnPages();
		assertEquals("0x00000000", r.getErrCode());
		assertEquals(mssp, r.getMsspID());
		assertEquals(NAME, r.getName());
		// Enrolment must call exactly these endpoints in this order, and no others.
		assertEquals(Arrays.asList("mobile/v1/regwithauthcode", "m2/activedevice", "mobile/v1/genkey", "mobile/v1/reqcert",
				"mobile/v1/userlogin"), server.calls);
		// The issued certificate ends up in the local record under the user's id and APP, and the
		// type records that the PIN came from a page.
		assertEquals(server.user(mssp).cert, UserInfoStore.getInstance(host).getUserField(mssp, APP, "_SM2_SIGN_CERT"));
		assertEquals("ReqCertWithoutPin", UserInfoStore.getInstance(host).getUserField(mssp, APP, "_REQ_CERT_TYPE"));
	}

	@Test
	public void reqCertWithPinIssuesTheCertificateAndRefusesUnknownCodes() throws Exception {
		CossReqCertResult r = enrollWithPin();
		assertEquals("0x00000000", r.getErrCode());
		assertEquals(mssp, r.getMsspID());
		// Giving the PIN to the API call records ReqCertWithPin instead.
		assertEquals("ReqCertWithPin", UserInfoStore.getInstance(host).getUserField(mssp, APP, "_REQ_CERT_TYPE"));

		AtomicReference<CossReqCertResult> bad = new AtomicReference<>();
		// A code the server never issued fails only after the activity has launched, with the
		// server's error code.
		api.cossReqCertWithPin(host, "ZZ99ZZ99", PIN, bad::set);
		CossHarness.launch(host);
		assertEquals("0x81200001", await(bad).getErrCode());
	}

	@Test
	public void reqCertWithPinCheckUserInfoChecksNameAndIdOnThePage() throws Exception {
		AtomicReference<CossReqCertResult> r = new AtomicReference<>();
		api.cossReqCertWithPinCheckUserInfo(host, CODE, PIN, r::set);
		SignetCossApiActivity a = CossHarness.launch(host);
		CossHarness.pump(() -> on(a, "olduser.html"));
		// Name and ID must match the registered user; the second run below sends a different name
		// with the same ID and gets 0x12200000.
		a.cossrequest("coss", "userActiveDevice", "{\"name\":\"" + NAME + "\",\"idCardNumber\":\"" + ID + "\"}");
		assertEquals("0x00000000", await(r).getErrCode());
		assertEquals(NAME, r.get().getName());
		// The cossGetCert overload without a callback returns the stored certificate directly,
		// with no activity.
		assertEquals(server.user(mssp).cert, api.cossGetCert(host, mssp, CertType.SM2_SIGN_CERT).getCertMap().get(CertType.SM2_SIGN_CERT));

		AtomicReference<CossReqCertResult> wrong = new AtomicReference<>();
		api.cossReqCertWithPinCheckUserInfo(host, CODE, PIN, wrong::set);
		SignetCossApiActivity b = CossHarness.launch(host);
		CossHarness.pump(() -> on(b, "olduser.html"));
		b.cossrequest("coss", "userActiveDevice", "{\"name\":\"李四\",\"idCardNumber\":\"" + ID + "\"}");
		assertEquals("0x12200000", await(wrong).getErrCode());
	}

	@Test
	public void signTakesThePinOnTheKeyboardAndAWrongPinFails() throws Exception {
		enrollOnPages();
		// addSignJob returns a job id; its second argument is the text that gets signed, as verify
		// checks below.
		String job = server.addSignJob(mssp, "合同正文", "合同");
		AtomicReference<CossSignResult> r = new AtomicReference<>();
		api.cossSign(host, mssp, job, r::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
		// The keyboard's input field must mask typed digits with PasswordTransformationMethod.
		EditText pinField = PopupDialogs.keyboardWindow.getContentView().findViewById(0x30000002);
		assertTrue(pinField.getTransformationMethod() instanceof PasswordTransformationMethod);
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r).getErrCode());
		assertEquals(job, r.get().getSignDataJobId());
		// The result must carry the signature the server recorded for the job, and it must verify
		// over the job's text.
		assertEquals(server.signatureOf(job), r.get().getSignDataInfos().get(0).getSignature());
		verify(job, "合同正文", server.signatureOf(job));

		String job2 = server.addSignJob(mssp, "第二份", "合同");
		AtomicReference<CossSignResult> wrong = new AtomicReference<>();
		api.cossSign(host, mssp, job2, wrong::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> wrong.get() != null || CossHarness.keyboardShown());
		// A wrong six-digit PIN must fail and leave the server with no signature for job2.
		CossHarness.typePin("246801");
		assertEquals("0x12200000", await(wrong).getErrCode());
		assertNull(server.signatureOf(job2));
	}

	@Test
	public void signOnAnExpiringCertificateUpdatesItAfterAuthentication() throws Exception {
		enrollOnPages();
		// With status TEMPORARY, the sign flow also renews the certificate after signing.
		server.user(mssp).certStatus = "TEMPORARY";
		String old = server.user(mssp).cert;
		String job = server.addSignJob(mssp, "合同正文", "合同");
		AtomicReference<CossSignResult> r = new AtomicReference<>();
		api.cossSign(host, mssp, job, r::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || CossHarness.agreement() != null);
		// Clicking the popup's button with id 1342177283 here lets the flow go on to the PIN
		// keyboard.
		CossHarness.agreement().findViewById(1342177283).performClick();
		CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r).getErrCode());
		assertEquals(server.signatureOf(job), r.get().getSignDataInfos().get(0).getSignature());
		// After signfinish exactly these four calls must follow: authentication and signConfirm,
		// then genkey and reqcert for the new certificate.
		assertEquals(Arrays.asList("mobile/v1/authentication", "mobile/v1/signConfirm", "mobile/v1/genkey", "mobile/v1/reqcert"),
				server.calls.subList(server.calls.indexOf("mobile/v1/signfinish") + 1, server.calls.size()));
		// verify reads the server's current certificate, so the second job shows the device key
		// matches the renewed certificate.
		assertNotEquals(old, server.user(mssp).cert);

		String job2 = server.addSignJob(mssp, "第二份", "合同");
		AtomicReference<CossSignResult> r2 = new AtomicReference<>();
		api.cossSign(host, mssp, job2, r2::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r2.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r2).getErrCode());
		verify(job2, "第二份", server.signatureOf(job2));
		// The local record also holds the user's name after the renewal.
		assertEquals(NAME, UserInfoStore.getInstance(host).getUserField(mssp, APP, "_USER_NAME"));
	}

	@Test
	public void aCertificateHandedOverByGenkeyCanSign() throws Exception {
		// certOnGenKey makes genkey hand over the certificate itself, so enrolment must never call
		// reqcert.
		server.user(mssp).certOnGenKey = true;
		enrollOnPages();
		assertFalse(server.calls.contains("mobile/v1/reqcert"));
		String job = server.addSignJob(mssp, "合同正文", "合同");
		AtomicReference<CossSignResult> r = new AtomicReference<>();
		api.cossSign(host, mssp, job, r::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r).getErrCode());
		verify(job, "合同正文", server.signatureOf(job));

		// an update whose new certificate genkey hands over: later signs verify under it
		server.user(mssp).certStatus = "TEMPORARY";
		String job2 = server.addSignJob(mssp, "第二份", "合同");
		AtomicReference<CossSignResult> r2 = new AtomicReference<>();
		api.cossSign(host, mssp, job2, r2::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r2.get() != null || CossHarness.agreement() != null);
		CossHarness.agreement().findViewById(1342177283).performClick();
		CossHarness.pump(() -> r2.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r2).getErrCode());
		// job3 runs after the renewal and must verify under the certificate genkey handed over.
		String job3 = server.addSignJob(mssp, "第三份", "合同");
		AtomicReference<CossSignResult> r3 = new AtomicReference<>();
		api.cossSign(host, mssp, job3, r3::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r3.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r3).getErrCode());
		verify(job3, "第三份", server.signatureOf(job3));
	}

	@Test
	public void signBackPinReturnsTheKeyboardPin() throws Exception {
		enrollOnPages();
		String job = server.addSignJob(mssp, "合同正文", "合同");
		AtomicReference<CossSignPinResult> r = new AtomicReference<>();
		api.cossSignBackPin(host, mssp, job, r::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r).getErrCode());
		// cossSignBackPin also returns the PIN typed on the keyboard.
		assertEquals(PIN, r.get().getPin());
		verify(job, "合同正文", server.signatureOf(job));
	}

	@Test
	public void signWithPinSignsWithoutTheKeyboard() throws Exception {
		enrollWithPin();
		String job = server.addSignJob(mssp, "合同正文", "合同");
		AtomicReference<CossSignPinResult> r = new AtomicReference<>();
		// The PIN is an argument here, so the keyboard must stay hidden throughout.
		api.cossSignWithPin(host, mssp, job, PIN, r::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(r).getErrCode());
		assertFalse(CossHarness.keyboardShown());
		verify(job, "合同正文", server.signatureOf(job));
	}

	@Test
	public void challengePinSignsTheServersChallenge() throws Exception {
		enrollWithPin();
		AtomicReference<CossSignResult> r = new AtomicReference<>();
		api.cossSignChallengePin(host, mssp, PIN, r::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(r).getErrCode());
		// Challenge signing calls challengePin; the result's job id names the challenge whose
		// signature the server recorded.
		assertTrue(server.calls.contains("mobile/v1/challengePin"));
		assertEquals(server.signatureOf(r.get().getSignDataJobId()), r.get().getSignDataInfos().get(0).getSignature());

		AtomicReference<CossSignPinResult> back = new AtomicReference<>();
		// The BackPin variant returns the given PIN as well.
		api.cossSignChallengePinBackPin(host, mssp, PIN, back::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(back).getErrCode());
		assertEquals(PIN, back.get().getPin());
	}

	@Test
	public void batchSignSignsEachJobAfterThePinChallenge() throws Exception {
		enrollOnPages();
		// Two jobs signed in one batch with a single PIN entry; the batch id M1 is passed through
		// as given.
		ArrayList<String> jobs = new ArrayList<>(Arrays.asList(server.addSignJob(mssp, "一", "A"), server.addSignJob(mssp, "二", "B")));
		AtomicReference<CossBatchSignResult> r = new AtomicReference<>();
		api.cossBatchSign(host, mssp, "M1", jobs, r::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(r).getErrCode());
		// One signature per job in job order: entry 0 belongs to the first job, and each verifies
		// over its own text.
		assertEquals(2, r.get().getSignatureList().size());
		SignatureInfo first = r.get().getSignatureList().get(0);
		assertEquals(jobs.get(0), first.getSignJobId());
		verify(jobs.get(0), "一", first.getSignature());
		verify(jobs.get(1), "二", r.get().getSignatureList().get(1).getSignature());
	}

	@Test
	public void userStateAndCertComeBackForAUserWithACertificateOnly() throws Exception {
		AtomicReference<CossGetUserStateResult> none = new AtomicReference<>();
		api.cossGetUserState(host, mssp, none::set);
		CossHarness.launch(host);
		// Before enrolment the state query fails with the code asserted here.
		assertEquals("0x14300001", await(none).getErrCode());

		enrollOnPages();
		AtomicReference<CossGetUserStateResult> r = new AtomicReference<>();
		api.cossGetUserState(host, mssp, r::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(r).getErrCode());
		// After enrolment the server reports state code 200.
		assertEquals("200", r.get().getUserStateCode());

		AtomicReference<CossGetCertResult> cert = new AtomicReference<>();
		// Callback form of cossGetCert, which runs through the activity, unlike the direct
		// overload.
		api.cossGetCert(host, mssp, CertType.SM2_SIGN_CERT, cert::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(cert).getErrCode());
		assertEquals(server.user(mssp).cert, cert.get().getCertMap().get(CertType.SM2_SIGN_CERT));
	}

	@Test
	public void signListSignPicAndAutoSignTimeAnswerFromTheServer() throws Exception {
		enrollOnPages();
		String job = server.addSignJob(mssp, "一", "A");
		server.addSignJob(mssp, "二", "B");
		// Page 1 of size 10 of unsigned jobs holds both added jobs, the first one at index 0.
		SignListInfo info = new SignListInfo();
		info.setPageNum(1);
		info.setPageSize(10);
		info.setSignListType(SignListType.UNSIGN);
		AtomicReference<CossGetSignListResult> list = new AtomicReference<>();
		api.cossGetSignList(host, mssp, info, list::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(list).getErrCode());
		assertEquals(2, list.get().getTotalNum());
		assertEquals(job, list.get().getSignList().get(0).get("signJobId"));

		AtomicReference<CossGetSignPicResult> noPic = new AtomicReference<>();
		// With no sign image on the server the request fails; once one is set, the result is JSON
		// whose signPic field is that value.
		api.cossGetSignPic(host, mssp, "", noPic::set);
		CossHarness.launch(host);
		assertEquals("0x81400010", await(noPic).getErrCode());
		server.user(mssp).signImage = "iVBORw0KGgo=";
		AtomicReference<CossGetSignPicResult> pic = new AtomicReference<>();
		api.cossGetSignPic(host, mssp, "", pic::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(pic).getErrCode());
		assertEquals("iVBORw0KGgo=", new com.google.gson.Gson().fromJson(pic.get().getSignImage(), java.util.Map.class).get("signPic"));

		AtomicReference<CossResultBase> time = new AtomicReference<>();
		// 3600 is sent as given and stored on the server unchanged.
		api.cossSetAutoSignTime(host, mssp, 3600, time::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(time).getErrCode());
		assertEquals(3600, server.user(mssp).autoSignTime);
	}

	/** As the host has them: the device key store registered, a sensor with a finger enrolled. */
	private void fingerprintDevice() {
		Security.addProvider(new AndroidKeyStoreProvider());
		ShadowFingerprintManager fm = Shadow.extract(host.getSystemService(Context.FINGERPRINT_SERVICE));
		fm.setIsHardwareDetected(true);
		fm.setHasEnrolledFingerprints(true);
	}

	@Test
	public void fingerprintOnGivesThePinToALaterSignAndOffClearsIt() throws Exception {
		fingerprintDevice();
		enrollOnPages();

		AtomicReference<CossResultBase> on = new AtomicReference<>();
		api.cossSetFinger(host, mssp, CossSetFingerType.ENABLE_FINGER, on::set);
		CossHarness.launch(host);
		// Turning fingerprint on asks for the PIN once on the keyboard.
		CossHarness.pump(() -> on.get() != null || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		assertEquals("0x00000000", await(on).getErrCode());
		assertTrue(api.cossGetBioIDStatus(host, mssp, BioType.FINGER).getBioStatus());

		String job = server.addSignJob(mssp, "合同正文", "合同");
		AtomicReference<CossSignResult> r = new AtomicReference<>();
		api.cossSign(host, mssp, job, r::set);
		CossHarness.launch(host);
		// With fingerprint on, signing shows a biometric prompt instead of the keyboard, and a
		// successful authentication completes the sign.
		CossHarness.pump(() -> r.get() != null || ShadowBiometricPrompt.getCurrentPrompt() != null);
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		assertEquals("0x00000000", await(r).getErrCode());
		assertFalse(CossHarness.keyboardShown());
		verify(job, "合同正文", server.signatureOf(job));

		AtomicReference<CossResultBase> off = new AtomicReference<>();
		// Turning it off needs no PIN step and clears the finger status.
		api.cossSetFinger(host, mssp, CossSetFingerType.DISABLE_FINGER, off::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(off).getErrCode());
		assertFalse(api.cossGetBioIDStatus(host, mssp, BioType.FINGER).getBioStatus());
	}

	@Test
	public void fingerprintWithPinTakesTheGivenPin() throws Exception {
		fingerprintDevice();
		enrollWithPin();
		AtomicReference<CossResultBase> r = new AtomicReference<>();
		// The WithPin variant enables fingerprint without the keyboard.
		api.cossSetFingerWithPin(host, mssp, PIN, r::set);
		CossHarness.launch(host);
		assertEquals("0x00000000", await(r).getErrCode());
		assertTrue(api.cossGetBioIDStatus(host, mssp, BioType.FINGER).getBioStatus());
	}

	@Test
	public void privacyAgreementGoesOnWhenAgreedAndEndsWhenRefused() throws Exception {
		// Mode 0 makes the agreement popup appear before cossReqCertWithPin does any work.
		api.setShowPrivacyMode(host, 0);
		AtomicReference<CossReqCertResult> refused = new AtomicReference<>();
		api.cossReqCertWithPin(host, CODE, PIN, refused::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> refused.get() != null || CossHarness.agreement() != null);
		// The agreement popup puts "同意" in its first button slot and "暂不" in its second.
		assertEquals("暂不", ((android.widget.Button) CossHarness.agreement().findViewById(1342177283)).getText().toString());
		CossHarness.agreement().findViewById(1342177283).performClick();
		assertEquals("0x14100002", await(refused).getErrCode());
		// Refusing ends the flow with an error before any server call.
		assertTrue(server.calls.isEmpty());

		AtomicReference<CossReqCertResult> agreed = new AtomicReference<>();
		api.cossReqCertWithPin(host, CODE, PIN, agreed::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> agreed.get() != null || CossHarness.agreement() != null);
		// The other button, id 1342177284, lets enrolment go on and succeed.
		CossHarness.agreement().findViewById(1342177284).performClick();
		assertEquals("0x00000000", await(agreed).getErrCode());
	}

	@Test
	public void closingTheKeyboardCancels() throws Exception {
		enrollOnPages();
		AtomicReference<CossSignResult> r = new AtomicReference<>();
		api.cossSign(host, mssp, server.addSignJob(mssp, "合同正文", "合同"), r::set);
		CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || CossHarness.keyboardShown());
		// Closing the keyboard ends in a cancel error, and signfinish is never called.
		CossHarness.closeKeyboard();
		assertEquals("0x11000001", await(r).getErrCode());
		assertFalse(server.calls.contains("mobile/v1/signfinish"));
	}

	@Test
	public void badPinsAndCallsWhileBusyAreRefused() throws Exception {
		AtomicReference<CossReqCertResult> empty = new AtomicReference<>();
		api.cossReqCertWithPin(host, CODE, "", empty::set);
		// PIN checks run inside the API call: the result is set at once for an empty PIN and for a
		// 13-digit one.
		assertEquals("0x12200001", empty.get().getErrCode());
		AtomicReference<CossReqCertResult> tooLong = new AtomicReference<>();
		api.cossReqCertWithPin(host, CODE, "1234567890123", tooLong::set);
		assertEquals("0x12100000", tooLong.get().getErrCode());
		// No activity is started after those refusals.
		assertNull(CossHarness.launch(host));

		AtomicReference<CossReqCertResult> first = new AtomicReference<>();
		AtomicReference<CossGetUserStateResult> second = new AtomicReference<>();
		api.cossReqCertWithPin(host, CODE, PIN, first::set);
		// A second call made while the first flow is open starts no second activity, and its
		// callback is still unset when the first finishes.
		api.cossGetUserState(host, mssp, second::set);
		CossHarness.launch(host);
		assertNull(CossHarness.launch(host));
		assertEquals("0x00000000", await(first).getErrCode());
		assertNull(second.get());

		// Once the first flow has finished, the same call goes through.
		api.cossGetUserState(host, mssp, second::set);
		assertNotNull(CossHarness.launch(host));
		assertEquals("0x00000000", await(second).getErrCode());
	}

	@Test
	public void enterpriseSealsComeBackToTheirCallbacks() throws Exception {
		enrollWithPin();
		server.user(mssp).enterprise = "测试公司";
		server.user(mssp).seals.put("IMG1", "c2VhbDE=");
		server.user(mssp).seals.put("IMG2", "c2VhbDI=");

		AtomicReference<EnterpriseSealBaseInfo> base = new AtomicReference<>();
		// Each callback class is subclassed with its result method, and jump() starts the request
		// that launch then picks up.
		new EnterpriseSealBaseCallBack(host, mssp) {
			@Override
			public void onGetEnterpriseSealBase(EnterpriseSealBaseInfo result) {
				base.set(result);
			}
		}.jump();
		CossHarness.launch(host);
		assertEquals("0x00000000", await(base).getErrCode());
		assertEquals("测试公司", base.get().getEnterpriseName());
		// Base info lists both seals, total info repeats the name with both values, and the image
		// call returns the seal requested by id.
		assertEquals(2, base.get().getList().size());

		AtomicReference<EnterpriseSealTotalInfo> total = new AtomicReference<>();
		new EnterpriseSealTotalCallBack(host, mssp) {
			@Override
			public void onEnterpriseSealTotal(EnterpriseSealTotalInfo result) {
				total.set(result);
			}
		}.jump();
		CossHarness.launch(host);
		assertEquals("0x00000000", await(total).getErrCode());
		assertEquals("测试公司", total.get().getEnterPriseResultInfo().getGongsiname());
		assertEquals(2, total.get().getEnterPriseResultInfo().getValue().size());

		AtomicReference<EnterpriseSealImg> image = new AtomicReference<>();
		new EnterpriseSealImgCallBack(host, mssp, "IMG2") {
			@Override
			public void onGetEnterpriseSealImgResult(EnterpriseSealImg result) {
				image.set(result);
			}
		}.jump();
		CossHarness.launch(host);
		assertEquals("0x00000000", await(image).getErrCode());
		assertEquals("c2VhbDI=", image.get().getEnterpriseImage());
	}

	/**
	 * Fetches the bound-device list through its callback and the activity.
	 */
	private BindDeviceListResult deviceList() throws Exception {
		AtomicReference<BindDeviceListResult> r = new AtomicReference<>();
		new GetDeviceListCallBack(host, mssp) {
			@Override
			public void onGetDeviceList(BindDeviceListResult result) {
				r.set(result);
			}
		}.jump();
		CossHarness.launch(host);
		return await(r);
	}

	/**
	 * Removes the device with the given id and returns the server's answer.
	 */
	private SignetBaseResult deleteDevice(String id) throws Exception {
		AtomicReference<SignetBaseResult> r = new AtomicReference<>();
		new DeleteDeviceCallBack(host, mssp, id) {
			@Override
			public void onDeleteDevice(SignetBaseResult result) {
				r.set(result);
			}
		}.jump();
		CossHarness.launch(host);
		return await(r);
	}

	@Test
	public void theDeviceListShowsTheActivatedDeviceUntilItIsRemoved() throws Exception {
		enrollOnPages();
		BindDeviceListResult list = deviceList();
		assertEquals("0x00000000", list.getErrCode());
		assertEquals(1, list.getList().size());
		// The phone comes back masked, keeping the first three and last four digits with four
		// stars between.
		assertEquals("138****0000", list.getMobile());
		String imei = list.getList().get(0).getImei();
		assertNotNull(imei);

		// Deleting an unknown id fails; deleting the listed device empties the list.
		assertNotEquals("0x00000000", deleteDevice("no-such-device").getErrCode());
		assertEquals("0x00000000", deleteDevice(imei).getErrCode());
		assertEquals(0, deviceList().getList().size());
	}

	@Test
	public void findBackUserGoesFromTheAppConfigToTheIdPageAndFromTheFaceToTheMsspId() throws Exception {
		AtomicReference<FindBackUserResult> r = new AtomicReference<>();
		new FindBackUserCallBack(host, FindBackType.SIGNET) {
			@Override
			public void onFindBackResult(FindBackUserResult result) {
				r.set(result);
			}
		}.jump();
		SignetCossApiActivity a = CossHarness.launch(host);
		CossHarness.pump(() -> r.get() != null || on(a, "olduser.html"));
		// The fetched app config is kept in SessionBase under TEMP_OCR_CONFIG and must include
		// ocrRetryTime 3.
		assertTrue(SessionBase.tempStringValues.get("TEMP_OCR_CONFIG").contains("\"ocrRetryTime\":3"));

		// what the identity step and the live check hand on: the user's identity and the best face
		SessionBase.tempExtraValues.put("USER_NAME", NAME);
		SessionBase.tempExtraValues.put("USER_ID_CARD_NUMBER", ID);
		// An 8x8 blank JPEG is enough for the flow to upload.
		ByteArrayOutputStream face = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, face);
		// BestFaceHandler is not public, so its constructor is reached by reflection and bound to
		// the activity.
		java.lang.reflect.Constructor<?> c = Class.forName("cn.org.bjca.signet.coss.component.core.activity.BestFaceHandler")
				.getDeclaredConstructor(SignetCossApiActivity.class);
		c.setAccessible(true);
		Handler bestFace = (Handler) c.newInstance(a);
		// Message what 1 with the Base64 JPEG is taken as the best face; it leads to the upload
		// and then the phone page.
		bestFace.sendMessage(Message.obtain(bestFace, 1, Base64.getEncoder().encodeToString(face.toByteArray())));
		CossHarness.pump(() -> r.get() != null || on(a, "inputPhoneNum.html"));

		// Entering the phone number completes self-registration and returns the existing user's
		// id.
		a.cossrequest("coss", "inputNumber", "13800000000");
		assertEquals("0x00000000", await(r).getErrCode());
		assertEquals(mssp, r.get().getMsspID());
		// Exactly three calls: app config, live image upload, self-registration; no enrolment
		// endpoints are hit.
		assertEquals(Arrays.asList("m2/getappconfig", "m2/uploadliveimage", "m2/selfreg"), server.calls);
	}
}
