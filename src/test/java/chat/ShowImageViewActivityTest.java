/*
 * Writes a 40x30 PNG to a file and opens ShowImageViewActivity with the file's path in the
 * ImagePath extra. It checks which content URI the shown bitmap was decoded from and which result
 * each button sets. The same test runs once from the cache directory with the OK button, and once
 * from the external files directory with the close button.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import com.briletix.chat.R;
import com.briletix.chat.ShowImageViewActivity;
import host.HostRunner;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** ShowImageViewActivity shows a local image through the FileProvider and answers OK or cancel. */
@RunWith(HostRunner.class)
public class ShowImageViewActivityTest {
	static ShowImageViewActivity show (File image) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream (image)) {
			// PNG ignores the quality argument of 100; the file only has to decode as an image.
			Bitmap.createBitmap (40, 30, Bitmap.Config.ARGB_8888).compress (Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), ShowImageViewActivity.class)
			.putExtra ("ImagePath", image.getAbsolutePath ());
		return Robolectric.buildActivity (ShowImageViewActivity.class, intent).setup ().get ();
	}

	/** One test: androidx FileProvider keeps its roots in a static cache, and each Robolectric test has other directories. */
	@Test
	public void showsTheImageOkReturnsResultOkCloseReturnsResultCanceled () throws Exception
	{
		File image = new File (RuntimeEnvironment.getApplication ().getCacheDir (), "photo.png");
		ShowImageViewActivity activity = show (image);
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById (R.id.IMG_ShowImg)).getDrawable ()).getBitmap ();
		// Robolectric's legacy graphics name a decoded bitmap after its source
		assertEquals ("Bitmap for content://anyMed.AnyMed.fileProvider/cache/photo.png", shadowOf (shown).getDescription ());
		activity.findViewById (R.id.IMG_Sure).performClick ();
		assertTrue (activity.isFinishing ());
		assertEquals (Activity.RESULT_OK, shadowOf (activity).getResultCode ());

		// The second screen uses a file under the external files directory; only the close result
		// is asserted for it.
		activity = show (new File (RuntimeEnvironment.getApplication ().getExternalFilesDir (null), "photo.png"));
		activity.findViewById (R.id.IMG_Close).performClick ();
		assertTrue (activity.isFinishing ());
		assertEquals (Activity.RESULT_CANCELED, shadowOf (activity).getResultCode ());
	}
}
