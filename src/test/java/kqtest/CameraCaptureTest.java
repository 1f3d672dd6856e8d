/*
 * Tests the camera screens and the camera view with Robolectric under HostRunner. open mimics a
 * caller: UIHelper.OpenCamera starts CameraActivity for a result, then the test builds that
 * activity from the started intent and sizes its surface through Kq.openSurface, after which the
 * camera is previewing. Results reach managed listeners as entries in Runtime's call log, looked
 * up by the assembly-qualified names below, so setUp clears both Kq and the log first. The view's
 * Camera and the manager's recorder are read by reflection through field, and touch, pinch and
 * coords build the MotionEvents for tap-to-focus and zoom.
 */
package kqtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.CameraActivity;
import com.briletix.kq.zhihuizhenduan.activity.CameraActivity2;
import com.briletix.kq.zhihuizhenduan.activity.CameraOldActivity;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraManager;
import com.briletix.kq.zhihuizhenduan.medcamera.CameraSurfaceView;
import com.briletix.kq.zhihuizhenduan.medcamera.FocusImageView;
import host.HostRunner;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import mono.android.Runtime;
import mono.com.briletix.kq.zhihuizhenduan.medcamera.MedCameraListenerImplementor;
import mono.com.briletix.kq.zhihuizhenduan.medcamera.OpenCameraListenerImplementor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import pridenor.KQTakePhotoService;

/** The camera screen for a caller that passes an OpenCameraListener (the Xamarin KQTakePhotoService), and the camera view. */
@RunWith(HostRunner.class)
public class CameraCaptureTest {
	/**
	 * Log keys for the managed peers; calls are matched against these exact strings.
	 */
	static final String SERVICE = "BrileTixVideo.Droid.AndroidService.KQTakePhotoService, BrileTixVideo.Android";
	static final String OPEN_LISTENER = "Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IOpenCameraListenerImplementor, AndroidKQTakePhotoLibrary";
	static final String CAMERA_LISTENER = "Com.Briletix.KQ.Zhihuizhenduan.Medcamera.IMedCameraListenerImplementor, AndroidKQTakePhotoLibrary";

	Activity caller;

	@Before
	public void setUp ()
	{
		Kq.reset ();
		Runtime.calls.clear ();
		caller = Robolectric.buildActivity (Activity.class).setup ().get ();
	}

	/** UIHelper.OpenCamera as a caller makes it; the camera screen opened from the intent it started, its surface live. */
	CameraActivity open (String type, int requestCode, com.briletix.kq.zhihuizhenduan.medcamera.OpenCameraListener listener)
	{
		// The overlay URL is empty here, and 80 and type are passed as a caller would pass them.
		UIHelper.OpenCamera (caller, "", 80, type, requestCode, listener);
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf (caller).getNextStartedActivityForResult ();
		assertEquals (CameraActivity.class.getName (), started.intent.getComponent ().getClassName ());
		assertEquals (requestCode, started.requestCode);
		CameraActivity camera = Robolectric.buildActivity (CameraActivity.class, started.intent).setup ().get ();
		// Gives the surface a 480×800 size; the focus test then reads a preview width of 640.
		Kq.openSurface (camera.findViewById (R.id.surface_camera), 480, 800);
		return camera;
	}

	@Test
	public void shutterHandsTheJpegBytesToTheService ()
	{
		CameraActivity camera = open ("PhotoData", 5, new KQTakePhotoService ());
		// Shutter in PhotoData mode: the service receives the JPEG bytes and an empty path, and
		// the screen finishes with RESULT_OK.
		camera.findViewById (R.id.img_picture).performClick ();

		List<Runtime.Call> calls = Runtime.callsOf (SERVICE);
		assertEquals ("n_onOpenCameraResult", calls.get (0).name);
		byte[] jpeg = (byte[]) calls.get (0).args[0];
		assertNotNull (BitmapFactory.decodeByteArray (jpeg, 0, jpeg.length));
		assertEquals ("", calls.get (0).args[1]);
		assertTrue (camera.isFinishing ());
		assertEquals (Activity.RESULT_OK, shadowOf (camera).getResultCode ());
	}

