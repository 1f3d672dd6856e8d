/*
 * Holds process-wide mutable statics, namely WKIP, the workstation id (empty by default) and a
 * local SQLite connection.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.database.sqlite.SQLiteDatabase;

/**
 * 系统使用常量参数
 *
 */
public class AppContent {

    public static String WKIP;
    /**
     * 医生工作站ID
     */
    public static String WorkStatonJid = "";

    /**
     * 本地数据库连接
     */
    public static SQLiteDatabase SQLiteDatabaseConnect;
}
