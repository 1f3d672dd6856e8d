package cn.org.bjca.signet.component;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.activity.SignetQrApi;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrScanCallback;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApi;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SealResultCallback;
import cn.org.bjca.signet.component.seal.constant.Constants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import host.HostRunner;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Start of the signature SDK's QR scan and signature image components: scans a QR code holding
 * the text given as -Dqr=... from a camera preview frame, then captures a signature drawn on the
 * page and one photographed on paper, and prints what came back to the callers.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BjcaQrStart {
	final List<Object> results = new ArrayList<>();

	void await() throws InterruptedException {
		for (int i = 0; i < 250 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static View find(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		// QR scan: the camera shows a code, the decoder reads it, the caller gets its text
		String text = System.getProperty("qr", "{\"o\":\"Ax0fHAkAGFMfAxQ=\"}");
		SignetQrApi.useQrFunc(new QrScanCallback(host) {
			@Override
			public void onResult(QrResultBean result) {
				results.add(result);
			}
		});
		QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		scan.surfaceCreated(((SurfaceView) scan.findViewById(1)).getHolder());
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		int w = 640, h = 480;
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 235);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				frame[(40 + y) * w + 120 + x] = (byte) (code.get(x, y) ? 20 : 235);
		for (int i = 0; i < 20 && results.isEmpty(); i++) {
			shadowOf(camera).invokePreviewCallback(frame);
			await();
		}
		QrResultBean qr = (QrResultBean) results.remove(0);
		System.out.println("QR scan: " + qr.getErrCode() + " " + qr.getErrMsg() + " -> " + qr.getQrCode());

		// signature drawn on the page: the page hands its canvas to the bridge as a PNG data URL
		SealResultCallback sealCallback = new SealResultCallback(host, "") {
			@Override
			public void onResult(SealResult result) {
				results.add(result);
			}
		};
		SignetSealApi.useSealFunc(sealCallback);
		SignetSealApiActivity page = Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = ReflectionHelpers.getField(page, "webView");
		System.out.println("signature page: " + shadowOf(webView).getLastLoadedUrl());
		Bitmap drawn = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		Paint pen = new Paint();
		pen.setStrokeWidth(4);
		new Canvas(drawn).drawLine(20, 100, 280, 40, pen);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		drawn.compress(Bitmap.CompressFormat.PNG, 100, png);
		Object bridge = shadowOf(webView).getJavascriptInterface("signet");
		Method setSignImage = bridge.getClass().getMethod("setSignImage", String.class);
		setSignImage.setAccessible(true);
		setSignImage.invoke(bridge, Constants.PNG_BASE64_PREFIX + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP));
		await();
		print("drawn signature", (SealResult) results.remove(0));

		// signature photographed on paper, cropped to the frame
		SignetSealApi.useSealPictureFunc(sealCallback);
		SignetSealApiActivity seal = Robolectric.buildActivity(SignetSealApiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult forResult = shadowOf(seal).getNextStartedActivityForResult();
		CaptureSignActivity capture = Robolectric.buildActivity(CaptureSignActivity.class, forResult.intent).setup().get();
		View root = capture.getWindow().getDecorView();
		find(root, "打开相机").performClick();
		find(root, "拍照").performClick();
		int sw = capture.getWindowManager().getDefaultDisplay().getWidth(), sh = capture.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap photo = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		pen.setStrokeWidth(6);
		new Canvas(photo).drawLine(sw * 0.3f, sh * 0.3f, sw * 0.7f, sh * 0.2f, pen);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		Camera.PictureCallback device = ReflectionHelpers.getField(capture, "jpegCallback");
		device.onPictureTaken(jpeg.toByteArray(), null);
		View save = find(root, "保存");
		for (int i = 0; i < 250 && !save.isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		save.performClick();
		shadowOf(seal).receiveResult(forResult.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		print("photographed signature", (SealResult) results.remove(0));
	}

	static void print(String job, SealResult result) {
		String image = result.getSignImageSrc();
		byte[] bytes = image == null ? new byte[0] : android.util.Base64.decode(image, android.util.Base64.DEFAULT);
		Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		System.out.println(job + ": " + result.getErrCode() + " " + result.getErrMsg() + " -> base64 PNG of "
				+ bytes.length + " bytes" + (bitmap == null ? "" : ", " + bitmap.getWidth() + "x" + bitmap.getHeight()));
	}
}
