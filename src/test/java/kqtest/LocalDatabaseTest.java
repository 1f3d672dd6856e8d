/*
 * Exercises the local SQLite layer: static manager classes that read and write through the shared
 * connection AppContent.SQLiteDatabaseConnect, which MedSQLiteDataBaseManager.LoadDatabase opens.
 * Before each test, Kq.reset runs and the database is loaded again. The tests cover settings rows,
 * check rows and their detail rows, the Log table that LogUtil writes, the schema upgrade of an
 * older file, and the pruning of dated backup copies.
 */
package kqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.briletix.kq.zhihuizhenduan.MedDataBase.FileDBManager;
import com.briletix.kq.zhihuizhenduan.MedDataBase.FileDataModel;
import com.briletix.kq.zhihuizhenduan.MedDataBase.GroupDBManager;
import com.briletix.kq.zhihuizhenduan.MedDataBase.GroupDataModel;
import com.briletix.kq.zhihuizhenduan.MedDataBase.MedSQLiteDataBaseManager;
import com.briletix.kq.zhihuizhenduan.MedDataBase.MedSQLiteDatabase;
import com.briletix.kq.zhihuizhenduan.MedDataBase.SysSettingDBManager;
import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.kq.zhihuizhenduan.common.LogUtil;
import com.briletix.medcareutils.PathTool;
import com.briletix.medcareutils.TimeTool;
import host.HostRunner;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The local database API of the hybrid app, on the database StartActivity loads. */
@RunWith(HostRunner.class)
public class LocalDatabaseTest {
	@Before
	public void setUp ()
	{
		Kq.reset ();
		// LoadDatabase sets AppContent.SQLiteDatabaseConnect, which the managers and LogUtil use,
		// and starts the backup that the last test waits for.
		MedSQLiteDataBaseManager.Instance ().LoadDatabase (RuntimeEnvironment.getApplication ());
	}

	@Test
	public void settingsAreAddedUpdatedAndRead ()
	{
		assertFalse (SysSettingDBManager.CheckKeyExist ("IsToOMS"));
		// ExecAddAndUpdatesql inserts a key that is missing and updates one that exists, so the
		// second call leaves a single row holding F.
		assertTrue (SysSettingDBManager.ExecAddAndUpdatesql ("IsToOMS", "T"));
		assertTrue (SysSettingDBManager.ExecAddAndUpdatesql ("IsToOMS", "F"));
		assertEquals (1, SysSettingDBManager.SysSettingSelectArr ("select * from SysSet").size ());
		assertEquals ("F", SysSettingDBManager.SysSettingSelect ("select * from SysSet where SetName='IsToOMS'").SetValue);
		// A query that matches no row gives null rather than an empty model.
		assertNull (SysSettingDBManager.SysSettingSelect ("select * from SysSet where SetName='none'"));
	}

	@Test
	public void checkAndDetailRowsAreWrittenAndRead ()
	{
		FileDataModel check = new FileDataModel ();
		check.PatientName = "Li";
		check.AccessNO = "A1";
		check.Age = 40;
		// IDCard is stored as a long; this value is larger than an int can hold, so reading it
		// back as the same Long shows that nothing was truncated.
		check.IDCard = 13800138000L;
		long id = FileDBManager.UploadFileAdd (check);
		// UploadStateUpdate picks rows by patient name, not by ID.
		FileDBManager.UploadStateUpdate ("Li", 1);
		List<FileDataModel> checks = FileDBManager.UploadFileSelectArr ("select * from BHosCheckES");
		assertEquals (1, checks.size ());
		assertEquals ((Long) id, checks.get (0).ID);
		assertEquals ((Integer) 1, checks.get (0).State);
		assertEquals ((Integer) 40, checks.get (0).Age);
		assertEquals ((Long) 13800138000L, checks.get (0).IDCard);
		// UploadFileSelect returns the query's row as a single model.
		assertEquals ((Long) 13800138000L, FileDBManager.UploadFileSelect ("select * from BHosCheckES").IDCard);

		GroupDataModel detail = new GroupDataModel ();
		detail.BHosCheckESID = id;
		detail.AiProbability = "0.9";
		detail.BHESD2 = "b2";
		detail.BHESD3 = "b3";
		detail.AiCode = 7;
		assertTrue (GroupDBManager.GroupDataAdd (detail) > 0);
		assertTrue (GroupDBManager.CheckKeyExist ("0.9", "b2", "b3"));
		// The update changes the stored probability to 0.5 and reports one row, so the old triple
		// of probability, BHESD2 and BHESD3 no longer matches.
		assertEquals (1, GroupDBManager.GroupDataUpdate ("0.5", detail));
		assertFalse (GroupDBManager.CheckKeyExist ("0.9", "b2", "b3"));
		GroupDataModel read = GroupDBManager.GroupDataSelect ("select * from BHosCheckESDetail");
		assertEquals ("0.5", read.AiProbability);
		assertEquals ((Long) id, read.BHosCheckESID);
		assertEquals ((Integer) 7, read.AiCode);
		// The model is set to the stored probability before the delete, which then removes one row
		// and leaves the table empty.
		detail.AiProbability = "0.5";
		assertEquals (1, GroupDBManager.GroupDataDelete (detail));
		assertTrue (GroupDBManager.GroupDataSelectArr ("select * from BHosCheckESDetail").isEmpty ());
	}

