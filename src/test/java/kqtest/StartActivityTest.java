/*
 * Checks start-up: StartActivity requests camera, audio and media-image permissions, and only once
 * they are granted does it load the database, read settings into AppSet and AppContent, and start
 * MainActivity. A denial makes it ask again without going on. The static helpers skip non-activity
 * intents, build denial results and list the user tables of the shared connection. A small
 * BaseActivity subclass tests InitWindowDialog on its own.
 */
package kqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import com.briletix.kq.zhihuizhenduan.MedDataBase.MedSQLiteDataBaseManager;
import com.briletix.kq.zhihuizhenduan.MedDataBase.SysSettingDBManager;
import com.briletix.kq.zhihuizhenduan.activity.BaseActivity;
import com.briletix.kq.zhihuizhenduan.activity.MainActivity;
import com.briletix.kq.zhihuizhenduan.activity.StartActivity;
import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.CheckPermissionUtils;
import com.briletix.kq.zhihuizhenduan.common.MyApplication;
import host.HostRunner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(HostRunner.class)
public class StartActivityTest {
	/**
	 * The three runtime permissions StartActivity is expected to request, in the order it requests
	 * them.
	 */
	static final String[] PERMISSIONS = {
		android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_MEDIA_IMAGES };

	@Before
	public void setUp ()
	{
		Kq.reset ();
	}

	@Test
	public void grantedStartLoadsDatabaseReadsSettingsAndOpensMainActivity ()
	{
		Application app = RuntimeEnvironment.getApplication ();
		assertTrue (app instanceof MyApplication);
		// a database file from an earlier run is kept (not replaced by the raw copy) and its settings are read
		MedSQLiteDataBaseManager.Instance ().LoadDatabase (app);
		SysSettingDBManager.ExecAddAndUpdatesql ("IsToOMS", "T");
		// The connection is closed and cleared so StartActivity must open the file itself; the
		// IsToOMS value T written above is what shows the earlier file was reused.
		AppContent.SQLiteDatabaseConnect.close ();
		AppContent.SQLiteDatabaseConnect = null;

		shadowOf (app).grantPermissions (PERMISSIONS);
		StartActivity start = Robolectric.buildActivity (StartActivity.class).setup ().get ();

		Intent next = shadowOf (start).getNextStartedActivity ();
		assertEquals (MainActivity.class.getName (), next.getComponent ().getClassName ());
		// The flags must be exactly NEW_TASK and SINGLE_TOP, with no others.
		assertEquals (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags ());
		assertTrue (start.isFinishing ());
		assertEquals ("T", AppSet.IsToOMS);
		assertEquals ("1.0", AppSet.AppVersion);
		assertNotNull (AppContent.WKIP);
		// Table names are sorted, without sqlite internals and android_metadata, as tables() reads
		// them.
		assertEquals (List.of ("BHosCheckES", "BHosCheckESDetail", "Log", "SysSet"), tables ());
		assertEquals (1, AppContent.SQLiteDatabaseConnect.getVersion ());
	}

	@Test
	public void refusedPermissionsAreAskedForAgainUntilGranted ()
	{
		StartActivity start = Robolectric.buildActivity (StartActivity.class).setup ().get ();
		ShadowActivity.PermissionsRequest first = shadowOf (start).getLastRequestedPermission ();
		// Request code 100 is also the code this test passes back to onRequestPermissionsResult.
		assertEquals (100, first.requestCode);
		assertEquals (List.of (PERMISSIONS), List.of (first.requestedPermissions));
		// checkPermission returns the permissions still missing, which are all three before any
		// grant.
		assertEquals (3, CheckPermissionUtils.checkPermission (start).length);

		start.onRequestPermissionsResult (100, first.requestedPermissions, denied (first.requestedPermissions.length));
		// A new request object shows that the denial made the activity ask again.
		assertNotSame (first, shadowOf (start).getLastRequestedPermission ());
		assertNull (next (start));
		assertFalse (start.isFinishing ());
		// Without a grant the database is never opened.
		assertNull (AppContent.SQLiteDatabaseConnect);

		shadowOf (RuntimeEnvironment.getApplication ()).grantPermissions (PERMISSIONS);
		// new int[n] is all zeros, which is PERMISSION_GRANTED for every entry.
		start.onRequestPermissionsResult (100, first.requestedPermissions, new int[first.requestedPermissions.length]);
		assertEquals (MainActivity.class.getName (), next (start).getComponent ().getClassName ());
		// This test never stored a setting, and IsToOMS ends as F.
		assertEquals ("F", AppSet.IsToOMS);
	}

	/** A screen that sets its window up through InitWindowDialog before its content. */
	public static class DialogScreen extends BaseActivity {
		@Override
		protected void onCreate (Bundle savedInstanceState)
		{
			super.onCreate (savedInstanceState);
			// InitWindowDialog runs after super.onCreate and before setContentView, since window
			// features can no longer be changed once content is set.
			InitWindowDialog ();
			setContentView (new View (this));
		}
	}

	@Test
	public void initWindowDialogLeavesTheWindowWithoutAnActionBar ()
	{
		DialogScreen screen = Robolectric.buildActivity (DialogScreen.class).setup ().get ();
		// The framework id of the action bar container is looked up by name; a window without an
		// action bar has no view with that id.
		int bar = Resources.getSystem ().getIdentifier ("action_bar_container", "id", "android");
		assertNull (screen.getWindow ().getDecorView ().findViewById (bar));
	}

	/** The next activity started, past the system's permission dialogs. */
	static Intent next (StartActivity start)
	{
		Intent intent;
		// Keeps taking intents until one names a component class or none are left, in which case
		// null is returned.
		do
			intent = shadowOf (start).getNextStartedActivity ();
		while (intent != null && intent.getComponent () == null);
		return intent;
	}

	/**
	 * Builds n PERMISSION_DENIED entries to pass to onRequestPermissionsResult.
	 */
	static int[] denied (int n)
	{
		int[] results = new int[n];
		java.util.Arrays.fill (results, PackageManager.PERMISSION_DENIED);
		return results;
	}

	static List<String> tables ()
	{
		List<String> names = new ArrayList<> ();
		// Reads through the shared connection, so the database must already be loaded.
		try (Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery (
				"select name from sqlite_master where type='table' and name not like 'sqlite%' and name<>'android_metadata' order by name", null)) {
			while (c.moveToNext ())
				names.add (c.getString (0));
		}
		return names;
	}
}
