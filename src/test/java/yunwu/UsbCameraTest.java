/*
 * Tests the USB camera screen through a scripted UVCCameraHelper: plugIn offers a device with
 * given preview sizes, pressButton and deliverFrame feed it input, and unplug removes it. As a
 * standalone tool the screen saves photos and recordings under a root path and reports them
 * through the oral mirror listener. In a meeting it registers the camera as a custom SDK video and
 * passes each converted frame on. The last test shows the ordinary meeting screen taking up a
 * plugged camera and dropping it on unplug. After each test, unplug, ExitRoom and cleanup leave no
 * camera or screen behind.
 */
package yunwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yunwu.Heard.settle;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briletix.yunwulibrary.BrileTixYunWuHelper;
import com.briletix.yunwulibrary.ImagePlayActivity;
import com.briletix.yunwulibrary.InOralMirrorListener;
import com.briletix.yunwulibrary.R;
import com.briletix.yunwulibrary.UsbCameraActivity;
import com.briletix.yunwulibrary.VideoPlayActivity;
import com.briletix.yunwulibrary.YunWuContent;
import com.briletix.yunwulibrary.YunWuHelper;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.common.UVCCameraHelper;

import host.HostRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** The USB camera screen, as an oral mirror tool and in a meeting. */
@RunWith(HostRunner.class)
public class UsbCameraTest {
	Heard heard = new Heard ();
	/**
	 * The helper is a singleton whose plug state outlives a test, hence the unplug after each one.
	 */
	UVCCameraHelper camera = UVCCameraHelper.getInstance ();

	@After
	public void unplug ()
	{
		// Unplugs first, then exits any screen still held in the static Instance, then clears the
		// meeting.
		UVCCameraHelper.unplug ();
		if (UsbCameraActivity.Instance != null)
			UsbCameraActivity.Instance.ExitRoom ();
		Meeting.cleanUp ();
	}

