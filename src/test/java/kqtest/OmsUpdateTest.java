/*
 * Drives the update check end to end against local OSS and OMS servers. The package bytes go into
 * the OSS bucket, the release is published on OMS, and the app's static endpoints and update
 * settings are set before MainActivity is built, since building it is what starts the check. The
 * offer popup is checked for the release note and the download prompt, and its positive button is
 * clicked. The install intent and the saved file are then compared with what was published.
 */
package kqtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.briletix.kq.zhihuizhenduan.MedOMS.BrileTixOMSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSConfig;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.MainActivity;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.WebSite;
import com.briletix.medcareutils.PathTool;
import host.HostRunner;
import java.nio.file.Files;
import java.nio.file.Paths;
import omsserver.OmsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import ossserver.OssServer;

/** The self-update check: started by MainActivity as IsToOMS says, asked of the OMS server, downloaded from OSS, installed. */
@RunWith(HostRunner.class)
public class OmsUpdateTest {
	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled () throws Exception
	{
		Kq.reset ();
		OssServer oss = OssServer.start ();
		OmsServer oms = OmsServer.start ();
		try {
			byte[] apk = "new package".getBytes ("UTF-8");
			// The object key must equal the path published on OMS in the next line, so the
			// download the app is told to make finds these bytes.
			oss.objects.put (OSSConfig.OMS_BUCKET_NAME + "/apk/ZhiHuiZhenDuan-1.10.apk", apk);
			oms.publish (BrileTixOMSHelper.appID, 9, "2", "1.10", "apk/ZhiHuiZhenDuan-1.10.apk", "修复拍照");
			// Both endpoints are static fields, so they must point at the local servers before the
			// activity is built; the finally block stops the servers but leaves these fields as
			// set.
			OSSConfig.OSS_ENDPOINT = oss.endpoint ();
			WebSite.OMSServer = oms.endpoint ();
			AppSet.IsCheckUpdate = true;
			AppSet.IsToOMS = "F";
			AppSet.AppVersion = "1.9";	// 1.10 is newer, though it sorts first as text

			Robolectric.buildActivity (MainActivity.class).setup ();
			Kq.await (() -> shadowOf (RuntimeEnvironment.getApplication ()).getLatestPopupWindow () != null);
			PopupWindow offer = shadowOf (RuntimeEnvironment.getApplication ()).getLatestPopupWindow ();
			View content = offer.getContentView ();
			// The popup's intro text must be the release note passed to publish, which shows the
			// offer was built from the OMS answer.
			assertEquals ("修复拍照", ((TextView) content.findViewById (R.id.PopwIntroduce)).getText ().toString ());
			assertEquals (RuntimeEnvironment.getApplication ().getString (R.string.NewDownload),
				((TextView) content.findViewById (R.id.PopwContent)).getText ().toString ());

			// Accepting the offer starts the download, and the installer intent is only looked for
			// after it, so the wait polls for a started activity.
			content.findViewById (R.id.PopwPositiveBtn).performClick ();
			Kq.await (() -> shadowOf (RuntimeEnvironment.getApplication ()).peekNextStartedActivity () != null);
			Intent install = shadowOf (RuntimeEnvironment.getApplication ()).getNextStartedActivity ();
			assertEquals (Intent.ACTION_VIEW, install.getAction ());
			assertEquals ("application/vnd.android.package-archive", install.getType ());
			// The data URI must come from this file provider authority and carry the read-grant
			// flag, as the package installer needs to open a content URI it does not own.
			assertEquals ("anyMed.AnyMed.fileProvider", install.getData ().getAuthority ());
			assertTrue ((install.getFlags () & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			// The file saved under PathTool.MSavePath with this fixed name must hold exactly the
			// bytes stored on OSS.
			assertArrayEquals (apk, Files.readAllBytes (Paths.get (PathTool.MSavePath, "ZhiHuiZhenDuan.apk")));
		} finally {
			oss.stop ();
			oms.stop ();
		}
	}
}
