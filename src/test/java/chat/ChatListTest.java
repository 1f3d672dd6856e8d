/*
 * Exercises the chat list helper and its adapter inside the chat list view on a host-side Android
 * runner. Messages go in as JSON text through AddHistory and AddNewMessage. The tests then read
 * the message list, rows built by the adapter, listener events, the clipboard, toasts and the
 * cached thumbnail file. Each message content is a type prefix, an underscore and a payload.
 * History arrives newest first and is shown oldest first. The listener records each callback as
 * one string in events, so both order and exact payloads can be compared.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.briletix.chat.ChatListUtils;
import com.briletix.chat.ChatMsgEntity;
import com.briletix.chat.InChatListListener;
import com.briletix.chat.MedChatListView;
import com.briletix.chat.R;
import host.HostRunner;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** ChatListUtils with MedListViewAdapter inside a MedChatListView. */
@RunWith(HostRunner.class)
public class ChatListTest {
	final List<String> events = new ArrayList<> ();
	Activity activity;
	MedChatListView list;
	ChatListUtils chat;

	/** One message as the managed code hands it over. */
	static JSONObject msg (int id, String time, boolean mine, String content) throws Exception
	{
		// IsMyself marks outgoing rows; the photo field is left empty for every message.
		return new JSONObject ().put ("UserName", "user" + id).put ("UserPhoto", "").put ("MsgTime", time)
			.put ("IsMyself", mine).put ("MsgID", id).put ("MesContent", content);
	}

	/** The twelve kinds (six types, each in and out), newest first, ids 12..1, a minute apart from 10:00. */
	static JSONArray twelveKinds (String videoPath) throws Exception
	{
		String[] contents = {
			"MESSAGE_hello",
			"PHOTO_{\"url\":\"file:///photo.png\"}",
			"URL_{\"describe\":\"weekly numbers\",\"title\":\"Week 1\",\"UrlType\":\"WeeklyUrl\"}",
			"VIDEO_{\"url\":\"" + videoPath + "\"}",
			"SOUND_{\"url\":\"file:///s.amr\",\"TimeLong\":\"35\"}",
			"FILE_{\"url\":\"file:///r.pdf\",\"name\":\"report\",\"SuffixName\":\".pdf\"}" };

		JSONArray history = new JSONArray ();
		for (int id = 12; id >= 1; id--)
			history.put (msg (id, String.format ("2026-01-02 10:%02d:00", id), id % 2 == 0, contents [(id - 1) / 2]));
		return history;
	}

	@Before
	public void setUp ()
	{
		activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		list = new MedChatListView (activity);
		activity.setContentView (list);
		chat = new ChatListUtils (activity, list, new InChatListListener () {
			public void onViewClick (String type, String data) { events.add (type + " " + data); }
			public void onSoundViewClick (String url, boolean isSendOut, View pannelView) {
				// The last part reports whether the panel handed over is the sound content view,
				// checked by its id.
				events.add ("Sound " + url + " " + isSendOut + " " + (pannelView.getId () == R.id.ms_soundcontent));
			}
			public void onLoadMore () { events.add ("LoadMore"); }
			public void HandleDataChanged () {}
		});
	}

	View row (int position)
	{
		// Builds a fresh row with no view to reuse, so every read and click goes through a newly
		// bound view.
		return chat.medListViewAdapter.getView (position, null, list);
	}

