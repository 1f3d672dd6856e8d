/*
 * Checks the video downloader and the three player screens against real files. Before each test a
 * loopback HTTP server starts, serving a fixed byte pattern at /v.mp4, and url builds addresses on
 * its port. The download test drives DownloadVideoUtil directly and reads the results through a
 * Recorder. The network player is left to download by itself and is polled until its view has a
 * URI. The local video and image players are given temp files made in the test.
 */
package yunwu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.briletix.yunwulibrary.DownloadVideoUtil;
import com.briletix.yunwulibrary.ImagePlayActivity;
import com.briletix.yunwulibrary.NetVideoPlayActivity;
import com.briletix.yunwulibrary.PhotoView;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.VideoPlayActivity;
import com.sun.net.httpserver.HttpServer;

import host.HostRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The image and video players and the video download. */
@RunWith(HostRunner.class)
public class PlayersTest {
	/**
	 * Bound to port 0 so the system picks a free port; url reads the chosen port back each time.
	 */
	HttpServer server;
	/**
	 * 300000 bytes, each the low byte of i * 7, so a truncated file or a zeroed region no longer
	 * matches what was served.
	 */
	byte[] video = new byte[300000];

	@Before
	public void serve () throws Exception
	{
		for (int i = 0; i < video.length; i++)
			video[i] = (byte) (i * 7);
		server = HttpServer.create (new InetSocketAddress (InetAddress.getLoopbackAddress (), 0), 0);
		// Only /v.mp4 has a handler; any other path gets the server's 404, which the download test
		// relies on for its failure case.
		server.createContext ("/v.mp4", exchange -> {
			// Sends the exact length as Content-Length, so the client knows the full size before
			// reading the body.
			exchange.sendResponseHeaders (200, video.length);
			try (OutputStream out = exchange.getResponseBody ()) {
				out.write (video);
			}
		});
		server.start ();
	}

	@After
	public void stop ()
	{
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop (0);
	}

	String url (String path)
	{
		return "http://127.0.0.1:" + server.getAddress ().getPort () + path;
	}

	/**
	 * Records the outcome callbacks as text in call order and keeps only the last progress value;
	 * -1 means onDownloading was never called.
	 */
	static class Recorder implements DownloadVideoUtil.OnVideoDownloadListener {
		final List<String> got = new ArrayList<> ();
		int last = -1;

		@Override
		public void onDownloadSuccess (String filePath) { got.add ("success " + filePath); }

		@Override
		public void onDownloading (int progress) { last = progress; }

		@Override
		public void onDownloadFailed (Exception ex) { got.add ("failed " + ex.getClass ().getSimpleName ()); }
	}

	@Test
	public void downloadReportsTheLocalFileOnceComplete () throws Exception
	{
		Application app = RuntimeEnvironment.getApplication ();
		Recorder first = new Recorder ();
		new DownloadVideoUtil ().DownLoadVideo (app, url ("/v.mp4"), first);
		// The listener has already been called when DownLoadVideo returns, so in this setup the
		// download finishes within the call.
		assertEquals (1, first.got.size ());
		String path = first.got.get (0).substring ("success ".length ());
		// The file lands under the app's external Movies directory, matches the served bytes
		// exactly, and progress ends at 100.
		assertTrue (path.startsWith (app.getExternalFilesDir (Environment.DIRECTORY_MOVIES).getPath ()));
		assertArrayEquals (video, Files.readAllBytes (new File (path).toPath ()));
		assertEquals (100, first.last);

		// the file is complete: no second download, the same path at once
		Recorder again = new Recorder ();
		new DownloadVideoUtil ().DownLoadVideo (app, url ("/v.mp4"), again);
		assertEquals (List.of ("success " + path), again.got);
		// Progress still at -1 shows nothing was fetched the second time.
		assertEquals (-1, again.last);

		Recorder missing = new Recorder ();
		// The missing path reaches the listener as onDownloadFailed with a FileNotFoundException,
		// and no success is reported.
		new DownloadVideoUtil ().DownLoadVideo (app, url ("/none.mp4"), missing);
		assertEquals (List.of ("failed FileNotFoundException"), missing.got);
	}

	@Test
	public void netVideoPlaysTheDownloadedFileThroughTheFileProvider () throws Exception
	{
		// This player takes a remote URL in VideoPath and downloads it before playing.
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), NetVideoPlayActivity.class)
			.putExtra ("VideoPath", url ("/v.mp4"));
		ActivityController<NetVideoPlayActivity> c = Robolectric.buildActivity (NetVideoPlayActivity.class, intent).setup ();
		android.widget.VideoView view = c.get ().findViewById (R.id.netVideoView_Record);
		ShadowVideoView shadow = shadowOf (view);
		// The download runs off the main thread, so the loop sleeps 20 ms and drains the main
		// looper up to 200 times, about 4 seconds, until the view has a URI.
		for (int i = 0; i < 200 && shadow.getVideoURIString () == null; i++) {
			Thread.sleep (20);
			shadowOf (Looper.getMainLooper ()).idle ();
		}
		String uri = shadow.getVideoURIString ();
		assertNotNull (uri);
		// The view is given a content URI under the app's file provider authority rather than a
		// file path, and playback has started.
		assertTrue (uri, uri.startsWith ("content://anyMed.AnyMed.fileProvider/") && uri.endsWith (".mp4"));
		assertEquals (ShadowVideoView.START, shadow.getCurrentVideoState ());
		c.destroy ();
	}

	@Test
	public void videoPlayerClosesAtTheEnd () throws Exception
	{
		// The file only has to exist; the player hands its path to the view, and the path is what
		// the test checks.
		File file = File.createTempFile ("rec", ".mp4");
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), VideoPlayActivity.class)
			.putExtra ("VideoPath", file.getPath ());
		VideoPlayActivity activity = Robolectric.buildActivity (VideoPlayActivity.class, intent).setup ().get ();
		ShadowVideoView shadow = shadowOf ((android.widget.VideoView) activity.findViewById (R.id.VideoView_Record));
		assertEquals (file.getAbsolutePath (), shadow.getVideoPath ());
		assertEquals (ShadowVideoView.START, shadow.getCurrentVideoState ());
		// Calling the completion listener the player installed is how the end of playback is
		// simulated; the player then shows a toast and finishes.
		shadow.getOnCompletionListener ().onCompletion (null);
		assertEquals ("录像播放完毕", ShadowToast.getTextOfLatestToast ());
		assertTrue (activity.isFinishing ());
	}

	@Test
	public void imagePlayerShowsTheImageInAPhotoView () throws Exception
	{
		File file = File.createTempFile ("img", ".png");
		try (FileOutputStream out = new FileOutputStream (file)) {
			// A real 40x30 PNG, so the player has something it can decode into a drawable.
			Bitmap.createBitmap (40, 30, Bitmap.Config.ARGB_8888).compress (Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), ImagePlayActivity.class)
			.putExtra ("ImagePath", file.getPath ());
		ImagePlayActivity activity = Robolectric.buildActivity (ImagePlayActivity.class, intent).setup ().get ();
		LinearLayout holder = activity.findViewById (R.id.Linear_ShowImage);
		// The image is shown by a PhotoView that is the first child of Linear_ShowImage; a
		// non-null drawable means the file was decoded.
		PhotoView photo = (PhotoView) holder.getChildAt (0);
		assertNotNull (photo.getDrawable ());
		// The exit handler is called with a null view and still finishes the activity.
		activity.Imag_Exit_OnViewClick (null);
		assertTrue (activity.isFinishing ());
	}
}