	@Test
	public void pathModeSavesTheJpegAndAlbumPickReturnsTheSameWay () throws Exception
	{
		// PhotoPath mode passes null bytes and a file path under PathTool.MSavePath + "/Image/",
		// and that file decodes as an image.
		CameraActivity camera = open ("PhotoPath", 1, new OpenCameraListenerImplementor ());
		camera.findViewById (R.id.img_picture).performClick ();
		Object[] args = Runtime.callsOf (OPEN_LISTENER).get (0).args;
		assertNull (args[0]);
		assertNotNull (BitmapFactory.decodeFile ((String) args[1]));
		assertTrue (((String) args[1]).startsWith (com.briletix.medcareutils.PathTool.MSavePath + "/Image/"));

		// album: the picked image's bytes, in data mode
		camera = open ("PhotoData", 1, new OpenCameraListenerImplementor ());
		camera.findViewById (R.id.linear_btn_album).performClick ();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf (camera).getNextStartedActivityForResult ();
		assertEquals (Intent.ACTION_GET_CONTENT, pick.intent.getAction ());
		// Gallery.pick supplies the result intent; the listener's second call carries the picked
		// image's bytes, which decode 40 px wide.
		shadowOf (camera).receiveResult (pick.intent, Activity.RESULT_OK, Gallery.pick ());
		byte[] jpeg = (byte[]) Runtime.callsOf (OPEN_LISTENER).get (1).args[0];
		assertEquals (40, BitmapFactory.decodeByteArray (jpeg, 0, jpeg.length).getWidth ());
		assertTrue (camera.isFinishing ());
	}

	@Test
	public void overlayImageIsLoadedFromTheCallersUrl () throws Exception
	{
		ossserver.OssServer host = ossserver.OssServer.start ();
		try {
			android.graphics.Bitmap overlay = android.graphics.Bitmap.createBitmap (16, 12, android.graphics.Bitmap.Config.ARGB_8888);
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream ();
			overlay.compress (android.graphics.Bitmap.CompressFormat.PNG, 100, png);
			// Serves a 16×12 PNG from the OSS server at this object key; the camera screen is
			// given its URL.
			host.objects.put ("overlay/blind.png", png.toByteArray ());
			// This call form takes no request code, and the started intent is read with
			// getNextStartedActivity.
			UIHelper.OpenCamera (caller, host.endpoint () + "/overlay/blind.png", 80, "PhotoData", null);
			CameraActivity camera = Robolectric.buildActivity (CameraActivity.class, shadowOf (caller).getNextStartedActivity ()).setup ().get ();
			ImageView blind = camera.findViewById (R.id.img_blind);
			// Kq.await waits until the overlay view has a drawable, since loading has not finished
			// when setup returns.
			Kq.await (() -> blind.getDrawable () != null);
			assertEquals (16, blind.getDrawable ().getIntrinsicWidth ());
		} finally {
			host.stop ();
		}
	}

	@Test
	public void previewTapFocusZoomTorchAndSwitch () throws Exception
	{
		Camera.CameraInfo back = new Camera.CameraInfo ();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo ();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 faces back and camera 1 faces front, so the toggle later opens id 1.
		ShadowCamera.addCameraInfo (0, back);
		ShadowCamera.addCameraInfo (1, front);
		CameraActivity activity = open ("PhotoData", 1, null);
		CameraSurfaceView surface = activity.findViewById (R.id.surface_camera);
		Camera camera = camera (surface);
		assertTrue (shadowOf (camera).isPreviewing ());
		assertEquals (640, surface.mPreviewWidth);
		// Flash starts in torch mode; the flash button later turns it off.
		assertEquals ("torch", camera.getParameters ().getFlashMode ());

		// tap in the middle of the view: focus area centred, ring shown there until focus ends
		Camera.Parameters params = camera.getParameters ();
		// One focus area and a max zoom of 10 let tap-to-focus and pinch zoom take effect, with
		// zoom starting at 0.
		shadowOf (params).setMaxNumFocusAreas (1);
		params.set ("max-zoom", 10);
		params.set ("zoom", 0);
		camera.setParameters (params);
		int x = surface.getWidth () / 2, y = surface.getHeight () / 2;
		touch (surface, MotionEvent.ACTION_DOWN, x, y);
		touch (surface, MotionEvent.ACTION_UP, x, y);
		// A tap at the view centre maps to the centre of Camera's -1000..1000 focus space, giving
		// a 300-wide area from -150 to 150.
		assertEquals (new Rect (-150, -150, 150, 150), camera.getParameters ().getFocusAreas ().get (0).rect);
		FocusImageView ring = activity.findViewById (R.id.img_focus);
		assertEquals (View.VISIBLE, ring.getVisibility ());
		// The ring's left edge is the tap x minus half the ring's width, within half a pixel.
		assertEquals (x - ring.getLayoutParams ().width / 2f, ring.getX (), 0.5f);
		shadowOf (camera).invokeAutoFocusCallback (true, camera);
		assertEquals (R.drawable.focus_focused, shadowOf (ring.getDrawable ()).getCreatedFromResId ());
		// After a successful focus the ring shows focus_focused, then hides within 2 s of looper
		// time.
		shadowOf (android.os.Looper.getMainLooper ()).idleFor (java.time.Duration.ofSeconds (2));
		assertEquals (View.GONE, ring.getVisibility ());

		// pinch open by 30 px: six zoom steps
		pinch (surface, 100, 130);
		assertEquals (6, camera.getParameters ().getZoom ());

		activity.findViewById (R.id.linear_btn_flash).performClick ();
		assertEquals ("off", camera.getParameters ().getFlashMode ());
		// Turning the flash off also swaps the flash icon to ico_sgd_colse.
		assertEquals (R.mipmap.ico_sgd_colse, shadowOf (((ImageView) activity.findViewById (R.id.img_flash)).getDrawable ()).getCreatedFromResId ());

		// The toggle releases the back camera and opens id 1. camera(surface) is read again
		// because the field now holds the new, previewing Camera.
		activity.findViewById (R.id.linear_btn_toggle).performClick ();
		assertEquals (1, ShadowCamera.getLastOpenedCameraId ());
		assertTrue (shadowOf (camera).isReleased ());
		assertTrue (shadowOf (camera (surface)).isPreviewing ());
	}

