/*
 * Exercises the chat library as its managed caller would, and prints what it sees rather than
 * asserting. It builds a message list with history and new messages, clicks one row of each
 * clickable kind, and drags the list to pull for more. It then records a short video through
 * MedCameraHelper, confirms an image preview and reads a video file's thumbnail and duration. The
 * output is each listener callback, each row's view type and shown time, the clipboard, and the
 * calls forwarded through mono.android.Runtime.
 */
package chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import com.briletix.chat.BrileTixRecordVideoActivity;
import com.briletix.chat.ChatListUtils;
import com.briletix.chat.ChatMsgEntity;
import com.briletix.chat.InChatListListener;
import com.briletix.chat.MedCameraHelper;
import com.briletix.chat.MedChatListView;
import com.briletix.chat.R;
import com.briletix.chat.ShortVidoeUtils;
import com.briletix.chat.ShowImageViewActivity;
import host.HostRunner;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import mono.android.Runtime;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The chat library's start, doing what the managed code does: a message list with history and
 * new messages of each kind, a click on each kind, a pull for more, a short video recorded, an
 * image confirmed and a video file read; prints what the listeners received.
 */
@RunWith(HostRunner.class)
public class ChatStart {
	@Test
	public void start () throws Exception
	{
		// A plain Activity serves as the host for the list and as the starter of the recorder.
		Activity activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		File video = new File (activity.getCacheDir (), "clip.mp4");
		// An empty file is enough: the metadata shadow serves the frame and duration keyed by this
		// path, not by the file's contents.
		new FileOutputStream (video).close ();
		String videoPath = video.getAbsolutePath ();
		ShadowMediaMetadataRetriever.addFrame (videoPath, 1, Bitmap.createBitmap (320, 240, Bitmap.Config.ARGB_8888));
		// The duration is 65000 ms; part 4 reads it back as a string and formats it with
		// StringForTime.
		ShadowMediaMetadataRetriever.addMetadata (videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

		// 1. the message list
		MedChatListView list = new MedChatListView (activity);
		activity.setContentView (list);
		// Each callback only prints, so the output shows which UI action reached which method.
		ChatListUtils chat = new ChatListUtils (activity, list, new InChatListListener () {
			public void onViewClick (String type, String data) { System.out.println ("onViewClick: " + type + " " + data); }
			public void onSoundViewClick (String url, boolean isSendOut, View pannelView) { System.out.println ("onSoundViewClick: " + url + " out=" + isSendOut); }
			public void onLoadMore () { System.out.println ("onLoadMore"); }
			public void HandleDataChanged () { System.out.println ("HandleDataChanged"); }
		});
		JSONArray history = ChatListTest.twelveKinds (videoPath);
		// A message whose content prefix is not one of the known kinds shows how an unknown type
		// is rendered.
		history.put (ChatListTest.msg (13, "2026-01-02 09:00:00", true, "HELLO_no known type"));
		chat.AddHistory (history.toString ());
		// Uses the same pattern as the history timestamps, so new messages sort and show their
		// time like history.
		String now = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss").format (new Date ());
		chat.AddNewMessage (ChatListTest.msg (20, now, false, "MESSAGE_a new message").toString ());
		// The second message reuses id 20; the printed rows show how the list handles the repeat.
		chat.AddNewMessage (ChatListTest.msg (20, now, false, "MESSAGE_the same MsgID again").toString ());
		// Runs whatever the adapter posted to the main looper, so the rows below reflect all the
		// added messages.
		shadowOf (Looper.getMainLooper ()).idle ();
		for (int i = 0; i < chat.MessList.size (); i++) {
			ChatMsgEntity e = chat.MessList.get (i);
			TextView time = chat.medListViewAdapter.getView (i, null, list).findViewById (R.id.ms_sendtime);
			System.out.println ("row " + i + ": view type " + chat.medListViewAdapter.getItemViewType (i) + ", " + e.getMesType ()
				+ ", " + e.getUserName () + ": " + e.getMesContent () + (time.getVisibility () == View.VISIBLE ? "   [" + time.getText () + "]" : ""));
		}
		int[] clickable = { R.id.ms_chatImagecontent, R.id.ms_chaturlcontent, R.id.ms_chatVideocontent, R.id.soundLinear, R.id.ms_chatfilecontent };
		// Rows 2, 4, 6, 8 and 10 map through i / 2 - 1 to indices 0..4, that is the image, url,
		// video, sound and file views in that order.
		for (int i = 2; i < 12; i += 2)
			chat.medListViewAdapter.getView (i, null, list).findViewById (clickable [i / 2 - 1]).performClick ();
		// Row 12 gets a long click on its text; the clipboard printed next shows what that copied.
		chat.medListViewAdapter.getView (12, null, list).findViewById (R.id.ms_chatcontent).performLongClick ();
		System.out.println ("clipboard: " + ((android.content.ClipboardManager) activity.getSystemService (android.content.Context.CLIPBOARD_SERVICE)).getText ());
		long t = SystemClock.uptimeMillis ();
		// A drag from y 10 to y 600 over 200 ms, a downward pull on the list, which can trigger
		// onLoadMore.
		list.dispatchTouchEvent (MotionEvent.obtain (t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent (MotionEvent.obtain (t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));

		// 2. a short video through the managed service's listener
		MedCameraHelper.Instance ().TakeShortVideo (activity, 10, new pridenor.MedCameraService_MedCameraMessListenerCallBack ());
		// The intent that TakeShortVideo started is used to build the recorder activity.
		Intent started = shadowOf (activity).getNextStartedActivity ();
		BrileTixRecordVideoActivity recorder = Robolectric.buildActivity (BrileTixRecordVideoActivity.class, started).setup ().get ();
		SurfaceView surface = recorder.findViewById (R.id.record_surface);
		// Calls each registered surfaceCreated directly, as a real surface would on appearing, so
		// the recorder sets up its camera.
		for (SurfaceHolder.Callback callback : shadowOf (surface).getFakeSurfaceHolder ().getCallbacks ())
			callback.surfaceCreated (surface.getHolder ());
		recorder.findViewById (R.id.record_start).performClick ();
		// The same control is clicked twice; the forwarded calls printed next show what the
		// managed listener received.
		recorder.findViewById (R.id.record_start).performClick ();
		for (Runtime.Call call : Runtime.calls)
			System.out.println ("forwarded: " + call);

		// 3. an image confirmed
		File image = new File (activity.getCacheDir (), "photo.png");
		// try-with-resources closes the stream, so the PNG is complete before the preview reads
		// it.
		try (FileOutputStream out = new FileOutputStream (image)) {
			Bitmap.createBitmap (40, 30, Bitmap.Config.ARGB_8888).compress (Bitmap.CompressFormat.PNG, 100, out);
		}
		ShowImageViewActivity preview = Robolectric.buildActivity (ShowImageViewActivity.class,
			new Intent (activity, ShowImageViewActivity.class).putExtra ("ImagePath", image.getAbsolutePath ())).setup ().get ();
		// Confirming should set the preview's result; the line below prints which code it holds.
		preview.findViewById (R.id.IMG_Sure).performClick ();
		System.out.println ("image preview result: " + (shadowOf (preview).getResultCode () == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));

		// 4. the video file
		Bitmap frame = ShortVidoeUtils.getVideoThumbNail (videoPath);
		String duration = ShortVidoeUtils.getVideoTime (videoPath);
		System.out.println ("video: frame " + frame.getWidth () + "x" + frame.getHeight () + ", duration " + duration
			+ " ms = " + ShortVidoeUtils.StringForTime (Integer.parseInt (duration)));
	}
}