	@Test
	public void historyAndNewMessagesShowEveryKindAndReachTheListener () throws Exception
	{
		String video = new File (activity.getCacheDir (), "v.mp4").getAbsolutePath ();
		Bitmap frame = Bitmap.createBitmap (64, 48, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame (video, 1, frame);
		// The shadow retriever gets a frame and a duration for the video path, so a thumbnail and
		// a length can be produced without a real file.
		ShadowMediaMetadataRetriever.addMetadata (video, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

		JSONArray history = twelveKinds (video);
		// Its earlier time makes it the oldest entry, and its unknown type prefix must be dropped.
		history.put (msg (13, "2026-01-02 09:00:00", true, "HELLO_unknown type"));
		chat.AddHistory (history.toString ());
		String now = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format (new Date ());
		chat.AddNewMessage (msg (20, now, false, "MESSAGE_new").toString ());
		// Same MsgID as the message just added, so this one must be dropped.
		chat.AddNewMessage (msg (20, now, false, "MESSAGE_again").toString ());

		// oldest first at the top, the unknown type and the repeated MsgID dropped, the new one last
		assertEquals (13, chat.MessList.size ());
		List<Integer> ids = new ArrayList<> ();
		for (ChatMsgEntity e : chat.MessList)
			ids.add (e.getMsgID ());
		assertEquals (List.of (1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 20), ids);
		// Each of the twelve kinds has its own view type, numbered 0 to 11 in the order the rows
		// show.
		for (int i = 0; i < 12; i++)
			assertEquals (i, chat.medListViewAdapter.getItemViewType (i));

		// date separators: the first history row and the new message after a long gap
		assertEquals (View.VISIBLE, row (0).findViewById (R.id.ms_sendtime).getVisibility ());
		assertEquals ("2026-01-02 10:01", ((TextView) row (0).findViewById (R.id.ms_sendtime)).getText ().toString ());
		assertEquals (View.GONE, row (5).findViewById (R.id.ms_sendtime).getVisibility ());
		// Characters 11 to 15 of the yyyy-MM-dd HH:mm:ss text are the HH:mm part, which is what
		// the separator shows.
		assertEquals (now.substring (11, 16), ((TextView) row (12).findViewById (R.id.ms_sendtime)).getText ().toString ());

		row (2).findViewById (R.id.ms_chatImagecontent).performClick ();
		View urlRow = row (5);
		urlRow.findViewById (R.id.ms_chaturlcontent).performClick ();
		View videoRow = row (6);
		videoRow.findViewById (R.id.ms_chatVideocontent).performClick ();
		row (8).findViewById (R.id.soundLinear).performClick ();
		row (11).findViewById (R.id.ms_chatfilecontent).performClick ();
		// Each event is the type name then its payload: photo and video give the url, sound gives
		// url, direction flag and panel check, and URL and FILE give their whole JSON.
		assertEquals (List.of ("Photo file:///photo.png",
			"URL {\"describe\":\"weekly numbers\",\"title\":\"Week 1\",\"UrlType\":\"WeeklyUrl\"}",
			"Video " + video, "Sound file:///s.amr true true",
			"FILE {\"url\":\"file:///r.pdf\",\"name\":\"report\",\"SuffixName\":\".pdf\"}"), events);
		assertEquals ("Week 1", ((TextView) urlRow.findViewById (R.id.ms_chaturltitlecontent)).getText ().toString ());
		// The sound length shows as TimeLong followed by a double quote, so 35 becomes 35".
		assertEquals ("35\"", ((TextView) row (8).findViewById (R.id.ms_soundtime)).getText ().toString ());
		// The file name shows as name joined with SuffixName.
		assertEquals ("report.pdf", ((TextView) row (11).findViewById (R.id.ms_chatfilenamecontent)).getText ().toString ());

		// a long press on a text row copies it
		row (12).findViewById (R.id.ms_chatcontent).performLongClick ();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService (Context.CLIPBOARD_SERVICE);
		assertEquals ("new", clipboard.getText ().toString ());
		assertEquals ("已复制", ShadowToast.getTextOfLatestToast ());

		// the video thumbnail is made on a thread, cached as a JPEG and shown in the row the list shows
		list.setSelection (6);
		shadowOf (Looper.getMainLooper ()).idle ();
		ImageView thumb = list.getChildAt (6 - list.getFirstVisiblePosition ()).findViewById (R.id.ms_chatVideocontent);
		// Polls up to 100 times, 50 ms apart, idling the main looper each time so the thread's
		// result can reach the view.
		for (int i = 0; i < 100 && thumb.getDrawable () == null; i++) {
			Thread.sleep (50);
			shadowOf (Looper.getMainLooper ()).idle ();
		}
		assertNotNull (thumb.getDrawable ());
		// Exactly one file must be written to the app's pictures directory.
		assertEquals (1, activity.getExternalFilesDir (Environment.DIRECTORY_PICTURES).list ().length);
	}

	void pullDown ()
	{
		long t = SystemClock.uptimeMillis ();
		// Converts 200 dp to pixels with the screen density, so the pull covers the same distance
		// at any density.
		float pull = 200 * activity.getResources ().getDisplayMetrics ().density;
		list.dispatchTouchEvent (MotionEvent.obtain (t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent (MotionEvent.obtain (t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
		list.dispatchTouchEvent (MotionEvent.obtain (t, t + 200, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
	}

	@Test
	public void pullingAtTheTopLoadsMoreUntilAShortPage () throws Exception
	{
		chat.AddHistory (twelveKinds ("file:///v.mp4").toString ());
		shadowOf (Looper.getMainLooper ()).idle ();
		pullDown ();
		// A pull at the top with twelve messages loaded calls onLoadMore once and leaves loading
		// enabled.
		assertEquals (List.of ("LoadMore"), events);
		assertTrue (list.LoadingEnable);

		// a page of fewer than ten older messages ends the history
		JSONArray older = new JSONArray ().put (msg (0, "2026-01-02 09:00:00", true, "MESSAGE_first"));
		chat.AddHistory (older.toString ());
		shadowOf (Looper.getMainLooper ()).idle ();
		// Older history goes to the front of the list.
		assertEquals (0, chat.MessList.get (0).getMsgID ());
		// A single message, fewer than ten, turns loading off, so the next pull adds no event.
		assertFalse (list.LoadingEnable);
		pullDown ();
		assertEquals (List.of ("LoadMore"), events);
	}
}
