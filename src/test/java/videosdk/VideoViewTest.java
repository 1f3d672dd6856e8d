/*
 * Checks the SDK's video views against the engine in qualerex.engine. A VideoUIView watches a
 * member's video, and a frame from the engine reaches its frame-size listener and render program;
 * a ScreenShareUIView does the same for a shared screen. Two layout tests measure how VideoUIView
 * sizes its child for a frame's aspect ratio, and one test rebuilds the YUV GL program by
 * reflection. settleRender drains both the main looper and the render handler's looper, because
 * results appear only after both have run.
 */
package videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.View;
import com.qualerex.cloudroomvideosdk.ScreenShareUIView;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import host.HostRunner;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import qualerex.engine.VideoEngine;

/** Video display: a frame of the engine reaches VideoUIView's render path (OpenGL itself does not draw here). */
@RunWith(HostRunner.class)
public class VideoViewTest extends SdkCase {
	@Test
	public void aYuvFrameReachesTheRenderer () throws Exception
	{
		enter ("u1");
		VideoEngine.peerEnters ("u2", "two");
		Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		VideoUIView view = new VideoUIView (activity, null);
		activity.setContentView (view);
		List<String> sizes = new ArrayList<> ();
		view.setFrameSizeListener ((w, h) -> sizes.add (w + "x" + h));
		view.setUsrVideoId (new UsrVideoId ("u2", (short) 1));
		// The surface callback is called directly with a 320 by 240 size; after it, the view is
		// watching the user video id it was given.
		view.onSurfaceTextureAvailable (new SurfaceTexture (0), 320, 240);
		settleRender ();
		assertEquals (Arrays.asList (new UsrVideoId ("u2", (short) 1)), VideoEngine.watched ());

		RawFrame frame = new RawFrame ();
		frame.fmt = VIDEO_FORMAT.VFMT_YUV420P;
		frame.frameWidth = 16;
		frame.frameHeight = 8;
		// A 16 by 8 YUV420P frame has a 128-byte luma plane and two 32-byte chroma planes, 192
		// bytes in all, which is 16*8*3/2.
		frame.dat = new byte[16 * 8 * 3 / 2];
		frame.frameTime = 1;
		VideoEngine.videoFrame ("u2", (short) 1, frame);
		settleRender ();
		assertEquals (Arrays.asList ("16x8"), sizes);
		// the YUV program took the frame's three planes for its textures
		assertEquals (1, VideoEngine.framesHandedOut);
		// another user's frame is not this view's
		VideoEngine.videoFrame ("u1", (short) 1, frame);
		settleRender ();
		// The count staying at 1 shows that the other user's frame never reached this view's
		// renderer.
		assertEquals (1, VideoEngine.framesHandedOut);
	}

	@Test
	public void aSharedScreenReachesTheRenderer () throws Exception
	{
		enter ("u1");
		Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		ScreenShareUIView view = new ScreenShareUIView (activity);
		activity.setContentView (view);
		List<String> sizes = new ArrayList<> ();
		view.setFrameSizeListener ((w, h) -> sizes.add (w + "x" + h));
		view.onSurfaceTextureAvailable (new SurfaceTexture (0), 320, 240);
		settleRender ();
		RawFrame screen = new RawFrame ();
		screen.fmt = VIDEO_FORMAT.VFMT_ARGB32;
		screen.frameWidth = 64;
		screen.frameHeight = 48;
		// ARGB32 uses four bytes per pixel, so 64*48*4 = 12288 bytes.
		screen.dat = new byte[64 * 48 * 4];
		screen.frameTime = 1;
		VideoEngine.peerSharesScreen ("u2", screen);
		settleRender ();
		assertEquals (Arrays.asList ("64x48"), sizes);
		// the RGB program took the frame for its texture
		assertEquals (1, VideoEngine.framesHandedOut);
	}

	@Test
	public void withoutKeptAspectRatioThePictureFillsTheView ()
	{
		VideoUIView view = new VideoUIView (Robolectric.buildActivity (Activity.class).setup ().get (), null);
		place (view, 400, 600);
		view.onFrameSize (200, 100, -1);
		// A 200x100 frame is 2:1, so in a 400x600 view the width-bound fit is 400 by 200, centred
		// with its top at (600-200)/2 = 200.
		assertEquals ("0,200,400,400", bounds (view.getChildAt (0)));
		view.setKeepAspectRatio (false);
		// With the aspect ratio no longer kept, the child takes the full view bounds.
		assertEquals ("0,0,400,600", bounds (view.getChildAt (0)));
	}

	@Test
	public void aTallerViewRecentresTheSameSizedPicture ()
	{
		VideoUIView view = new VideoUIView (Robolectric.buildActivity (Activity.class).setup ().get (), null);
		place (view, 400, 600);
		view.onFrameSize (200, 100, -1);
		place (view, 400, 800);
		// Laid out again at 400x800, the same 400 by 200 picture is recentred: top (800-200)/2 =
		// 300, bottom 500.
		assertEquals ("0,300,400,500", bounds (view.getChildAt (0)));
	}

	private static void place (View view, int width, int height)
	{
		// EXACTLY specs force the given size, as a parent would, before layout places the view at
		// the origin.
		view.measure (View.MeasureSpec.makeMeasureSpec (width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec (height, View.MeasureSpec.EXACTLY));
		view.layout (0, 0, width, height);
	}

	private static String bounds (View view)
	{
		return view.getLeft () + "," + view.getTop () + "," + view.getRight () + "," + view.getBottom ();
	}

	private static void settleRender () throws Exception
	{
		// mRenderHandler is read as a static field (f.get(null)), and its looper is drained
		// alongside the main one.
		Field f = Class.forName ("com.qualerex.cloudroomvideosdk.CRGLTextureView").getDeclaredField ("mRenderHandler");
		f.setAccessible (true);
		// Three rounds of 20 ms of main-looper time followed by the render looper let work passed
		// back and forth between the two settle.
		for (int i = 0; i < 3; i++) {
			shadowOf (android.os.Looper.getMainLooper ()).idleFor (java.time.Duration.ofMillis (20));
			shadowOf (((Handler) f.get (null)).getLooper ()).idle ();
		}
	}

	@Test
	public void yuvProgramIsRebuiltAfterUninit () throws Exception
	{
		Class<?> type = Class.forName ("com.qualerex.cloudroomvideosdk.CRGLYUVProgram");
		Constructor<?> c = type.getDeclaredConstructor ();
		c.setAccessible (true);
		Object program = c.newInstance ();
		// getMethod finds only public methods, so initProgram is public, while uninitProgram is
		// looked up among declared methods.
		Method init = type.getMethod ("initProgram"), uninit = type.getDeclaredMethod ("uninitProgram");
		init.setAccessible (true);
		uninit.setAccessible (true);
		Field id = type.getDeclaredField ("mProgram");
		id.setAccessible (true);
		assertTrue ((Boolean) init.invoke (program));
		int first = id.getInt (program);
		uninit.invoke (program);
		assertTrue ((Boolean) init.invoke (program));
		// A larger program id after the rebuild shows that a new GL program was created rather
		// than the old id kept.
		assertTrue (id.getInt (program) > first);
	}
}