	@Test
	public void systemPrintlnWritesTheLogTable ()
	{
		LogUtil.SystemPrintln ("upload failed");
		try (Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery ("select CreateDate, Content from Log where Content=?", new String[] { "upload failed" })) {
			assertTrue (c.moveToFirst ());
			// CreateDate is stored as text in the form yyyy-MM-dd HH:mm:ss.
			assertTrue (c.getString (0).matches ("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void upgradeAddsMissingColumnsToAnOlderFile ()
	{
		// The shared connection is closed first so the file can be deleted and recreated with an
		// older schema: a SysSet table without its Explain column, and no other tables.
		AppContent.SQLiteDatabaseConnect.close ();
		MedSQLiteDatabase file = new MedSQLiteDatabase (RuntimeEnvironment.getApplication ());
		new File (file.GetDatabasePath ()).delete ();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase (file.GetDatabasePath (), null);
		old.execSQL ("create table SysSet (ID INTEGER PRIMARY KEY AUTOINCREMENT, SetName TEXT, SetValue TEXT)");
		old.close ();

		SQLiteDatabase db = file.openDatabase ();
		// UpdateDataBase appends the missing column after the existing ones, creates the missing
		// tables and sets the version to 1.
		assertTrue (file.UpdateDataBase (db));
		assertEquals (List.of ("ID", "SetName", "SetValue", "Explain"), file.GetableColumn (db, "SysSet"));
		assertTrue (file.GetNAllTables (db).containsAll (List.of ("Log", "BHosCheckES", "BHosCheckESDetail")));
		assertEquals (1, db.getVersion ());
		db.close ();
	}

	@Test
	public void backupKeepsTheThreeNewestCopies () throws Exception
	{
		File dir = new File (PathTool.GetDBBackUpPath ());
		// A backup is named by the fixed prefix, TimeTool's current date and the .db3 extension.
		File today = new File (dir, "ZhiHuiZhenDuan" + TimeTool.GetCurrentData () + ".db3");
		// Polls at most 500 times, 10 ms apart, which is about five seconds.
		for (int wait = 0; !today.exists () && wait < 500; wait++)
			Thread.sleep (10); // the backup thread that LoadDatabase started
		long now = System.currentTimeMillis ();
		for (int day = 1; day <= 4; day++) {
			File old = new File (dir, "ZhiHuiZhenDuan2020010" + day + ".db3");
			new FileOutputStream (old).close ();
			// Copy 1 is dated nine days back and copy 4 six days back, so among the old copies a
			// higher number is newer, and today's file is newest of all.
			old.setLastModified (now - (10 - day) * 86400000L);
		}
		// After this backup only three files remain: today's and old copies 3 and 4, while copies
		// 1 and 2, the earliest modified, are removed.
		new MedSQLiteDatabase (RuntimeEnvironment.getApplication ()).DataBaseBackUp ();
		String[] left = dir.list ();
		// dir.list has no guaranteed order, so the names are sorted before they are compared.
		Arrays.sort (left);
		assertEquals (List.of ("ZhiHuiZhenDuan20200103.db3", "ZhiHuiZhenDuan20200104.db3", today.getName ()),
			List.of (left));
	}
}
