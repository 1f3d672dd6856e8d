/*
 * Reads and writes rows of the BHosCheckESDetail table through the shared handle in
 * AppContent.SQLiteDatabaseConnect, which must be open first;
 * MedSQLiteDataBaseManager.LoadDatabase sets it. Rows are inserted from a GroupDataModel. Update,
 * delete and existence checks then find rows by AiProbability, BHESD2 and BHESD3 together, not by
 * ID. The select methods run SQL built by the caller and map each cursor row back into a
 * GroupDataModel or, in one method, into plain AiProbability strings.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.ContentValues;
import android.database.Cursor;

import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.medcareutils.TimeTool;

import java.util.ArrayList;
import java.util.List;

public class GroupDBManager {

    /*添加组数据*/
    public static Long GroupDataAdd(GroupDataModel groupDataModel) {
        ContentValues cv = new ContentValues();
        // CrtDate and UpdDate each come from their own GetCurrentTime call, so a new row starts
        // with both stamps set to the insert time.
        cv.put("CrtDate", TimeTool.GetCurrentTime());
        cv.put("UpdDate", TimeTool.GetCurrentTime());
        cv.put("BHosCheckESID", groupDataModel.BHosCheckESID);
        cv.put("PatientID", groupDataModel.PatientID);
        cv.put("AccessNO", groupDataModel.AccessNO);
        cv.put("State", groupDataModel.State);
        cv.put("FileType", groupDataModel.FileType);
        cv.put("FilePath", groupDataModel.FilePath);
        cv.put("AiPosition", groupDataModel.AiPosition);
        cv.put("AiCode", groupDataModel.AiCode);
        cv.put("AiProbability", groupDataModel.AiProbability);
        cv.put("IsShowAI", groupDataModel.IsShowAI);
        cv.put("IsDelete", groupDataModel.IsDelete);
        cv.put("BHESD1", groupDataModel.BHESD1);
        cv.put("BHESD2", groupDataModel.BHESD2);
        cv.put("BHESD3", groupDataModel.BHESD3);
        cv.put("BHESD4", groupDataModel.BHESD4);
        // Returns the new row ID from SQLiteDatabase.insert, which gives -1 when the insert fails
        // instead of throwing.
        Long lngReturn = AppContent.SQLiteDatabaseConnect.insert("BHosCheckESDetail", null, cv);
        return lngReturn;
    }

    /**
     * 删除组数据
     *
     * @param groupDataModel 需要删除的组数据
     * @return 删除的行数
     */
    public static int GroupDataDelete(GroupDataModel groupDataModel){
        // Each key part goes through String.valueOf, so a null field becomes the text "null" and
        // matches only rows that store that text, never rows holding SQL NULL.
        String[] args = {String.valueOf(groupDataModel.AiProbability), String.valueOf(groupDataModel.BHESD2),String.valueOf(groupDataModel.BHESD3)};
        // Every row that shares all three values is removed, so duplicates of one key are deleted
        // together and the returned count can be above one.
        int result= AppContent.SQLiteDatabaseConnect.delete("BHosCheckESDetail","AiProbability=? and BHESD2=? and BHESD3=?", args);
        return result;
    }

    /**
     * 修改组数据
     *
     * @param strAiProbability 新的 AiProbability 值
     * @param groupDataModel 用于定位需要修改的组数据
     * @return 修改的行数
     */
    public static int GroupDataUpdate(String strAiProbability,GroupDataModel groupDataModel){
        ContentValues cv = new ContentValues();
        // Only AiProbability changes, but it is also part of the match key. After this call the
        // old model no longer finds the row, and later lookups must use strAiProbability in its
        // place.
        cv.put("AiProbability", strAiProbability);
        //修改条件
        String[] whereArgs = {String.valueOf(groupDataModel.AiProbability),String.valueOf(groupDataModel.BHESD2),String.valueOf(groupDataModel.BHESD3)};
        return AppContent.SQLiteDatabaseConnect.update("BHosCheckESDetail", cv, "AiProbability=? and BHESD2=? and BHESD3=?", whereArgs);
    }

    /*
     *
     * 查询 GroupDataModel 的单条数据，无结果时返回 null
     * @param  sql  查询字符串
     *
     * */
    public static GroupDataModel GroupDataSelect(String sql) {
        GroupDataModel reGroupDataModel = null;
        // The query must return every column read below, for example select * from
        // BHosCheckESDetail. A missing name makes getColumnIndex return -1, and the getter then
        // fails.
        Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery(sql, null);
        // Only the first row is mapped; any further rows are ignored, and an empty result makes
        // the method return null.
        if (c.moveToFirst()) {
            reGroupDataModel=new GroupDataModel();
            // ID and BHosCheckESID are read as int and boxed into Long through a string round
            // trip.
            reGroupDataModel.ID = Long.parseLong(String.valueOf(c.getInt(c.getColumnIndex("ID"))));
            reGroupDataModel.CrtDate = c.getString(c.getColumnIndex("CrtDate"));
            reGroupDataModel.UpdDate = c.getString(c.getColumnIndex("UpdDate"));
            reGroupDataModel.BHosCheckESID = Long.parseLong(String.valueOf(c.getInt(c.getColumnIndex("BHosCheckESID"))));
            reGroupDataModel.PatientID = c.getString(c.getColumnIndex("PatientID"));
            reGroupDataModel.AccessNO = c.getString(c.getColumnIndex("AccessNO"));
            reGroupDataModel.State = c.getString(c.getColumnIndex("State"));
            reGroupDataModel.FileType = c.getString(c.getColumnIndex("FileType"));
            reGroupDataModel.FilePath = c.getString(c.getColumnIndex("FilePath"));
            reGroupDataModel.AiPosition = c.getString(c.getColumnIndex("AiPosition"));
            reGroupDataModel.AiCode = c.getInt(c.getColumnIndex("AiCode"));
            reGroupDataModel.AiProbability = c.getString(c.getColumnIndex("AiProbability"));
            reGroupDataModel.IsShowAI = c.getString(c.getColumnIndex("IsShowAI"));
            reGroupDataModel.IsDelete = c.getString(c.getColumnIndex("IsDelete"));
            reGroupDataModel.BHESD1 = c.getString(c.getColumnIndex("BHESD1"));
            reGroupDataModel.BHESD2 = c.getString(c.getColumnIndex("BHESD2"));
            reGroupDataModel.BHESD3 = c.getString(c.getColumnIndex("BHESD3"));
            reGroupDataModel.BHESD4 = c.getString(c.getColumnIndex("BHESD4"));
        }
        // The cursor can be closed here because the model holds only values already read from it.
        c.close();
        return reGroupDataModel;
    }

    /*
     *
     * 查询 GroupDataModel 的数组数据
     * @param  sql  查询字符串
     *
     * */
    public static List<GroupDataModel> GroupDataSelectArr(String sql) {
        Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery(sql,null);
        List<GroupDataModel> list = new ArrayList<GroupDataModel>();
        // moveToNext starts before the first row, so the loop visits each row once; with no rows
        // the result is an empty list, never null.
        while (c.moveToNext()){
            GroupDataModel reGroupDataModel=new GroupDataModel();
            reGroupDataModel.ID = Long.parseLong(String.valueOf(c.getInt(c.getColumnIndex("ID"))));
            reGroupDataModel.CrtDate = c.getString(c.getColumnIndex("CrtDate"));
            reGroupDataModel.UpdDate = c.getString(c.getColumnIndex("UpdDate"));
            reGroupDataModel.BHosCheckESID = Long.parseLong(String.valueOf(c.getInt(c.getColumnIndex("BHosCheckESID"))));
            reGroupDataModel.PatientID = c.getString(c.getColumnIndex("PatientID"));
            reGroupDataModel.AccessNO = c.getString(c.getColumnIndex("AccessNO"));
            reGroupDataModel.State = c.getString(c.getColumnIndex("State"));
            reGroupDataModel.FileType = c.getString(c.getColumnIndex("FileType"));
            reGroupDataModel.FilePath = c.getString(c.getColumnIndex("FilePath"));
            reGroupDataModel.AiPosition = c.getString(c.getColumnIndex("AiPosition"));
            reGroupDataModel.AiCode = c.getInt(c.getColumnIndex("AiCode"));
            reGroupDataModel.AiProbability = c.getString(c.getColumnIndex("AiProbability"));
            reGroupDataModel.IsShowAI = c.getString(c.getColumnIndex("IsShowAI"));
            reGroupDataModel.IsDelete = c.getString(c.getColumnIndex("IsDelete"));
            reGroupDataModel.BHESD1 = c.getString(c.getColumnIndex("BHESD1"));
            reGroupDataModel.BHESD2 = c.getString(c.getColumnIndex("BHESD2"));
            reGroupDataModel.BHESD3 = c.getString(c.getColumnIndex("BHESD3"));
            reGroupDataModel.BHESD4 = c.getString(c.getColumnIndex("BHESD4"));
            list.add(reGroupDataModel);
        }
        c.close();
        return list;
    }

    /*
     *
     * 查询结果中 AiProbability 字段的列表
     * @param  sql  查询字符串
     *
     * */
    public static List<String> GroupDataSelectStrArr(String sql) {
        Cursor c = AppContent.SQLiteDatabaseConnect.rawQuery(sql, null);
        List<String> list = new ArrayList<String>();
        while (c.moveToNext()){
            // Only the AiProbability column is read, so the query may select just that column; the
            // list gets one entry per row, in query order.
            String reString= c.getString(c.getColumnIndex("AiProbability"));
            list.add(reString);
        }
        c.close();
        return list;
    }

    /**
     * 检查 Group 某一键对应数据是否存在
     *
     * @param AiProbability 键值
     * @param BHESD2      键值
     * @param BHESD3      键值
     * @return 该键对应的数据是否存在
     */
    public static boolean CheckKeyExist(String AiProbability,String BHESD2,String BHESD3) {
        boolean blnReturn = false;
        try {
            // Uses the same three-column match as GroupDataDelete and GroupDataUpdate, so a true
            // result means those calls would affect at least one row.
            String sql0 = " select * from  BHosCheckESDetail  where AiProbability=? and BHESD2=? and BHESD3=?";
            String[] args = {String.valueOf(AiProbability), String.valueOf(BHESD2), String.valueOf(BHESD3)};
            Cursor cursor = AppContent.SQLiteDatabaseConnect.rawQuery(sql0, args);
            if (cursor != null && cursor.getCount() > 0) {
                blnReturn = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blnReturn;
    }
}
