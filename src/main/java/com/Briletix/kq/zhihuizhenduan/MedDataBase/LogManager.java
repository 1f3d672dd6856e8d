/*
 * Appends a timestamped message to the Log table, with Log1 and Log2 left empty. It skips the
 * write when no database is open and swallows insert errors, so callers inside catch blocks never
 * get a second exception.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.ContentValues;

import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.medcareutils.TimeTool;

public class LogManager {
    //添加异常记录
    public static void SaveLog(String strContent) {

        try {
            ContentValues cv = new ContentValues();
            cv.put("CreateDate", TimeTool.GetCurrentTime());
            cv.put("Content", strContent);
            cv.put("Log1", "");
            cv.put("Log2", "");
            if (AppContent.SQLiteDatabaseConnect != null) {
                AppContent.SQLiteDatabaseConnect.insert("Log", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
