/*
 * Checks that ShortVidoeUtils reads a video's frame and duration and formats milliseconds as clock
 * text. The retriever shadow is primed for one cache file path and left unprimed for another.
 * getNetVideoItem is checked to bundle a scaled thumbnail with the raw duration string, or nulls
 * when nothing is known.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import org.robolectric.RuntimeEnvironment;
import com.briletix.chat.MedVideItem;
import com.briletix.chat.ShortVidoeUtils;
import host.HostRunner;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * ShortVidoeUtils on a small video file. Robolectric's MediaMetadataRetriever decodes no
 * video: it is told the frame and the duration that the file holds.
 */
@RunWith(HostRunner.class)
public class ShortVidoeUtilsTest {
	@Test
	public void frameDurationAndTimeTextOfAVideoFile () throws Exception
	{
		File file = new File (RuntimeEnvironment.getApplication ().getCacheDir (), "clip.mp4");
		// The file only has to exist at the path; the frame and the duration come from the shadow
		// registrations below, keyed by the same absolute path.
		Files.write (file.toPath (), new byte [] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		String path = file.getAbsolutePath ();
		Bitmap frame = Bitmap.createBitmap (320, 240, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame (path, 1, frame);
		ShadowMediaMetadataRetriever.addMetadata (path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725999");

		// The thumbnail is the registered 320x240 frame at full width, and the duration comes back
		// as the raw millisecond string.
		assertEquals (320, ShortVidoeUtils.getVideoThumbNail (path).getWidth ());
		assertEquals ("3725999", ShortVidoeUtils.getVideoTime (path));
		// 3725999 ms truncates to 3725 s, which is 1 h, 2 min and 5 s, giving 1:02:05. Under an
		// hour, 65000 ms gives 1:05 with no hour field.
		assertEquals ("1:02:05", ShortVidoeUtils.StringForTime (Integer.parseInt (ShortVidoeUtils.getVideoTime (path))));
		assertEquals ("1:05", ShortVidoeUtils.StringForTime (65000));

		// with a mark and a sample size of 2 the thumbnail is half the frame
		MedVideItem item = ShortVidoeUtils.getNetVideoItem (path, 2, 10, Bitmap.createBitmap (24, 24, Bitmap.Config.ARGB_8888));
		assertEquals (160, item.VideoThumbNail.getWidth ());
		assertEquals ("3725999", item.VideoDuration);
	}

	@Test
	public void aFileWithoutVideoGivesNoFrameAndNoDuration ()
	{
		// Nothing is written or registered for this path, so every lookup yields null, including
		// when no mark bitmap is passed.
		String path = new File (RuntimeEnvironment.getApplication ().getCacheDir (), "none.mp4").getAbsolutePath ();
		assertNull (ShortVidoeUtils.getVideoThumbNail (path));
		assertNull (ShortVidoeUtils.getVideoTime (path));
		MedVideItem item = ShortVidoeUtils.getNetVideoItem (path, 2, 10, null);
		assertNull (item.VideoThumbNail);
		assertNull (item.VideoDuration);
	}
}
