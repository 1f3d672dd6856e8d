/*
 * Reads and writes rows of the BHosCheckES table through the shared
 * AppContent.SQLiteDatabaseConnect, which must be open before any method is called. New rows start
 * with State 0 and IsDelete 0. The two update methods later change those flags for every row with
 * a given patient name and stamp UpdDate each time. The select methods run SQL supplied by the
 * caller and map the cursor into FileDataModel objects or strings, so that SQL must return the
 * columns they read. The write methods and CheckKeyExist catch exceptions, while the select
 * methods let them reach the caller.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.ContentValues;
import android.database.Cursor;

import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.medcareutils.TimeTool;

import java.util.ArrayList;
import java.util.List;

//文件数据库操作
public class FileDBManager {


    //程序文件
    public static final String TableName = "BHosCheckES";

    //#region 数据表操作


    /***图片上传添加
     * @param fileDataModel
     * @return
     */
    public static Long UploadFileAdd(FileDataModel fileDataModel) {
        try {
            ContentValues values = new ContentValues();
            // Both timestamps are set on insert, and only UpdDate changes on later updates.
            values.put("CrtDate", TimeTool.GetCurrentTime());
            values.put("UpdDate", TimeTool.GetCurrentTime());

            values.put("PatientName", fileDataModel.PatientName);
            values.put("AccessNO", fileDataModel.AccessNO);
            values.put("PatientID", fileDataModel.PatientID);
            values.put("Modality", fileDataModel.Modality);
            values.put("Gender", fileDataModel.Gender);
            // ContentValues stores a null Age or IDCard as SQL NULL.
            values.put("Age", fileDataModel.Age);
            values.put("IDCard", fileDataModel.IDCard);

            // New records start as not uploaded and not deleted.
            values.put("State", 0);
            values.put("IsDelete", 0);
            values.put("StudyDate", fileDataModel.StudyDate);

            // 返回结果
            return AppContent.SQLiteDatabaseConnect.insert(TableName, null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1L;
        }
    }


    //上传图片状态
    public static void UploadStateUpdate(String PatientName, int State) {
        try {
            ContentValues values = new ContentValues();
            values.put("UpdDate", TimeTool.GetCurrentTime());
            values.put("State", State);
            // String.valueOf turns a null name into the text null, which then matches only rows
            // holding that text.
            String[] Objects = new String[]{String.valueOf(PatientName)};
            // Every row whose PatientName equals the argument is updated, not just one record.
            AppContent.SQLiteDatabaseConnect.update(TableName, values, "PatientName=?", Objects);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //文件更新
    public static void FileStateUpdate(String PatientName, int IsDelete) {
        try {
            ContentValues values = new ContentValues();
            values.put("UpdDate", TimeTool.GetCurrentTime());
            values.put("IsDelete", IsDelete);
            String[] Objects = new String[]{String.valueOf(PatientName)};
            // As in UploadStateUpdate, all rows sharing the name get the new IsDelete value.
            AppContent.SQLiteDatabaseConnect.update(TableName, values, "PatientName=?", Objects);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /***查询数据集
     * @param sqlText
     * @return
     */
    public static FileDataModel UploadFileSelect(String sqlText) {
        // The SQL runs with no bound arguments, and getColumnIndex gives -1 for a column the query
        // does not return, so the query must return every column read below.
        Cursor cursor = AppContent.SQLiteDatabaseConnect.rawQuery(sqlText, null);
        // Returns on the first pass, so only the first row is read; Modality and StudyDate are not
        // filled here.
        while (cursor.moveToFirst()) {
            FileDataModel fileDataModel = new FileDataModel();
            // ID is read as an int and then widened to Long through its text form.
            fileDataModel.ID = Long.parseLong(String.valueOf(cursor.getInt(cursor.getColumnIndex("ID"))));
            fileDataModel.CrtDate = cursor.getString(cursor.getColumnIndex("CrtDate"));
            fileDataModel.UpdDate = cursor.getString(cursor.getColumnIndex("UpdDate"));

            fileDataModel.PatientName = cursor.getString(cursor.getColumnIndex("PatientName"));
            fileDataModel.AccessNO = cursor.getString(cursor.getColumnIndex("AccessNO"));
            fileDataModel.PatientID = cursor.getString(cursor.getColumnIndex("PatientID"));
            fileDataModel.Gender = cursor.getString(cursor.getColumnIndex("Gender"));
            fileDataModel.Age = cursor.getInt(cursor.getColumnIndex("Age"));
            fileDataModel.IDCard = cursor.getLong(cursor.getColumnIndex("IDCard"));

            fileDataModel.State = cursor.getInt(cursor.getColumnIndex("State"));
            fileDataModel.IsDelete = cursor.getInt(cursor.getColumnIndex("IsDelete"));
            // The cursor is closed before the early return, so it is not left open.
            cursor.close();
            return fileDataModel;
        }
        cursor.close();
        // An empty result gives null.
        return null;
    }

    public static List<FileDataModel> UploadFileSelectArr(String sqlText) {

        // The cursor starts before the first row, so moveToNext visits each row once; an empty
        // result gives an empty list.
        Cursor cursor = AppContent.SQLiteDatabaseConnect.rawQuery(sqlText, null);
        List<FileDataModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            FileDataModel fileDataModel = new FileDataModel();
            fileDataModel.ID = Long.parseLong(String.valueOf(cursor.getInt(cursor.getColumnIndex("ID"))));
            fileDataModel.CrtDate = cursor.getString(cursor.getColumnIndex("CrtDate"));
            fileDataModel.UpdDate = cursor.getString(cursor.getColumnIndex("UpdDate"));

            fileDataModel.PatientName = cursor.getString(cursor.getColumnIndex("PatientName"));
            fileDataModel.AccessNO = cursor.getString(cursor.getColumnIndex("AccessNO"));
            fileDataModel.PatientID = cursor.getString(cursor.getColumnIndex("PatientID"));
            fileDataModel.Gender = cursor.getString(cursor.getColumnIndex("Gender"));
            fileDataModel.Modality = cursor.getString(cursor.getColumnIndex("Modality"));
            fileDataModel.Age = cursor.getInt(cursor.getColumnIndex("Age"));
            fileDataModel.IDCard = cursor.getLong(cursor.getColumnIndex("IDCard"));

            fileDataModel.State = cursor.getInt(cursor.getColumnIndex("State"));
            fileDataModel.IsDelete = cursor.getInt(cursor.getColumnIndex("IsDelete"));
            // Unlike UploadFileSelect, this fills Modality and StudyDate; StudyDesc, OtherName and
            // the BHESD fields stay null.
            fileDataModel.StudyDate = cursor.getString(cursor.getColumnIndex("StudyDate"));
            list.add(fileDataModel);
        }
        cursor.close();
        return list;
    }


    /**
     * Returns the AiProbability value of each row in cursor order; the query must select a column
     * with that name.
     */
    public static List<String> GroupDataSelectStrArr(String sqlText) {
        Cursor cursor = AppContent.SQLiteDatabaseConnect.rawQuery(sqlText, null);
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("AiProbability")));
        }
        cursor.close();
        return list;
    }

    /**
     * 查询指定id是否存在于数据库中
     *
     * @param AiProbability
     * @return
     */
    public static boolean CheckKeyExist(String AiProbability) {

        // Any row for the key counts as existing.
        try {
            // The key is bound through the ? placeholder instead of being joined into the SQL
            // text.
            String sql = " select * from  " + TableName + "  where AiProbability=?";
            Cursor cursor = AppContent.SQLiteDatabaseConnect.rawQuery(sql, new String[]{AiProbability});

            // A null cursor counts as the key not existing.
            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed query also reports false, so an error and an absent key look the same to
            // the caller.
            return false;
        }
    }
    //#endregion 数据表操作
}
