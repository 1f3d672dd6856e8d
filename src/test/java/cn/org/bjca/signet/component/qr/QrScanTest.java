/*
 * Tests the QR scanner activity on its own, starting it as the SDK does through
 * SignetQrApi.useQrFuncInvoke with a handler that records every message. One test feeds camera
 * preview frames, first a blank one and then one carrying a QR code. It checks that only the code
 * yields a message, with the decoded text and a 200 ms vibration, and that the scanner then
 * finishes. The other test denies camera permission and checks for an error message followed by a
 * finish.
 */
package cn.org.bjca.signet.component.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceView;
import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import host.HostRunner;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostRunner.class)
public class QrScanTest {

	/**
	 * Copied with Message.obtain because the looper recycles the original once handleMessage
	 * returns.
	 */
	final List<Message> messages = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	/** Starts the scan the way the SDK's activity does: SignetQrApi.useQrFuncInvoke by reflection. */
	ActivityController<QRScanActivity> startScan(boolean cameraGranted) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (cameraGranted)
			shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		else
			shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		// The method is reached by name with setAccessible, as the SDK reaches it.
		Class<?> api = Class.forName("cn.org.bjca.signet.component.qr.activity.SignetQrApi");
		Method invoke = api.getDeclaredMethod("useQrFuncInvoke", Context.class, Handler.class);
		invoke.setAccessible(true);
		// the SDK passes its own (transparent) activity as the context
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		invoke.invoke(api.newInstance(), host, handler);
		Intent started = shadowOf(host).getNextStartedActivity();
		// The call must have started the scanner, whose intent is then used to build the activity.
		assertEquals(QRScanActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(QRScanActivity.class, started).setup();
	}

	/** A gray NV21 frame of the camera's preview size; with text, a QR code of it in the middle. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int W = size.width, H = size.height;
		// NV21 holds a W*H luma plane followed by W*H/2 bytes of interleaved chroma, so 640x480
		// needs 460800 bytes. Only luma is drawn here; chroma stays at 200.
		byte[] yuv = new byte[W * H * 3 / 2];
		java.util.Arrays.fill(yuv, (byte) 200);
		if (text != null) {
			// The code's side is three quarters of the shorter dimension, e.g. 360 for a 640x480
			// preview.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(W, H) * 3 / 4, Math.min(W, H) * 3 / 4);
			// These offsets centre the code: (640-360)/2 = 140 and (480-360)/2 = 60.
			int ox = (W - m.getWidth()) / 2, oy = (H - m.getHeight()) / 2;
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					yuv[(oy + y) * W + ox + x] = (byte) (m.get(x, y) ? 20 : 235);
		}
		return yuv;
	}

	void awaitMessage() throws InterruptedException {
		// Waits at most 200 × 20 ms = 4 s, idling the main looper so posts from the decode worker
		// are delivered.
		for (int i = 0; i < 200 && messages.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void previewFrameWithQrCodeReachesCallerAfterBlankFrameKeepsScanning() throws Exception {
		QRScanActivity activity = startScan(true).get();
		SurfaceView surface = (SurfaceView) activity.findViewById(1);
		// Called directly so that the scanner opens the camera and starts the preview.
		activity.surfaceCreated(surface.getHolder());
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// A blank frame must bring no message, no finish and no vibration.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		awaitMessage();
		assertTrue(messages.isEmpty());
		assertFalse(activity.isFinishing());
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		String code = "{\"o\":\"Ax0fHAkAGFMfAxQ=\"}";
		// Up to 50 frames are fed, since a given frame may not be decoded; the loop stops at the
		// first message.
		for (int i = 0; i < 50 && messages.isEmpty(); i++) {
			shadowOf(camera).invokePreviewCallback(frame(camera, code));
			awaitMessage();
		}
		assertEquals(1, messages.size());
		assertEquals(1, messages.get(0).what);
		// The message carries the decoded text unchanged, with what = 1.
		assertEquals(code, messages.get(0).obj);
		assertTrue(activity.isFinishing());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void missingCameraPermissionReportsErrorAndClosesCleanly() throws Exception {
		ActivityController<QRScanActivity> controller = startScan(false);
		QRScanActivity activity = controller.get();
		// With the permission denied, the scanner asks for it instead of opening the camera.
		assertNotNull(shadowOf(activity).getLastRequestedPermission());
		// Answers that request with a denial, under request code 0x100.
		activity.onRequestPermissionsResult(0x100, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		shadowOf(Looper.getMainLooper()).idle();
		// The denial reaches the caller as what = -1 with this error code string.
		assertEquals(-1, messages.get(0).what);
		assertEquals("0x12200000", messages.get(0).obj);
		assertTrue(activity.isFinishing());
		// Runs the rest of the lifecycle, as the system would for a finishing activity.
		controller.pause().stop().destroy();
	}
}