	@Test
	public void cameraViewTakesPhotosAndRecordsForItsManagedListener () throws Exception
	{
		Activity host = Robolectric.buildActivity (Activity.class).setup ().get ();
		CameraSurfaceView surface = new CameraSurfaceView (host);
		host.setContentView (surface);
		// MedCameraListenerImplementor routes the view's callbacks into the log under
		// CAMERA_LISTENER.
		surface.SetCameraListener (new MedCameraListenerImplementor ());
		Kq.openSurface (surface, 480, 800);

		surface.TakePhoto ();
		// the camera driver delivers the JPEG to the callback takePicture was given
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };
		// The callback is taken from Camera's mJpegCallback field by reflection; camera(surface)
		// returns the view's current Camera.
		Field jpegCallback = Camera.class.getDeclaredField ("mJpegCallback");
		jpegCallback.setAccessible (true);
		((Camera.PictureCallback) jpegCallback.get (camera (surface))).onPictureTaken (jpeg, camera (surface));
		// PrepareMedia sets the output file. StartRecording then succeeds once, and a second call
		// while recording returns false.
		surface.PrepareMedia (new File (RuntimeEnvironment.getApplication ().getFilesDir (), "clip.mp4").getPath (), 0, 0);
		assertTrue (surface.StartRecording ());
		assertTrue (surface.IsRecord ());
		assertFalse (surface.StartRecording ());
		surface.StopRecording ();
		assertFalse (surface.IsRecord ());

