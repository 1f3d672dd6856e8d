/*
 * Exercises the whiteboard views against the test video engine. Touch events on a view must come
 * out as board elements the engine records, and elements the engine reports from peers must land
 * in the view's data and be painted. WhiteBoardUIView maps a 1280-unit-wide board onto its own
 * width, so sent coordinates are divided by the scale and received widths multiplied by it. Engine
 * notifications are queued through VideoEngine.fromServer and applied by Calls.settle. The After
 * method drops both helper singletons so each test starts with fresh ones.
 */
package videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.whiteboard.BaseElement;
import com.qualerex.cloudroomvideosdk.whiteboard.ElementUtils;
import com.qualerex.cloudroomvideosdk.whiteboard.HandPenElement;
import com.qualerex.cloudroomvideosdk.whiteboard.WhiteBoardHelper;
import com.qualerex.cloudroomvideosdk.whiteboard.WhiteBoardUIView;
import com.qualerex.cloudroomvideosdk.whiteboard.WhiteBoardUIView2;
import host.HostRunner;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import qualerex.engine.VideoEngine;

/** Whiteboard: a pen stroke by touch goes to the engine, an element the engine reports is drawn, pages switch. */
@RunWith(HostRunner.class)
public class WhiteBoardTest extends SdkCase {
	/** The helpers are singletons registered with the meeting for good: undone for the next tests. */
	@org.junit.After
	public void dropHelpers () throws Exception
	{
		// The singleton sits in the static field mInstance and its meeting callback in the
		// instance field mMeetingCallback; both are private, so reflection opens them.
		for (Class<?> type : new Class<?>[] { WhiteBoardHelper.class, com.qualerex.cloudroomvideosdk.whiteboard.WhiteBoardHelper2.class }) {
			java.lang.reflect.Field instance = type.getDeclaredField ("mInstance"), callback = type.getDeclaredField ("mMeetingCallback");
			instance.setAccessible (true);
			callback.setAccessible (true);
			// A helper never requested in the test leaves mInstance null, and then there is no
			// callback to unregister.
			Object helper = instance.get (null);
			if (helper != null)
				meeting.unregisterCallback ((com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback) callback.get (helper));
			// Clearing the static drops the singleton, so a later test does not reuse the one
			// whose callback was just unregistered.
			instance.set (null, null);
		}
	}

	private static void touch (View view, int action, float x, float y)
	{
		// Each event gets equal down and event times and no meta state, one event per call.
		long now = SystemClock.uptimeMillis ();
		view.dispatchTouchEvent (MotionEvent.obtain (now, now, action, x, y, 0));
	}

	@Test
	public void strokeGoesOutAndReportedElementsAreDrawn () throws Exception
	{
		Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		FrameLayout parent = new FrameLayout (activity);
		WhiteBoardUIView view = new WhiteBoardUIView (activity);
		parent.addView (view);
		activity.setContentView (parent);
		// The view is handed to the helper before entering, so the board made on entry is the one
		// the view shows.
		WhiteBoardHelper.getInstance ().setWhiteBoardUIView (view);
		enter ("u1");
		// Idling 400 ms of main-looper time lets posted work and layout run; after it the view
		// shows page u1_1 and has a width.
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (400));
		SubPageInfo shown = view.getSubPageInfo ();
		assertEquals ("u1_1", shown.page.toString ());
		// Board units to view pixels: a view 640 px wide gives 0.5, so a touch at x 100 is sent as
		// left 200.
		float scale = view.getWidth () / 1280f;

		touch (view, MotionEvent.ACTION_DOWN, 100, 50);
		touch (view, MotionEvent.ACTION_MOVE, 140, 60);
		touch (view, MotionEvent.ACTION_UP, 140, 60);
		// Down, move and up together give one element for page u1_1 in the engine's record,
		// holding two dots.
		List<String> sent = VideoEngine.boardElements ("u1_1");
		assertEquals (1, sent.size ());
		JSONObject element = new JSONObject (sent.get (0));
		assertEquals (4, element.getInt ("type"));
		// left is the down x converted back to board units and truncated to int.
		assertEquals ((int) (100 / scale), element.getInt ("left"));
		assertEquals (2, element.getJSONArray ("dot").length ());

