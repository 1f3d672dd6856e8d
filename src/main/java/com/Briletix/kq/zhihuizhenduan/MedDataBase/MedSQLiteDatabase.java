/*
 * Manages the app's SQLite file under PathTool.GetDBPath. On first run it seeds the file from a
 * bundled raw resource, then opens it. It upgrades the schema from the database.json asset and
 * copies the file into a backup folder. The upgrade compares the JSON Version with the database's
 * stored version and only adds missing tables and columns. Backups are named with
 * TimeTool.GetCurrentData and pruned to AppSet.MaxBackUpCount files.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.gson.Gson;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.medcareutils.FileComparatorTime;
import com.briletix.medcareutils.FileUtils;
import com.briletix.medcareutils.PathTool;
import com.briletix.medcareutils.StringTool;
import com.briletix.medcareutils.TimeTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedSQLiteDatabase {
    private Context mcontext;
    /**
     * File name shared by openDatabase and GetDatabasePath; backup copies use the same name with
     * TimeTool.GetCurrentData inserted.
     */
    private final String DATABASE_FILENAME = AppSet.ApkName + ".db3";

    public MedSQLiteDatabase(Context context) {
        this.mcontext = context;
    }

    /**
     * 加载数据库
     *
     * @return 打开的数据库，失败时为 null
     */
    public SQLiteDatabase openDatabase() {
        try {
            String databaseFilename = PathTool.GetDBPath() + DATABASE_FILENAME;
            //目录不存在即创建
            File dir = new File(PathTool.GetDBPath());
            if (!dir.exists()) {
                boolean result = dir.mkdirs();
                System.out.println(result);
            }
            // The raw resource is copied only when no file exists yet, so an existing database and
            // its data are never overwritten here.
            if (!(new File(databaseFilename)).exists()) {
                //如果数据库文件不存在，
                InputStream is = this.mcontext.getResources()
                        .openRawResource(R.raw.meetingworkstation);
                FileOutputStream fos = new FileOutputStream(databaseFilename);
                byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop, and each pass writes only
                // the count bytes actually read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            SQLiteDatabase sQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
            return sQLiteDatabase;
        } catch (Exception exception) {
            // Any failure, such as a directory that can't be created or a failed copy, makes the
            // method return null, which LoadDatabase turns into a toast.
            System.out.println("ex=" + exception.toString());
        }
        return null;
    }

    /**
     * 获取数据库的存储目录
     *
     * @return 数据库文件的完整路径
     */
    public String GetDatabasePath() {
        return PathTool.GetDBPath() + DATABASE_FILENAME;
    }

    public Boolean UpdateDataBase(SQLiteDatabase dataBase) {
        try {
            //本地数据库版本号
            int locVersionNum = dataBase.getVersion();
            //获取本地数据库结构和版本号
            String strjson = FileUtils.ReadAssetsJsonFile("database.json", this.mcontext);
            Gson gson = new Gson();
            DataBaseJsonModel databaseJsonModel = gson.fromJson(strjson, DataBaseJsonModel.class);
            // Upgrades only when the JSON is newer. A local version of 3 with JSON Version 5 runs
            // the steps below, while local 5 with JSON 5, or local 6 with JSON 5, skips them.
            if (databaseJsonModel != null && databaseJsonModel.Version > locVersionNum) {
                //1.获取本地数据库现有表
                List<String> tablelist = GetNAllTables(dataBase);
                //2.对比新版本数据库
                for (int x = 0; x < databaseJsonModel.Tables.size(); x++) {
                    String strTableName = databaseJsonModel.Tables.get(x).TableName;
                    // A table missing locally is created by running its CrSql after Base64
                    // decoding; a table already present gets column checks instead.
                    if (tablelist.contains(strTableName)) {
                        //2.1如果本地表存在，读表的字段进行对比
                        List<String> colist = GetableColumn(dataBase, strTableName);
                        //3.进行字段对比,不存在该字段则新增
                        for (int c = 0; c < databaseJsonModel.Tables.get(x).Columns.size(); c++) {
                            String strColumnName = databaseJsonModel.Tables.get(x).Columns.get(c).ColumnName;
                            if (!colist.contains(strColumnName)) {
                                // Columns are only ever added, never dropped or retyped, and a
                                // column already present is skipped, so a rerun adds nothing
                                // twice.
                                dataBase.execSQL(" alter table " + strTableName + " add " + strColumnName + " " + databaseJsonModel.Tables.get(x).Columns.get(c).ColumnType);
                            }
                        }
                    } else {
                        //2.2如果不存在则创建表
                        dataBase.execSQL(StringTool.ByteArrayToString(Base64.decode(databaseJsonModel.Tables.get(x).CrSql, Base64.DEFAULT)));
                    }
                }
                // The version is stored last. If any statement throws, the version stays old and
                // the whole comparison reruns on the next load, skipping what was already added.
                dataBase.setVersion(databaseJsonModel.Version);
            }
        } catch (Exception e) {
            // Any exception ends the upgrade and is reported only as false, and LoadDatabase does
            // not check the result.
            return false;
        }
        return true;
    }

    /**
     * 数据库备份
     */
    public void DataBaseBackUp() {
        File dirBackup = new File(PathTool.GetDBBackUpPath());
        if (!dirBackup.exists()) {
            dirBackup.mkdirs();
        }
        File fileOld = new File(GetDatabasePath());
        // The name depends on TimeTool.GetCurrentData, and an existing backup with the same name
        // is deleted and replaced below.
        String databaseFilename = AppSet.ApkName + TimeTool.GetCurrentData() + ".db3";
        File fileBack = new File(PathTool.GetDBBackUpPath() + databaseFilename);
        if (!fileOld.exists()) {
            return;
        }
        if (fileBack.exists()) {
            fileBack.delete();
        }
        FileChannel fcInput = null; //读取通道
        FileChannel fcOutput = null;//写入通道
        try {
            fcInput = new FileInputStream(fileOld).getChannel();
            fcOutput = new FileOutputStream(fileBack).getChannel();
            long count = fcInput.size();
            //调用transferTo方法复制文件
            fcInput.transferTo(0, count, fcOutput);
        } catch (Exception ex) {
            // A failed copy is logged to the Log table, and pruning still runs afterwards.
            LogManager.SaveLog(ex.toString());
            ex.printStackTrace();
        } finally {
            try {
                if (fcInput != null) fcInput.close();
            } catch (Exception ex) {
            }
            try {
                if (fcOutput != null) fcOutput.close();
            } catch (Exception ex) {
            }
        }
        try {
            File[] fileList = dirBackup.listFiles();
            // Counts every file in the backup folder; if listFiles returns null, the resulting
            // exception is caught and logged below.
            if (fileList.length > AppSet.MaxBackUpCount) {
                //需要删除超出的部分
                List<File> listFiles = new ArrayList<File>();
                for (int x = 0; x < fileList.length; x++) {
                    listFiles.add(fileList[x]);
                }
                Collections.sort(listFiles, new FileComparatorTime());
                // After sorting with FileComparatorTime, files are deleted from the end of the
                // list until MaxBackUpCount entries remain. With a limit of 7 and 9 files, the
                // last two in sorted order are removed.
                while (listFiles.size() > AppSet.MaxBackUpCount) {
                    listFiles.get(listFiles.size() - 1).delete();
                    listFiles.remove(listFiles.size() - 1);
                }
            }
        } catch (Exception e) {
            LogManager.SaveLog("删除备份数据库失败：" + e.toString());
        }

    }

    /**
     * 获取所有表
     *
     * @param dataBase 数据库
     * @return 表名列表
     */
    public List<String> GetNAllTables(SQLiteDatabase dataBase) {
        List<String> listreturn = new ArrayList<String>();
        //获取所有表
        Cursor cursor = dataBase.rawQuery("select * from sqlite_master where type='table' order by name", null);
        while (cursor.moveToNext()) {
            listreturn.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return listreturn;
    }

    /**
     * 获取表字段
     *
     * @param dataBase 数据库
     * @param strTable 表名
     * @return 字段名列表
     */
    public List<String> GetableColumn(SQLiteDatabase dataBase, String strTable) {
        List<String> listreturn = new ArrayList<String>();
        //获取表的所有字段
        Cursor cursor = dataBase.rawQuery(" PRAGMA table_info ('" + strTable + "') ", null);
        while (cursor.moveToNext()) {
            listreturn.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return listreturn;
    }
}
