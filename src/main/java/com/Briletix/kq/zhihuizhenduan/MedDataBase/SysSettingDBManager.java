/*
 * Stores named settings in the SysSet table through the shared AppContent.SQLiteDatabaseConnect
 * handle. Add, update and delete by model work on the numeric ID, while ExecUpdateql,
 * ExecAddAndUpdatesql and CheckKeyExist work on SetName. The two select methods map the results of
 * caller-built SQL into SysSettingModel objects.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.ContentValues;
import android.database.Cursor;

import com.briletix.kq.zhihuizhenduan.common.AppContent;

import java.util.ArrayList;
import java.util.List;

public class SysSettingDBManager {

    //添加-系统设置
    public static void SysSettingAdd(SysSettingModel sysSettingModel) {
        ContentValues cv = new ContentValues();
        cv.put("SetName", sysSettingModel.SetName);
        cv.put("SetValue", sysSettingModel.SetValue);
        cv.put("Explain", sysSettingModel.Explain);
        // The row ID returned by insert is not passed on, so the caller gets no result from this
        // method.
        AppContent.SQLiteDatabaseConnect.insert("SysSet", null, cv);
    }

    /**
     * Deletes by ID only and ignores the other fields; a null ID is turned into the text "null"
     * for the match.
     */
    public static void SysSettingDelete(SysSettingModel sysSettingModel) {
        //创建条件对象
        String[] args = {String.valueOf(sysSettingModel.ID)};
        //执行删除
        AppContent.SQLiteDatabaseConnect.delete("SysSet","ID=?", args);
    }

    public static void SysSettingUpdate(SysSettingModel sysSettingModel) {
        ContentValues cv = new ContentValues();
        // ID is written back with its current value, so the row keeps its ID while the other three
        // columns are replaced, with null wherever a field is unset.
        cv.put("ID", sysSettingModel.ID);
        cv.put("SetName", sysSettingModel.SetName);
        cv.put("SetValue", sysSettingModel.SetValue);
        cv.put("Explain", sysSettingModel.Explain);
        //修改条件
        String[] whereArgs = {String.valueOf(sysSettingModel.ID)};
        AppContent.SQLiteDatabaseConnect.update("SysSet", cv, "ID=?", whereArgs);
    }
    public static boolean ExecUpdateql(String SetName,String SetValue) {
        boolean b=false;
        try {
            // Changes every row with this SetName. If none exists nothing is written, yet the
            // method still returns true, since execSQL reports no row count.
            AppContent.SQLiteDatabaseConnect.execSQL("update SysSet set SetValue=?  where SetName=?",
                    new Object[]{String.valueOf(SetValue), String.valueOf(SetName)});
            b=true;
        } catch (Exception e) {
        }
        return b;
    }
    public static boolean ExecAddAndUpdatesql(String SetName,String SetValue) {
        boolean b=false;
        try {
            // Checks first, then writes: an existing name is updated in place, otherwise a new row
            // with an empty Explain is inserted. A false result means only that an exception was
            // thrown.
            if(CheckKeyExist(SetName)){
                //存在就update
                AppContent.SQLiteDatabaseConnect.execSQL("update SysSet set SetValue=?  where SetName=?",
                        new Object[]{String.valueOf(SetValue), String.valueOf(SetName)});
            }else {
                //不存在就add
                SysSettingModel sysSettingModel = new SysSettingModel();
                sysSettingModel.SetName = SetName;
                sysSettingModel.SetValue = SetValue;
                sysSettingModel.Explain = "";
                SysSettingAdd(sysSettingModel);
            }
            b=true;
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 检查系统缓存键值是否存在
     * @param SetName 键值
     * @return 该键对应的数据是否存在
     */
    public static boolean CheckKeyExist(String SetName){
        boolean blnReturn=false;
        try {
            String sql0 = " select * from  SysSet  where SetName=?";
            Cursor cursor = AppContent.SQLiteDatabaseConnect.rawQuery(sql0, new String[]{String.valueOf(SetName)});
            if (cursor != null && cursor.getCount() > 0) {
                blnReturn=true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return blnReturn;
    }

    public static SysSettingModel SysSettingSelect(String sql) {
        Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery(sql, null);
        SysSettingModel re = null;
        // Only the first row is mapped, and with no rows the method returns null. The query must
        // return the ID, SetName, SetValue and Explain columns.
        if (c.moveToFirst()) {
            re=new SysSettingModel();
            re.ID = c.getInt(c.getColumnIndex("ID"));
            re.SetName = c.getString(c.getColumnIndex("SetName"));
            re.SetValue = c.getString(c.getColumnIndex("SetValue"));
            re.Explain = c.getString(c.getColumnIndex("Explain"));
        }
        c.close();
        return re;
    }

    public static List<SysSettingModel> SysSettingSelectArr(String sql) {
        List<SysSettingModel> list = new ArrayList<>();
        try {
            Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery(sql, null);
            while (c.moveToNext()){
                SysSettingModel re=new SysSettingModel();
                re.ID = c.getInt(c.getColumnIndex("ID"));
                re.SetName = c.getString(c.getColumnIndex("SetName"));
                re.SetValue = c.getString(c.getColumnIndex("SetValue"));
                re.Explain = c.getString(c.getColumnIndex("Explain"));
                list.add(re);
            }
            c.close();
        }catch (Exception e){
            System.out.println("ex=" + e.toString());
        }
        return list;
    }
}