	ActivityController<UsbCameraActivity> open (Meeting m, boolean meeting, String root)
	{
		// Offers 640x480 and 1280x720 before the screen starts, so a camera is present when it
		// opens; meeting selects the mode and root is where saved media goes.
		UVCCameraHelper.plugIn (Shadow.newInstanceOf (UsbDevice.class), new Size (640, 480), new Size (1280, 720));
		BrileTixYunWuHelper.Instance ().OpenUsbCameraActivity (m.caller, m.me, m.room, m.pswd, "医生", "口内镜", meeting, root);
		Intent intent = shadowOf (m.caller).getNextStartedActivity ();
		ActivityController<UsbCameraActivity> c = Meeting.track (Robolectric.buildActivity (UsbCameraActivity.class, intent).setup ());
		settle ();
		// Advances the main looper a further 200 ms so work posted with a delay has run before the
		// test looks at the screen.
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (200));
		return c;
	}

	static void click (UsbCameraActivity screen, int id)
	{
		screen.findViewById (id).performClick ();
		settle ();
	}

	@Test
	public void toolTakesPhotosAndRecordsIntoTheRootPath () throws Exception
	{
		Meeting m = new Meeting ("13800000061");
		String root = Files.createTempDirectory ("oral").toString ();
		BrileTixYunWuHelper.Instance ().SetOralMirrorListener (heard.of (InOralMirrorListener.class));
		UsbCameraActivity screen = open (m, false, root).get ();
		// The tool opens the camera and shows its oral mirror toolbar.
		assertTrue (camera.isCameraOpened ());
		assertEquals (View.VISIBLE, screen.findViewById (R.id.Linear_CavityMirror).getVisibility ());
		// the tool takes the camera's largest size
		assertEquals (1280, camera.getPreviewWidth ());

		// Picking photo mode and then pressing the camera's button takes the picture: two
		// callbacks arrive, the first naming the photo file, and the strip gains two children.
		click (screen, R.id.Txt_OralMirrorPhoto);
		camera.pressButton (1, 1);
		settle ();
		List<String> got = heard.take ();
		assertEquals (2, got.size ());
		// The regex keeps the text between "photo, " and the closing ", )", which must be a
		// non-empty file under root/images ending in .jpg.
		String photo = got.get (0).replaceAll ("onOralMirrorMessage\\(photo, (.*), \\)", "$1");
		assertTrue (photo, photo.startsWith (root + "/images/") && photo.endsWith (".jpg"));
		assertTrue (new File (photo).length () > 0);
		LinearLayout strip = screen.findViewById (R.id.layout_show_videophoto);
		assertEquals (2, strip.getChildCount ());

		TextView record = screen.findViewById (R.id.Txt_OralMirrorRecord);
		click (screen, R.id.Txt_OralMirrorRecord);
		assertEquals ("录像中", record.getText ().toString ());
		assertEquals (View.VISIBLE, screen.findViewById (R.id.Chronometer_Timer).getVisibility ());
		// An NV21 frame at 1280x720 holds 1280 * 720 * 3 / 2 = 1382400 bytes; two of them are
		// delivered while recording.
		byte[] frame = new byte[1280 * 720 * 3 / 2];
		camera.deliverFrame (frame);
		camera.deliverFrame (frame);
		// no leaving and no upload while recording
		click (screen, R.id.Txt_Quit_usb);
		// Quitting is refused with a toast while recording, and upload reports nothing.
		assertEquals ("请先停止录像", ShadowToast.getTextOfLatestToast ());
		assertFalse (screen.isFinishing ());
		click (screen, R.id.Txt_UpLoad);
		assertEquals (List.of (), heard.take ());

		// Stopping restores the label and reports the video once; the file is exactly 2 * 1382400
		// = 2764800 bytes, so each delivered frame's bytes are written as they came.
		click (screen, R.id.Txt_OralMirrorRecord);
		assertEquals ("录像", record.getText ().toString ());
		got = heard.take ();
		assertEquals (1, got.size ());
		String video = got.get (0).replaceAll ("onOralMirrorMessage\\(video, (.*), .*\\)", "$1");
		assertTrue (video, video.startsWith (root + "/videos/") && video.endsWith (".mp4"));
		assertEquals (2 * frame.length, new File (video).length ());
		assertEquals (3, strip.getChildCount ());

		// the thumbnails open the players
		strip.getChildAt (0).performClick ();
		// Child 0 opens the image player with the photo's path, and child 2 opens the video player
		// with the video's path.
		Intent play = shadowOf (screen).getNextStartedActivity ();
		assertEquals (ImagePlayActivity.class.getName (), play.getComponent ().getClassName ());
		assertEquals (photo, play.getStringExtra ("ImagePath"));
		strip.getChildAt (2).performClick ();
		play = shadowOf (screen).getNextStartedActivity ();
		assertEquals (VideoPlayActivity.class.getName (), play.getComponent ().getClassName ());
		assertEquals (video, play.getStringExtra ("VideoPath"));

		// Once recording has stopped, upload reports UpLoad with empty arguments, and quitting
		// then finishes the screen.
		click (screen, R.id.Txt_UpLoad);
		assertEquals (List.of ("onOralMirrorMessage(UpLoad, , )"), heard.take ());
		click (screen, R.id.Txt_Quit_usb);
		assertTrue (screen.isFinishing ());
	}

	@Test
	public void meetingSendsTheCameraFramesAsTheCustomVideo ()
	{
		Meeting m = new Meeting ("13800000062");
		QualerexVideoMeeting sdk = QualerexVideoMeeting.getInstance ();
		// Meeting mode with an empty root shows the meeting toolbar.
		UsbCameraActivity screen = open (m, true, "").get ();
		assertEquals (View.VISIBLE, screen.findViewById (R.id.bottom_tool_usb).getVisibility ());
		// CustomVideoId is -1 when no custom video is registered, as the exit check shows; here it
		// names a video called BrileTixUVCCamera that is also this user's default video, and this
		// user is the main video.
		short custom = YunWuHelper.getInstance ().CustomVideoId;
		assertTrue (custom >= 0);
		String name = "";
		for (UsrVideoInfo info : sdk.getAllVideoInfo (m.me))
			if (info.videoID == custom)
				name = info.videoName;
		assertEquals ("BrileTixUVCCamera", name);
		assertEquals (custom, sdk.getDefaultVideo (m.me));
		assertEquals (m.me, sdk.getMainVideo ());

		// an NV21 frame: Y plane, then V,U pairs; the meeting gets it as I420 (Y, all U, all V)
		int w = YunWuContent.UsbPreviewSizeWidth, h = YunWuContent.UsbPreviewSizeHeight;
		// Each chroma pair is set to 'V' then 'U'; the Y plane stays zero.
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int i = w * h; i < nv21.length; i += 2) {
			nv21[i] = 'V';
			nv21[i + 1] = 'U';
		}
		camera.deliverFrame (nv21);
		settle ();
		VideoFrame got = sdk.getVideoImg (new UsrVideoId (m.me, custom));
		assertNotNull (got);
		// In I420 the U plane starts at w * h and holds w * h / 4 bytes, so its first and last
		// bytes are 'U' and V starts right after; for a 640x480 frame U spans 307200 to 383999 and
		// V starts at 384000.
		assertEquals ('U', got.dat[w * h]);
		assertEquals ('U', got.dat[w * h + w * h / 4 - 1]);
		assertEquals ('V', got.dat[w * h + w * h / 4]);

		// The microphone button closes this user's audio.
		click (screen, R.id.Img_MainPageMicroPhone_usb);
		assertEquals (com.qualerex.cloudroomvideosdk.model.ASTATUS.ACLOSE, sdk.getAudioStatus (m.me));
		// Exit asks for confirmation; the positive button leaves the meeting, resets CustomVideoId
		// to -1 and finishes the screen.
		click (screen, R.id.Img_Exit_usb);
		android.app.AlertDialog exit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog ();
		exit.getButton (android.app.AlertDialog.BUTTON_POSITIVE).performClick ();
		settle ();
		assertFalse (sdk.isUserInMeeting (m.me));
		assertEquals (-1, YunWuHelper.getInstance ().CustomVideoId);
		assertTrue (screen.isFinishing ());
	}

	@Test
	public void meetingScreenShowsAPluggedCameraAsItsVideo ()
	{
		Meeting m = new Meeting ("13800000063");
		// A camera offering one 1280x720 size is plugged in before the ordinary meeting screen is
		// joined, and 300 ms of looper time let the screen open it.
		UVCCameraHelper.plugIn (Shadow.newInstanceOf (UsbDevice.class), new Size (1280, 720));
		com.briletix.yunwulibrary.YunWuMeetingActivity screen = m.join (m.pswd, true, null).get ();
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (300));
		QualerexVideoMeeting sdk = QualerexVideoMeeting.getInstance ();
		short custom = YunWuHelper.getInstance ().CustomVideoId;
		assertTrue (camera.isCameraOpened ());
		assertTrue (custom >= 0);
		assertEquals (custom, sdk.getDefaultVideo (m.me));
		// A frame of the offered size produces an image for the custom video.
		camera.deliverFrame (new byte[1280 * 720 * 3 / 2]);
		settle ();
		assertNotNull (sdk.getVideoImg (new UsrVideoId (m.me, custom)));

		// unplugged: back to the phone's camera
		UVCCameraHelper.unplug ();
		// After unplug the custom video id is back to -1 and the USB camera view is hidden.
		settle ();
		assertEquals (-1, YunWuHelper.getInstance ().CustomVideoId);
		assertEquals (View.GONE, screen.findViewById (R.id.usb_camera_view).getVisibility ());
	}
}
