package bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossSignImageResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import cossserver.CossServer;
import host.HostRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SDK calls that scan a QR code first, and the signature image upload, against the
 * co-signing server stand-in; the camera shadow shows the code, the pages' bridge gets the image.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrFlowTest {
	static final String PIN = "135790";
	CossServer server;
	SignetCossApi api;
	Activity host;
	final List<Object> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		CossHarness.reset();
		server = CossServer.start();
		host = CossHarness.host();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		api = SignetCossApi.getCossApiInstance("APP_QR", server.url());
		api.setShowPrivacyMode(host, 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The QR text of an activation or sign-job code, as the SDK decodes it: {"o": base64(xor)}. */
	static String qrOf(String code) {
		byte[] xored = SignHelper.xorBytes(code.getBytes(StandardCharsets.UTF_8), "MSSPoper@2018".getBytes(StandardCharsets.UTF_8));
		return "{\"o\":\"" + java.util.Base64.getEncoder().encodeToString(xored) + "\"}";
	}

	/** Opens the scanner the SDK activity started; its camera shows the code until it is read. */
	static QRScanActivity scan(Activity sdk, String text) throws Exception {
		CossHarness.pump(() -> shadowOf(sdk).peekNextStartedActivity() != null);
		Intent intent = shadowOf(sdk).getNextStartedActivity();
		QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, intent).setup().get();
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(1)).getHolder());
		if (text == null)
			return scanner;
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		int w = 640, h = 480;
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 235);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				frame[(40 + y) * w + 120 + x] = (byte) (m.get(x, y) ? 20 : 235);
		CossHarness.pump(() -> {
			shadowOf(camera).invokePreviewCallback(frame);
			return scanner.isFinishing();
		});
		return scanner;
	}

	/** cossQrReqCertWithPin with the scanned activation code; returns its result. */
	CossReqCertResult reqCertByQr(String authCode) throws Exception {
		int before = results.size();
		api.cossQrReqCertWithPin(host, PIN, r -> results.add(r));
		ActivityController<SignetCossApiActivity> sdk = Robolectric.buildActivity(SignetCossApiActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		scan(sdk.get(), qrOf(authCode));
		CossHarness.pump(() -> results.size() > before);
		sdk.pause().stop().destroy(); // the finished SDK activity goes away
		return (CossReqCertResult) results.get(before);
	}

	@Test
	public void qrReqCertWithPinActivatesTheScannedCode() throws Exception {
		String msspId = server.addUser("AC123456", "张三", "110101199001011234", "13800000000");
		CossReqCertResult result = reqCertByQr("AC123456");
		assertEquals("0x00000000", result.getErrCode());
		assertEquals(msspId, result.getMsspID());
		assertEquals("mobile/v1/regwithauthcode", server.calls.get(0));
		assertNotNull(server.user(msspId).cert);
	}

	/** cossQrReqCert: scan, then the identity page and the PIN page, as 1005 continues. */
	CossReqCertResult reqCertByQrAndPages(String authCode, String name, String idNumber) throws Exception {
		int before = results.size();
		api.cossQrReqCert(host, r -> results.add(r));
		SignetCossApiActivity sdk = CossHarness.launch(host);
		scan(sdk, qrOf(authCode));
		CossHarness.pump(() -> results.size() > before || pageIs(sdk, "olduser.html"));
		CossHarness.pageFinished(sdk);
		sdk.cossrequest("coss", "userActiveDevice", "{\"name\":\"" + name + "\",\"idCardNumber\":\"" + idNumber + "\"}");
		CossHarness.pump(() -> results.size() > before || pageIs(sdk, "active_pin.html"));
		sdk.cossrequest("coss", "activeUser", PIN);
		CossHarness.pump(() -> results.size() > before);
		return (CossReqCertResult) results.get(before);
	}

	static boolean pageIs(SignetCossApiActivity sdk, String name) {
		try {
			return String.valueOf(CossHarness.page(sdk)).endsWith(name);
		} catch (Exception e) {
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
		scan(CossHarness.launch(host), qrOf(job));
		CossHarness.pump(() -> results.size() > 1 || CossHarness.keyboardShown());
		CossHarness.typePin(PIN);
		CossHarness.pump(() -> results.size() > 1);
		CossSignResult signed = (CossSignResult) results.get(1);
		assertEquals("0x00000000", signed.getErrCode());
		assertNotNull(server.signatureOf(job));
	}

	@Test
	public void qrSignWithPinSignsTheScannedJob() throws Exception {
		String msspId = server.addUser("AC654321", "李四", "110101199001011234", "13800000000");
		reqCertByQr("AC654321");
		String job = server.addSignJob(msspId, "合同正文", "合同");
		api.cossQrSignWithPin(host, msspId, PIN, r -> results.add(r));
		scan(CossHarness.launch(host), qrOf(job));
		CossHarness.pump(() -> results.size() > 1);
		CossSignResult signed = (CossSignResult) results.get(1);
		assertEquals("0x00000000", signed.getErrCode());
		assertEquals(job, signed.getSignDataJobId());
		assertNotNull(server.signatureOf(job));
	}

	@Test
	public void cancelledScanReachesTheCallerAsCancel() throws Exception {
		api.cossQrReqCertWithPin(host, PIN, r -> results.add(r));
		QRScanActivity scanner = scan(CossHarness.launch(host), null);
		scanner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		CossHarness.pump(() -> !results.isEmpty());
		CossReqCertResult result = (CossReqCertResult) results.get(0);
		assertEquals("0x11000001", result.getErrCode());
		assertEquals("用户取消操作", result.getErrMsg());
		assertTrue(server.calls.isEmpty());
	}

	@Test
	public void setSignatureImageUploadsTheHandwritingDrawnOnThePage() throws Exception {
		String msspId = server.addUser("AC888888", "赵六", "110101199001011234", "13800000000");
		reqCertByQr("AC888888");
		api.cossSetSignatureImage(host, msspId, SetSignImgType.SET_HANDWRITING, r -> results.add(r));
		SignetCossApiActivity sdk = CossHarness.launch(host);
		CossHarness.pump(() -> shadowOf(sdk).peekNextStartedActivity() != null);
		SignetSealApiActivity page = Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(sdk).getNextStartedActivity()).setup().get();
		CossHarness.pump(() -> true);
		WebView webView = ReflectionHelpers.getField(page, "webView");
		Object bridge = shadowOf(webView).getJavascriptInterface("signet");
		Method setSignImage = bridge.getClass().getMethod("setSignImage", String.class);
		setSignImage.setAccessible(true);
		String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/2XrOeQAAAABJRU5ErkJggg==";
		setSignImage.invoke(bridge, "data:image/png;base64," + png);
		CossHarness.pump(() -> results.size() > 1);
		CossSignImageResult uploaded = (CossSignImageResult) results.get(1);
		assertEquals("0x00000000", uploaded.getErrCode());
		assertEquals("mobile/v1/collectSignImage", server.calls.get(server.calls.size() - 1));
		assertEquals(png, server.user(msspId).signImage);
	}

	static View button(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = button(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void setSignatureImageUploadsThePhotographedSignature() throws Exception {
		String msspId = server.addUser("AC999999", "钱七", "110101199001011234", "13800000000");
		reqCertByQr("AC999999");
		api.cossSetSignatureImage(host, msspId, SetSignImgType.PICTURE_HANDWRITING, r -> results.add(r));
		SignetCossApiActivity sdk = CossHarness.launch(host);
		CossHarness.pump(() -> shadowOf(sdk).peekNextStartedActivity() != null);
		SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(sdk).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult forResult = shadowOf(seal).getNextStartedActivityForResult();
		CaptureSignActivity capture = Robolectric.buildActivity(CaptureSignActivity.class, forResult.intent).setup().get();
		View root = capture.getWindow().getDecorView();
		button(root, "打开相机").performClick();
		button(root, "拍照").performClick();
		int w = capture.getWindowManager().getDefaultDisplay().getWidth(), h = capture.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		Paint pen = new Paint();
		pen.setStrokeWidth(8);
		new Canvas(photo).drawLine(w * 0.3f, h * 0.25f, w * 0.7f, h * 0.2f, pen);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		// the camera shadow hands the JPEG callback no data; the device hands it this photo
		Camera.PictureCallback device = ReflectionHelpers.getField(capture, "jpegCallback");
		device.onPictureTaken(jpeg.toByteArray(), null);
		View save = button(root, "保存");
		CossHarness.pump(save::isEnabled);
		save.performClick();
		shadowOf(seal).receiveResult(forResult.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		CossHarness.pump(() -> results.size() > 1);
		CossSignImageResult uploaded = (CossSignImageResult) results.get(1);
		assertEquals("0x00000000", uploaded.getErrCode());
		String image = server.user(msspId).signImage;
		byte[] bytes = java.util.Base64.getDecoder().decode(image);
		Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals((int) (w * 0.7), stored.getWidth());
		assertEquals(Color.argb(0xff, 230, 0, 0x32), stored.getPixel((int) (w * 0.35) - (int) (w * 0.15), (int) (h * 0.24) - (int) (h * 0.1)));
	}
}
