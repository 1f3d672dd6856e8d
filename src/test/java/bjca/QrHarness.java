package bjca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

/**
 * The person in front of the SDK's QR scanner and signature screens: a code held to the camera
 * (the camera shadow's preview frames), a signature drawn on the page (its bridge, as the page's
 * script calls it), a signature photographed on paper (the device's JPEG).
 */
final class QrHarness {

	private QrHarness() {
	}

	/** The QR text of an activation or sign-job code, as the SDK decodes it: {"o": base64(xor)}. */
	static String qrOf(String code) {
		// The same fixed key and byte order the SDK decodes with; a different key makes a code it
		// cannot read.
		byte[] xored = SignHelper.xorBytes(code.getBytes(StandardCharsets.UTF_8), "MSSPoper@2018".getBytes(StandardCharsets.UTF_8));
		return "{\"o\":\"" + java.util.Base64.getEncoder().encodeToString(xored) + "\"}";
	}

	/** Opens the scanner the activity started; with a text, its camera shows that code until it is read. */
	static QRScanActivity scan(Activity from, String text) throws Exception {
		// The SDK activity starts the scanner from a worker, so the intent may arrive only after
		// the looper has run.
		CossHarness.pump(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<QRScanActivity> controller = Robolectric.buildActivity(QRScanActivity.class, intent).setup();
		QRScanActivity scanner = controller.get();
		// The shadow creates no surface, so the callback that opens the camera is called by hand;
		// the camera field is only set after this.
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(1)).getHolder());
		if (text == null)
			return scanner;
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		// an NV21 frame of the preview size, the code in the middle
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height, side = Math.min(w, h) * 4 / 5;
		// NV21 is a full Y plane (w*h) followed by interleaved chroma (w*h/2): for 640x480 that is
		// 460800 bytes, side = 384. Only the Y plane is drawn.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 235);
		// level M: some texts at level L make a code that zxing's detector cannot find
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				java.util.Map.of(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				frame[((h - side) / 2 + y) * w + (w - side) / 2 + x] = (byte) (m.get(x, y) ? 20 : 235);
		CossHarness.pump(() -> {
			// The frame is sent on every pass because the decoder may skip frames while busy; this
			// stops only when a read code finishes the scanner.
			shadowOf(camera).invokePreviewCallback(frame);
			return scanner.isFinishing();
		});
		controller.pause().stop().destroy(); // as the system does with a finished activity: the camera is closed
		return scanner;
	}

	/** The signature page the activity started; its script hands over the canvas as a PNG data URL. */
	static void drawOnPage(Activity from, String pngBase64) throws Exception {
		CossHarness.pump(() -> shadowOf(from).peekNextStartedActivity() != null);
		SignetSealApiActivity page = Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// An always-true condition still idles the looper once, so the page sets up its bridge
		// before it is looked up.
		CossHarness.pump(() -> true);
		WebView webView = ReflectionHelpers.getField(page, "webView");
		Object bridge = shadowOf(webView).getJavascriptInterface("signet");
		Method setSignImage = bridge.getClass().getMethod("setSignImage", String.class);
		// The bridge's class need not be public; without this, invoke can be refused even for a
		// public method.
		setSignImage.setAccessible(true);
		setSignImage.invoke(bridge, "data:image/png;base64," + pngBase64);
	}

	/**
	 * The capture screen the activity started: open the camera, take the picture (the device hands
	 * over a photo of a dark band across the frame), save; the result goes back to the starter.
	 * Returns the screen.
	 */
	static CaptureSignActivity photograph(Activity from) throws Exception {
		CossHarness.pump(() -> shadowOf(from).peekNextStartedActivity() != null);
		SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// The seal screen starts the capture screen for a result; that activity is built here by
		// hand.
		ShadowActivity.IntentForResult forResult = shadowOf(seal).getNextStartedActivityForResult();
		CaptureSignActivity capture = Robolectric.buildActivity(CaptureSignActivity.class, forResult.intent).setup().get();
		View root = capture.getWindow().getDecorView();
		button(root, "打开相机").performClick();
		button(root, "拍照").performClick();
		int w = capture.getWindowManager().getDefaultDisplay().getWidth(), h = capture.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		// the ink is set as pixels: the legacy graphics' Canvas fills no shapes
		int bandWidth = (int) (w * 0.4), bandHeight = (int) (h * 0.04);
		int[] ink = new int[bandWidth * bandHeight];
		Arrays.fill(ink, Color.BLACK);
		photo.setPixels(ink, 0, bandWidth, (int) (w * 0.3), (int) (h * 0.22), bandWidth, bandHeight);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		// the camera shadow hands the JPEG callback no data (which decodes to nothing, as on a
		// device); the device hands it this photo
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Camera.PictureCallback device = ReflectionHelpers.getField(capture, "jpegCallback");
		device.onPictureTaken(jpeg.toByteArray(), null);
		View save = button(root, "保存");
		// Save is enabled only once the photo has been processed, which may be done by worker
		// threads.
		CossHarness.pump(save::isEnabled);
		save.performClick();
		// Separately built activities get no results routed between them, so the capture result is
		// handed back to the seal screen here.
		shadowOf(seal).receiveResult(forResult.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		return capture;
	}

	/**
	 * Depth-first; returns the first Button in child order whose text equals the label, or null.
	 */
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
}
