/*
 * A single lazily created instance opens the app database and stores it in
 * AppContent.SQLiteDatabaseConnect for the other database classes. It then applies schema upgrades
 * and starts a background backup. LoadDatabase must run before any other database access.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.AppContent;

public class MedSQLiteDataBaseManager {
    private static MedSQLiteDataBaseManager mInstance = null;
    private MedSQLiteDatabase MedSQLite = null;

    public static MedSQLiteDataBaseManager Instance() {

        if (mInstance == null) {
            mInstance = new MedSQLiteDataBaseManager();
        }
        return mInstance;
    }

    /**
     * 空构造函数
     */
    private MedSQLiteDataBaseManager() {
    }

    /**
     * 加载初始化数据库
     *
     * @param context 要传入当前的Activity或者ApplicationContext
     */
    public void LoadDatabase(Context context) {
        //开始加载并初始化数据库
        MedSQLite = new MedSQLiteDatabase(context);
        SQLiteDatabase sQLiteDatabase = MedSQLite.openDatabase();
        if (sQLiteDatabase != null) {
            // The handle is shared before the upgrade runs, and the upgrade runs on this thread,
            // so the backup thread starts only after UpdateDataBase returns.
            AppContent.SQLiteDatabaseConnect = sQLiteDatabase;
            //更新数据库
            MedSQLite.UpdateDataBase(AppContent.SQLiteDatabaseConnect);
            //进行数据库备份
            new BackUpDataBaseThread().start();
        } else {
            // When opening fails, the shared handle is left as it was and the only report is a
            // short toast centered on screen.
            Toast toast = Toast.makeText(context, R.string.DatabaseFailed, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    //备份数据库线程
    public class BackUpDataBaseThread extends Thread {
        @Override
        public void run() {
            if (MedSQLite != null) {
                MedSQLite.DataBaseBackUp();
            }
        }
    }
}
