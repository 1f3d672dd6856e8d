/*
 * Runs the seal component's signature flows under Robolectric from the caller's side. Each test
 * calls a private entry point of the API class by reflection, follows the intent it starts into
 * the real activity, then drives the page bridge or the capture activity. It checks what reaches
 * the caller's Handler, which copies every Message into a list so assertions can index results in
 * arrival order. The main looper is idled after each step, because results arrive as posted
 * messages.
 */
package cn.org.bjca.signet.component.seal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import cn.org.bjca.signet.component.seal.constant.Constants;
import host.HostRunner;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(HostRunner.class)
public class SignatureImageTest {
	/**
	 * JUnit builds a new instance per test, so the list starts empty in each test.
	 */
	final List<Message> messages = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied with obtain because the looper recycles the delivered Message after
			// handleMessage returns, which would clear its what and obj.
			messages.add(Message.obtain(msg));
		}
	};
	Activity host;

	/** Calls SignetSealApi's private entry point by reflection, as the SDK's activity does. */
	ActivityController<SignetSealApiActivity> start(String method, Object... args) throws Exception {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// There are two slots more than the strings: the Context in front and the Handler at the
		// end. So one string argument looks up method(Context, String, Handler).
		Object[] all = new Object[args.length + 2];
		Class<?>[] types = new Class<?>[args.length + 2];
		all[0] = host;
		types[0] = Context.class;
		for (int i = 0; i < args.length; i++) {
			all[i + 1] = args[i];
			types[i + 1] = String.class;
		}
		all[all.length - 1] = handler;
		types[types.length - 1] = Handler.class;
		// Replacing "constant" in the Constants package name gives the API class name:
		// cn.org.bjca.signet.component.seal.constant becomes
		// cn.org.bjca.signet.component.seal.activity.SignetSealApi.
		Class<?> api = Class.forName(Constants.class.getPackage().getName().replace("constant", "activity.SignetSealApi"));
		Method m = api.getDeclaredMethod(method, types);
		m.setAccessible(true);
		m.invoke(api.newInstance(), all);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(SignetSealApiActivity.class.getName(), started.getComponent().getClassName());
		// Builds the activity with the recorded intent, so it sees the extras the API put in it.
		return Robolectric.buildActivity(SignetSealApiActivity.class, started).setup();
	}

	/**
	 * Polls up to 250 times, 20 ms apart, idling the main looper each time (about 5 seconds). On
	 * timeout it returns without failing, leaving the assertions after it to catch that.
	 */
	void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void signatureDrawnOnPageComesBackAsBase64Png() throws Exception {
		SignetSealApiActivity activity = start("useSealFuncInvoke", "b2xk").get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constants.SIGN_SETTING_PAGE_URL, shadowOf(activity.webView).getLastLoadedUrl());
		// The test calls the bridge directly instead of running the page, so it first checks that
		// the page really calls setSignImage with a PNG data URL.
		try (InputStream page = activity.getAssets().open("SignImgPages/signSetting.html")) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("signet.setSignImage(pad.toDataURL('image/png'))"));
		}
		SignPageJsBridge bridge = (SignPageJsBridge) shadowOf(activity.webView).getJavascriptInterface(SignPageJsBridge.NAME);
		assertEquals("b2xk", bridge.getImgSrc());

		Bitmap drawn = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		drawn.eraseColor(Color.BLACK);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		drawn.compress(Bitmap.CompressFormat.PNG, 100, png);
		String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		// The bridge is handed the data URL, prefix included; the caller receives only the bare
		// base64, as checked below.
		bridge.setSignImage(Constants.PNG_BASE64_PREFIX + base64);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, messages.size());
		assertEquals(1, messages.get(0).what);
		assertEquals(base64, messages.get(0).obj);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void photographedSignatureIsCroppedToRedInkInFrame() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// as on a device, the camera shadow's empty JPEG decodes to nothing (not to a blank bitmap)
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		SignetSealApiActivity seal = start("useSealPictureFuncInvoke").get();
		// Started for a result, so the capture's result code and intent must be passed back by
		// hand.
		ShadowActivity.IntentForResult forResult = shadowOf(seal).getNextStartedActivityForResult();
		assertEquals(CaptureSignActivity.class.getName(), forResult.intent.getComponent().getClassName());
		CaptureSignActivity capture = Robolectric.buildActivity(CaptureSignActivity.class, forResult.intent).setup().get();

		capture.openCameraButton.performClick();
		assertTrue(shadowOf(capture.camera).isPreviewing());
		int w = capture.screenWidth, h = capture.screenHeight;
		// the shutter: the camera shadow hands the JPEG callback no data, the device hands it this photo
		capture.controlsLayout.getChildAt(0).performClick();
		Bitmap photo = Bitmap.createBitmap(w * 2, h * 2, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		// the ink is set as pixels: the legacy graphics' Canvas fills no shapes
		int[] ink = new int[w * 2 * h * 2];
		Arrays.fill(ink, Color.BLACK);
		// setPixels takes offset 0, stride w, origin (w/2, 0.4h) and a w by 0.1h block. On the 2w
		// by 2h photo this band covers the middle half of the width and rows 0.4h to 0.5h.
		photo.setPixels(ink, 0, w, w / 2, (int) (h * 0.4), w, (int) (h * 0.1)); // inside the frame
		photo.setPixels(ink, 0, w * 2, 0, (int) (h * 1.46), w * 2, (int) (h * 0.08)); // below the frame
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		// The shutter click gave the callback no data, so the test calls it again with real JPEG
		// bytes.
		capture.jpegCallback.onPictureTaken(jpeg.toByteArray(), capture.camera);
		// Processing finishes asynchronously; the save button turning enabled marks the result as
		// ready.
		await(() -> capture.saveButton.isEnabled());

		capture.saveButton.performClick();
		assertTrue(capture.isFinishing());
		assertEquals(Constants.RESULT_CODE_18, shadowOf(capture).getResultCode());
		// Hands the capture's result back to the seal activity, as the system would on return.
		shadowOf(seal).receiveResult(forResult.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, messages.get(0).what);
		byte[] bytes = Base64.decode((String) messages.get(0).obj, Base64.DEFAULT);
		Bitmap signature = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertNotNull(signature);
		// the result is the crop of 70% by 70% at (15%, 10%) of the screen
		assertEquals((int) (w * 0.7), signature.getWidth());
		assertEquals((int) (h * 0.7), signature.getHeight());
		// cx and cy are the crop's origin on screen; subtracting them turns screen points into
		// crop coordinates. For a 1080 by 1920 screen, cx is 162 and cy 192, so (540, 422) maps to
		// (378, 230).
		int cx = (int) (w * 0.15), cy = (int) (h * 0.1);
		// Black ink inside the band comes back recoloured as opaque argb(255, 230, 0, 50).
		assertEquals(Color.argb(0xff, 230, 0, 0x32), signature.getPixel(w / 2 - cx, (int) (h * 0.22) - cy));
		assertEquals(0, Color.alpha(signature.getPixel(w / 2 - cx, (int) (h * 0.75) - cy)));
		assertEquals(0, Color.alpha(signature.getPixel(w / 2 - cx, (int) (h * 0.5) - cy)));
	}

	@Test
	public void cancelAndMissingCameraPermissionReachTheCaller() throws Exception {
		SignetSealApiActivity page = start("useSealFuncInvoke", "").get();
		// Pressing back on the signing page reaches the caller as what -2 with MSG_TEXT_2.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-2, messages.get(0).what);
		assertEquals(Constants.MSG_TEXT_2, messages.get(0).obj);

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		SignetSealApiActivity picture = start("useSealPictureFuncInvoke").get();
		// Simulates the permission dialog's answer; a grant result of -1 is
		// PackageManager.PERMISSION_DENIED.
		picture.onRequestPermissionsResult(0x101, new String[] { Manifest.permission.CAMERA }, new int[] { -1 });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, messages.get(1).what);
		assertEquals(Constants.MSG_TEXT_4, messages.get(1).obj);
	}
}