		// a peer's stroke across the page, as the engine reports it
		HandPenElement pen = new HandPenElement (0, 360, 40);
		// The peer pen is built in board units, from x 0 to 1280 at y 360 with width 40, so it
		// spans the whole board whatever the view's size.
		pen.onTouchMove (1280, 360);
		pen.elementID = "u2_e1";
		pen.color = Color.RED;
		// The same JSON is reused below as the page data of the peer's board.
		String json = ElementUtils.CoverElementToJson (pen);
		SubPage page = shown.page;
		// Reported for the shown page from user u2, it must be added next to the local stroke,
		// making two elements.
		VideoEngine.fromServer (cb -> cb.notifyAddBoardElement (page, 0, json, "u2"));
		Calls.settle ();
		List<BaseElement> elements = view.getWhiteBoardData ().elements;
		assertEquals (2, elements.size ());
		// both strokes are drawn, the peer's in its colour and width (Robolectric records the paths)
		Canvas canvas = new Canvas (Bitmap.createBitmap (view.getWidth (), view.getHeight (), Bitmap.Config.ARGB_8888));
		view.draw (canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract (canvas);
		// Robolectric's legacy canvas shadow records each drawn path with its paint; index 1 is
		// the second path, the peer's.
		assertEquals (2, drawn.getPathPaintHistoryCount ());
		assertEquals (Color.RED, drawn.getDrawnPathPaint (1).getColor ());
		// The width 40 is in board units and is drawn multiplied by the scale, with a tolerance
		// for float rounding.
		assertEquals (40 * scale, drawn.getDrawnPathPaint (1).getStrokeWidth (), 0.01);

		// a peer's board, then the switch to it
		SubPageInfo other = new SubPageInfo ();
		other.page = new SubPage ();
		other.page.userID = "u2";
		other.page.pageID = 1;
		other.title = "u2 board";
		other.width = 800;
		other.height = 600;
		VideoEngine.fromServer (cb -> {
			cb.notifyCreateBoard (other, "u2");
			// Page data is a JSON array of element strings, here the one peer pen, so the new
			// board holds one element.
			cb.notifyInitBoardPageDat (other.page, 0, "", "[" + json + "]", "u2");
			// Create, initial data and switch go in one batch, so the switch finds the board and
			// its data already known.
			cb.notifySwitchToPage (MAIN_PAGE.MAINPAGE_WHITEBOARD, other.page);
		});
		Calls.settle ();
		assertEquals ("u2 board", view.getSubPageInfo ().title);
		assertEquals (1, view.getWhiteBoardData ().elements.size ());
		// The list after the switch differs from the first board's, which still holds two
		// elements.
		assertNotEquals (elements, view.getWhiteBoardData ().elements);

		// a page turned on the board not shown leaves the view where it is
		VideoEngine.fromServer (cb -> cb.notifyBoardCurPageNo (page, 0, 0, 0, "u2"));
		// The page turn names the first board, not the shown u2 board, so the title must stay
		// unchanged.
		Calls.settle ();
		assertEquals ("u2 board", view.getSubPageInfo ().title);
	}

	@Test
	public void strokeOnTheShapeBoardGoesOutAsShapes ()
	{
		Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		WhiteBoardUIView2 view = new WhiteBoardUIView2 (activity);
		activity.setContentView (view);
		enter ("u1");
		touch (view, MotionEvent.ACTION_DOWN, 10, 20);
		touch (view, MotionEvent.ACTION_MOVE, 30, 40);
		// WhiteBoardUIView2 sends each touch point as its own record under an empty key, written
		// as the shape name, a colon, a space and x,y.
		List<String> shapes = VideoEngine.boardElements ("");
		assertEquals (2, shapes.size ());
		// The shape name is read from the first record, so the check holds whichever shape is
		// selected.
		String shape = shapes.get (0).split (":")[0];
		assertTrue (shapes.toString (), shapes.get (0).equals (shape + ": 10,20") && shapes.get (1).equals (shape + ": 30,40"));

		// a board switch reported before any view is given to the helpers is taken without failing
		SubPage page = new SubPage ();
		page.userID = "u2";
		// No view was given to either helper in this test; passing means settle completes without
		// an exception.
		VideoEngine.fromServer (cb -> cb.notifySwitchToPage (MAIN_PAGE.MAINPAGE_WHITEBOARD, page));
		Calls.settle ();
	}
}
