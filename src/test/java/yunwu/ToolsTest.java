/*
 * Covers three small helpers, each called from a plain host activity. UIHelper.OpenUrl starts the
 * web page screen, and the test checks the page's URL and title. BriletixTakePhotoHelper starts
 * the photo screen, allows one at a time, and reports the saved file to its listener. MediaUtils
 * reads and sets the music stream volume through the AudioManager. No meeting is joined, so there
 * is no meeting state to clean up afterwards.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.briletix.yunwulibrary.BriletixTakePhotoHelper;
import com.briletix.yunwulibrary.CommonWebPhoneActivity;
import com.briletix.yunwulibrary.MediaUtils;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.TakePotoActivity;
import com.briletix.yunwulibrary.UIHelper;

import host.HostRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web page, the photo helper and the music volume. */
@RunWith(HostRunner.class)
public class ToolsTest {
	@Test
	public void openUrlShowsThePageWithItsTitle ()
	{
		Activity caller = Robolectric.buildActivity (Activity.class).setup ().get ();
		// OpenUrl only starts CommonWebPhoneActivity; the page itself is built from that intent
		// below.
		UIHelper.OpenUrl (caller, "http://127.0.0.1:1/patient.html", "资料详情");
		Intent started = shadowOf (caller).getNextStartedActivity ();
		assertEquals (CommonWebPhoneActivity.class.getName (), started.getComponent ().getClassName ());

		CommonWebPhoneActivity page = Robolectric.buildActivity (CommonWebPhoneActivity.class, started).setup ().get ();
		// The page loads the given URL into its WebView and shows the given title in a visible
		// title bar.
		assertEquals ("http://127.0.0.1:1/patient.html", shadowOf ((android.webkit.WebView) page.findViewById (R.id.view_web)).getLastLoadedUrl ());
		TextView title = page.findViewById (R.id.titlebar);
		assertEquals (View.VISIBLE, title.getVisibility ());
		assertEquals ("资料详情", title.getText ().toString ());
		// no page to go back to: the close button leaves
		page.WebOnViewClick (null);
		assertTrue (page.isFinishing ());
	}

	@Test
	public void takePhotoSavesIntoThePathAndAnswersTheListener () throws Exception
	{
		File dir = Files.createTempDirectory ("photos").toFile ();
		List<String> got = new ArrayList<> ();
		// The listener receives a directory and a file name; the lambda joins them with "|" so one
		// string records both.
		BriletixTakePhotoHelper.Instance ().SetTakePhotoListener ((pre, big) -> got.add (pre + "|" + big));
		Activity caller = Robolectric.buildActivity (Activity.class).setup ().get ();
		BriletixTakePhotoHelper.Instance ().StartTakePhoto (caller, dir.getPath ());
		Intent started = shadowOf (caller).getNextStartedActivity ();
		assertEquals (TakePotoActivity.class.getName (), started.getComponent ().getClassName ());

		// While this photo screen exists, a second StartTakePhoto starts nothing.
		ActivityController<TakePotoActivity> shot = Robolectric.buildActivity (TakePotoActivity.class, started).setup ();
		// one photo screen at a time
		BriletixTakePhotoHelper.Instance ().StartTakePhoto (caller, dir.getPath ());
		assertNull (shadowOf (caller).getNextStartedActivity ());

		// Taking the photo writes a file inside the given directory, calls the listener once with
		// that directory and the file's name, and finishes the screen.
		shot.get ().TakePhoto_OnViewClick (shot.get ().findViewById (R.id.Txt_TakePhoto));
		assertEquals (1, got.size ());
		String[] parts = got.get (0).split ("\\|");
		assertEquals (dir.getPath (), parts [0]);
		assertTrue (new File (dir, parts [1]).isFile ());
		assertTrue (shot.get ().isFinishing ());
		// Running the rest of the lifecycle leaves the static TakePotoActivity.Instance null.
		shot.pause ().stop ().destroy ();
		assertNull (TakePotoActivity.Instance);
	}

	@Test
	public void mediaUtilsSetsAndReadsTheMusicVolume ()
	{
		// The helper works on the music stream: its maximum equals the AudioManager's, and a
		// volume of 3 set through it reads back as 3 both there and through getCurrentVolume.
		MediaUtils media = MediaUtils.getInstance (RuntimeEnvironment.getApplication ());
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication ().getSystemService (AudioManager.class);
		assertEquals (audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC), media.getMaxVolume ());
		media.setVolume (3);
		assertEquals (3, audio.getStreamVolume (AudioManager.STREAM_MUSIC));
		assertEquals (3, media.getCurrentVolume ());
		assertFalse (media.getMaxVolume () == 0);
	}
}