		List<Runtime.Call> calls = Runtime.callsOf (CAMERA_LISTENER);
		// Four calls in this order: preview start, a surface change with 480 and 640, the JPEG
		// with 640 and 480, and "Camera" with the saved video path.
		assertEquals (List.of ("n_OnStartPreview", "n_OnSurfaceChanged", "n_onTakePicture", "n_OnSaveVideoPath"),
			calls.stream ().map (c -> c.name).toList ());
		assertArrayEquals (new Object[] { 480, 640 }, calls.get (1).args);
		assertArrayEquals (jpeg, (byte[]) calls.get (2).args[0]);
		assertEquals (640, calls.get (2).args[1]);
		assertEquals (480, calls.get (2).args[2]);
		assertArrayEquals (new Object[] { "Camera", new File (RuntimeEnvironment.getApplication ().getFilesDir (), "clip.mp4").getPath () },
			calls.get (3).args);
	}

	@Test
	public void displayOrientationFollowsTheScreenRotation () throws Exception
	{
		Activity host = Robolectric.buildActivity (Activity.class).setup ().get ();
		CameraSurfaceView surface = new CameraSurfaceView (host);
		host.setContentView (surface);
		Kq.openSurface (surface, 480, 800);
		// ROTATION_90 gives display orientation 0 and ROTATION_270 gives 180; a CameraManager
		// built with ROTATION_90 also sets 0.
		surface.setDisplayOrientation (Surface.ROTATION_90);
		assertEquals (0, shadowOf (camera (surface)).getDisplayOrientation ());
		surface.setDisplayOrientation (Surface.ROTATION_270);
		assertEquals (180, shadowOf (camera (surface)).getDisplayOrientation ());

		CameraManager manager = new CameraManager (host, 0, Surface.ROTATION_90);
		manager.StartCameraPreview ();
		assertEquals (0, shadowOf ((Camera) field (manager, "camera")).getDisplayOrientation ());
	}

	@Test
	public void cameraManagerReleasesItsRecorderWhenRecordingStops () throws Exception
	{
		// Built from the application context for camera 0. The recorder is read before
		// StopRecording, which must leave it released.
		CameraManager manager = new CameraManager (RuntimeEnvironment.getApplication (), 0);
		manager.StartCameraPreview ();
		manager.PrepareMedia (new File (RuntimeEnvironment.getApplication ().getFilesDir (), "clip.mp4").getPath (), 0, 0);
		assertTrue (manager.StartRecording ());
		MediaRecorder recorder = (MediaRecorder) field (manager, "mMediaRecorder");
		manager.StopRecording ();
		assertEquals (ShadowMediaRecorder.STATE_RELEASED, shadowOf (recorder).getState ());
	}

	@Test
	public void olderCameraScreensOpenFromAnIntent ()
	{
		// Both older screens must resolve from an explicit intent, which Robolectric allows only
		// for activities declared in the manifest.
		for (Class<?> screen : List.of (CameraOldActivity.class, CameraActivity2.class))
			assertNotNull (RuntimeEnvironment.getApplication ().getPackageManager ()
				.resolveActivity (new Intent (RuntimeEnvironment.getApplication (), screen), 0));
		CameraActivity2 skeleton = Robolectric.buildActivity (CameraActivity2.class).setup ().get ();
		// The close button on CameraActivity2 finishes it.
		skeleton.findViewById (R.id.img_close).performClick ();
		assertTrue (skeleton.isFinishing ());

		CameraOldActivity old = Robolectric.buildActivity (CameraOldActivity.class).setup ().get ();
		Kq.openSurface (old.findViewById (R.id.surface_camera), 480, 800);
		// CameraOldActivity's shutter shows the preview panel with the taken image once the looper
		// has run.
		old.findViewById (R.id.img_picture).performClick ();
		shadowOf (android.os.Looper.getMainLooper ()).idle ();
		assertEquals (View.VISIBLE, old.findViewById (R.id.linear_preview).getVisibility ());
		assertNotNull (((ImageView) old.findViewById (R.id.img_preview)).getDrawable ());
	}

	/**
	 * Reads the view's Camera on every call, so callers see a replacement after a camera switch.
	 */
	static Camera camera (CameraSurfaceView surface) throws ReflectiveOperationException
	{
		return (Camera) field (surface, "camera");
	}

	/**
	 * getDeclaredField sees only fields declared on owner's exact runtime class, not inherited
	 * ones.
	 */
	static Object field (Object owner, String name) throws ReflectiveOperationException
	{
		Field field = owner.getClass ().getDeclaredField (name);
		field.setAccessible (true);
		return field.get (owner);
	}

	/**
	 * Single-pointer event whose down time and event time are both now.
	 */
	static void touch (View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis ();
		view.dispatchTouchEvent (MotionEvent.obtain (now, now, action, x, y, 0));
	}

	/** Two fingers land `from` px apart and spread to `to` px. */
	static void pinch (View view, float from, float to)
	{
		long now = SystemClock.uptimeMillis ();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties (), new MotionEvent.PointerProperties () };
		props[1].id = 1;
		// The first finger lands at (100,100), and the second joins `from` px to its right. A
		// single move then spreads them to `to` px; no up events are sent, so the gesture stays
		// open.
		touch (view, MotionEvent.ACTION_DOWN, 100, 100);
		// POINTER_DOWN carries the new pointer's index, 1, in its action bits.
		view.dispatchTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
			2, props, coords (from), 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_MOVE, 2, props, coords (to), 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Both pointers lie at y = 100, with the second one `apart` px to the right of the first at x
	 * = 100.
	 */
	static MotionEvent.PointerCoords[] coords (float apart)
	{
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords ();
		a.x = 100;
		a.y = 100;
		MotionEvent.PointerCoords b = new MotionEvent.PointerCoords ();
		b.x = 100 + apart;
		b.y = 100;
		return new MotionEvent.PointerCoords[] { a, b };
	}
}
