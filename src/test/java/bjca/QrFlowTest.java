/*
 * Runs the SDK's QR-first calls and its signature-image upload end to end against a local
 * CossServer. Each test resets the SDK's statics, starts a server and gets an API instance for its
 * URL. It then makes a call, launches the SDK activity from the intent the host started, and
 * drives the scanner or signature screen through QrHarness. Finally it pumps the main looper until
 * the callback appends to results. Results pile up in call order, so a test that activates first
 * reads its later result at index 1. server.calls records which endpoints the SDK reached.
 */
package bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignImageResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cossserver.CossServer;
import host.HostRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK calls that scan a QR code first, and the signature image upload, against the
 * co-signing server stand-in; the camera shadow shows the code, the pages' bridge gets the image.
 */
@RunWith(HostRunner.class)
public class QrFlowTest {
	/**
	 * One PIN serves both activation and the later signing steps within the same test.
	 */
	static final String PIN = "135790";
	CossServer server;
	SignetCossApi api;
	Activity host;
	/**
	 * Every callback appends here, and nothing clears the list within a test, so each helper notes
	 * the size before its call and reads the entry at that index.
	 */
	final List<Object> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// This must come first: the SDK's static state survives from the previous test in the
		// shared sandbox.
		CossHarness.reset();
		server = CossServer.start();
		host = CossHarness.host();
		// The scanner screen opens the camera, and the QR calls fail if this permission is
		// missing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		api = SignetCossApi.getCossApiInstance("APP_QR", server.url());
		api.setShowPrivacyMode(host, 1);
	}

	@After
	public void tearDown() {
		// Each setUp starts a new server, so each test stops its own.
		server.stop();
	}

	/** cossQrReqCertWithPin with the scanned activation code; returns its result. */
	CossReqCertResult reqCertByQr(String authCode) throws Exception {
		// Waiting for growth past this size avoids returning a result that an earlier call in the
		// same test left behind.
		int before = results.size();
		api.cossQrReqCertWithPin(host, PIN, r -> results.add(r));
		// launch starts the SDK activity the call asked for; scan then waits for that activity to
		// open the scanner and feeds it the encoded code.
		QrHarness.scan(CossHarness.launch(host), QrHarness.qrOf(authCode));
		CossHarness.pump(() -> results.size() > before);
		// The cast holds because the callback given to cossQrReqCertWithPin receives a
		// CossReqCertResult.
		return (CossReqCertResult) results.get(before);
	}

	@Test
	public void qrReqCertWithPinActivatesTheScannedCode() throws Exception {
		String msspId = server.addUser("AC123456", "张三", "110101199001011234", "13800000000");
		CossReqCertResult result = reqCertByQr("AC123456");
		assertEquals("0x00000000", result.getErrCode());
		assertEquals(msspId, result.getMsspID());
		// With the PIN passed in, registration by code is the first request the SDK sends; no
		// identity page comes first.
		assertEquals("mobile/v1/regwithauthcode", server.calls.get(0));
		assertNotNull(server.user(msspId).cert);
	}

	/** cossQrReqCert: scan, then the identity page and the PIN page, as 1005 continues. */
	CossReqCertResult reqCertByQrAndPages(String authCode, String name, String idNumber) throws Exception {
		int before = results.size();
		api.cossQrReqCert(host, r -> results.add(r));
		SignetCossApiActivity sdk = CossHarness.launch(host);
		QrHarness.scan(sdk, QrHarness.qrOf(authCode));
		// Stops on either a result or the identity page, so an early error result ends the wait
		// instead of running into the 30 s timeout.
		CossHarness.pump(() -> results.size() > before || pageIs(sdk, "olduser.html"));
		// Reports the page as loaded, as a WebView would, before the page's own request is sent.
		CossHarness.pageFinished(sdk);
		// The JSON is built by concatenation without escaping, so name and idNumber must not
		// contain quotes or backslashes.
		sdk.cossrequest("coss", "userActiveDevice", "{\"name\":\"" + name + "\",\"idCardNumber\":\"" + idNumber + "\"}");
		CossHarness.pump(() -> results.size() > before || pageIs(sdk, "active_pin.html"));
		// The PIN page's request, carrying the PIN just as the page's script sends it.
		sdk.cossrequest("coss", "activeUser", PIN);
		CossHarness.pump(() -> results.size() > before);
		return (CossReqCertResult) results.get(before);
	}

	/**
	 * String.valueOf turns a null page into "null", so the check is false before any load instead
	 * of throwing.
	 */
	static boolean pageIs(SignetCossApiActivity sdk, String name) {
		try {
			return String.valueOf(CossHarness.page(sdk)).endsWith(name);
		} catch (Exception e) {
			// Wrapped because pageIs declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void qrReqCertActivatesTheScannedCodeWithThePinFromThePage() throws Exception {
		String msspId = server.addUser("AC246810", "张三", "110101199001011234", "13800000000");
		CossReqCertResult result = reqCertByQrAndPages("AC246810", "张三", "110101199001011234");
		assertEquals("0x00000000", result.getErrCode());
		assertEquals(msspId, result.getMsspID());
	}

	@Test
	public void qrSignAsksThePinOnTheKeyboardAndSignsTheScannedJob() throws Exception {
		String msspId = server.addUser("AC135791", "王五", "110101199001011234", "13800000000");
		reqCertByQrAndPages("AC135791", "王五", "110101199001011234");
		String job = server.addSignJob(msspId, "合同正文", "合同");
		api.cossQrSign(host, msspId, r -> results.add(r));
		QrHarness.scan(CossHarness.launch(host), QrHarness.qrOf(job));
		// Index 0 already holds the activation result; the wait ends when the keyboard appears, or
		// when a second result arrives early.
		CossHarness.pump(() -> results.size() > 1 || CossHarness.keyboardShown());
		// typePin presses the digit keys and then the done key; only after that can the sign
		// result come.
		CossHarness.typePin(PIN);
		CossHarness.pump(() -> results.size() > 1);
		CossSignResult signed = (CossSignResult) results.get(1);
		assertEquals("0x00000000", signed.getErrCode());
		assertNotNull(server.signatureOf(job));
	}

	@Test
	public void qrSignWithPinSignsTheScannedJob() throws Exception {
		String msspId = server.addUser("AC654321", "李四", "110101199001011234", "13800000000");
		// Activation through the PIN-taking call, so no identity or PIN pages are involved.
		reqCertByQr("AC654321");
		String job = server.addSignJob(msspId, "合同正文", "合同");
		api.cossQrSignWithPin(host, msspId, PIN, r -> results.add(r));
		QrHarness.scan(CossHarness.launch(host), QrHarness.qrOf(job));
		CossHarness.pump(() -> results.size() > 1);
		CossSignResult signed = (CossSignResult) results.get(1);
		assertEquals("0x00000000", signed.getErrCode());
		// The result names the same job id that the scanned code carried.
		assertEquals(job, signed.getSignDataJobId());
		assertNotNull(server.signatureOf(job));
	}

	@Test
	public void cancelledScanReachesTheCallerAsCancel() throws Exception {
		api.cossQrReqCertWithPin(host, PIN, r -> results.add(r));
		// With null text the scanner opens but is shown no frame, so it stays open for the back
		// key.
		QRScanActivity scanner = QrHarness.scan(CossHarness.launch(host), null);
		scanner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		CossHarness.pump(() -> !results.isEmpty());
		CossReqCertResult result = (CossReqCertResult) results.get(0);
		assertEquals("0x11000001", result.getErrCode());
		assertEquals("用户取消操作", result.getErrMsg());
		// The empty call list shows that the cancel ended the flow before any request reached the
		// server.
		assertTrue(server.calls.isEmpty());
	}

	@Test
	public void setSignatureImageUploadsTheHandwritingDrawnOnThePage() throws Exception {
		String msspId = server.addUser("AC888888", "赵六", "110101199001011234", "13800000000");
		reqCertByQr("AC888888");
		api.cossSetSignatureImage(host, msspId, SetSignImgType.SET_HANDWRITING, r -> results.add(r));
		SignetCossApiActivity sdk = CossHarness.launch(host);
		String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/2XrOeQAAAABJRU5ErkJggg==";
		// drawOnPage hands the bridge a data URL; the server's copy is compared to the bare Base64
		// below, so the SDK strips the prefix before uploading.
		QrHarness.drawOnPage(sdk, png);
		CossHarness.pump(() -> results.size() > 1);
		CossSignImageResult uploaded = (CossSignImageResult) results.get(1);
		assertEquals("0x00000000", uploaded.getErrCode());
		// The upload is the last request, after the activation requests.
		assertEquals("mobile/v1/collectSignImage", server.calls.get(server.calls.size() - 1));
		assertEquals(png, server.user(msspId).signImage);
	}

	@Test
	public void setSignatureImageUploadsThePhotographedSignature() throws Exception {
		String msspId = server.addUser("AC999999", "钱七", "110101199001011234", "13800000000");
		reqCertByQr("AC999999");
		api.cossSetSignatureImage(host, msspId, SetSignImgType.PICTURE_HANDWRITING, r -> results.add(r));
		SignetCossApiActivity sdk = CossHarness.launch(host);
		CaptureSignActivity capture = QrHarness.photograph(sdk);
		// The capture screen's display size, the same size photograph used for the photo, is
		// needed to locate pixels below.
		int w = capture.getWindowManager().getDefaultDisplay().getWidth(), h = capture.getWindowManager().getDefaultDisplay().getHeight();
		CossHarness.pump(() -> results.size() > 1);
		CossSignImageResult uploaded = (CossSignImageResult) results.get(1);
		assertEquals("0x00000000", uploaded.getErrCode());
		String image = server.user(msspId).signImage;
		byte[] bytes = java.util.Base64.getDecoder().decode(image);
		Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The stored image is 0.7 of the display each way; on a 480x800 display that is 336x560.
		assertEquals((int) (w * 0.7), stored.getWidth());
		assertEquals((int) (h * 0.7), stored.getHeight());
		// Both probes are offset by (0.15w, 0.1h), so the stored image is read as the photo
		// cropped from that corner. On 480x800, the first probe is stored (96,112), which maps to
		// photo (168,192), inside the black band spanning x 144..335 and y 176..207. It must come
		// out as this opaque ink colour.
		assertEquals(Color.argb(0xff, 230, 0, 0x32), stored.getPixel((int) (w * 0.35) - (int) (w * 0.15), (int) (h * 0.24) - (int) (h * 0.1)));
		// Stored (96,320) maps to photo (168,400), which is white paper, and must come out fully
		// transparent.
		assertEquals(0, Color.alpha(stored.getPixel((int) (w * 0.35) - (int) (w * 0.15), (int) (h * 0.5) - (int) (h * 0.1))));
	}
}
