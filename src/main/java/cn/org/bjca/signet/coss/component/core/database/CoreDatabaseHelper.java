/*
 * Manages, through Android's SQLiteOpenHelper, the SQLite table of user records keyed by MSSP id.
 * onCreate writes the full version 3 schema. onUpgrade brings databases at version 1 or 2 up to it
 * by adding the privacy read status and request cert type columns. It uses tableExists and
 * addMissingColumns to handle a missing base table and tables whose names extend the base name. A
 * single helper is shared through getInstance.
 */
package cn.org.bjca.signet.coss.component.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 用于保存用户信息的数据库Helper
 */
public class CoreDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * 数据库实例
	 */
	private static CoreDatabaseHelper instance = null;
	/**
	 * 数据库名
	 */
	private static String DB_NAME = UserInfoColumns.DB_NAME;
	/**
	 * 数据库表名
	 */
	private static String TABLE_NAME = UserInfoColumns.TABLE_NAME;
	/**
	 * 数据库版本号
	 */
	private static final int DB_VERSION = 3;

	private CoreDatabaseHelper(Context context) {
		// SQLiteOpenHelper compares DB_VERSION 3 with the version stored in the file when the
		// database is opened. It then calls onCreate for a new file or onUpgrade for an older one.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 获取数据库实例
	 */
	public static synchronized CoreDatabaseHelper getInstance(Context mContext) {
		// Only the first caller's Context is kept; later arguments are ignored once the instance
		// exists.
		if (instance == null) {
			instance = new CoreDatabaseHelper(mContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sqlStringBuilder = new StringBuilder();
		// IF NOT EXISTS lets onUpgrade call this on a file without failing if the table is already
		// there. PRIVACY_READ_STATUS is declared without a type, which SQLite accepts.
		// REQ_CERT_TYPE comes last, so it has no trailing comma.
		sqlStringBuilder.append("CREATE TABLE  IF NOT EXISTS ")
				.append(TABLE_NAME).append("(")
				// =====基础信息=====
				.append(UserInfoColumns.MSSP_ID).append(" VARCHAR(128) PRIMARY KEY,")
				.append(UserInfoColumns.KEY_ID).append(" VARCHAR(256),")
				.append(UserInfoColumns.TOKEN).append(" VARCHAR(256),")

				// =====在线随机数=====
				.append(UserInfoColumns.RSA_SIGN_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.RSA_AUTH_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.SM2_SIGN_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.SM2_AUTH_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.RANDOM_PIN).append(" VARCHAR(256),")

				// =====在线随机数对应的证书=====
				.append(UserInfoColumns.RSA_SIGN_CERT).append(" TEXT,")
				.append(UserInfoColumns.RSA_AUTH_CERT).append(" TEXT,")
				.append(UserInfoColumns.SM2_SIGN_CERT).append(" TEXT,")
				.append(UserInfoColumns.SM2_AUTH_CERT).append(" TEXT,")

				// =====手写图像数据=====
				.append(UserInfoColumns.HANDWRITE_IMG).append(" TEXT,")

				// =====用户敏感信息=====
				.append(UserInfoColumns.USER_NAME).append(" VARCHAR(32),")
				.append(UserInfoColumns.ID_CARD_NUM).append(" VARCHAR(32),")
				.append(UserInfoColumns.USER_PHONE).append(" VARCHAR(16),")

				// =====FINGER相关数据=====
				.append(UserInfoColumns.FINGER_IV).append(" VARCHAR(128),")
				.append(UserInfoColumns.FINGER_ENC_RESULT).append(" VARCHAR(128),")

				// =====离线随机数=====
				.append(UserInfoColumns.RSA_OFFLINE_SIGN_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.RSA_OFFLINE_AUTH_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.SM2_OFFLINE_SIGN_RANDOM).append(" VARCHAR(256),")
				.append(UserInfoColumns.SM2_OFFLINE_AUTH_RANDOM).append(" VARCHAR(256),")

				// =====离线随机数对应的证书=====
				.append(UserInfoColumns.RSA_OFFLINE_SIGN_CERT).append(" TEXT,")
				.append(UserInfoColumns.RSA_OFFLINE_AUTH_CERT).append(" TEXT,")
				.append(UserInfoColumns.SM2_OFFLINE_SIGN_CERT).append(" TEXT,")
				.append(UserInfoColumns.SM2_OFFLINE_AUTH_CERT).append(" TEXT,")
				// =====隐私协议阅读状态=====
				.append(UserInfoColumns.PRIVACY_READ_STATUS).append(",")
				// =====请求证书类型=====
				.append(UserInfoColumns.REQ_CERT_TYPE).append(" VARCHAR(128)")
				.append(")");
		db.execSQL(sqlStringBuilder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The two checks are independent and oldVersion never changes, so version 1 takes only
		// this block, which adds both columns itself, and version 2 takes only the next one.
		if(oldVersion == 1){
			if(!tableExists(db,TABLE_NAME)){
				// Tables named with TABLE_NAME plus extra text get the two new columns first; the
				// missing base table is then built with the full schema by onCreate.
				addMissingColumns(db);
				onCreate(db);
			}else{
				// SQLite rejects adding a column that already exists, so this path assumes the
				// table is still at version 1 and has neither column.
				db.execSQL("alter table " + TABLE_NAME + " add  " + UserInfoColumns.PRIVACY_READ_STATUS + " default REJECT");
				Log.e("CoreDatabaseHelper","数据库更新至version2");
				db.execSQL("alter table " + TABLE_NAME + " add  " + UserInfoColumns.REQ_CERT_TYPE + " VARCHAR(128) default " + "CertWithoutReqType");
				Log.e("CoreDatabaseHelper","数据库更新至version3");
			}
		}
		// Version 2 already has PRIVACY_READ_STATUS, so only REQ_CERT_TYPE is added, or onCreate
		// builds a missing table complete. Unlike the version 1 path, other tables whose names
		// contain the base name are not altered here.
		if(oldVersion == 2){
			if(!tableExists(db,TABLE_NAME)){
				onCreate(db);
			}else{
				db.execSQL("alter table " + TABLE_NAME + " add  " + UserInfoColumns.REQ_CERT_TYPE + " VARCHAR(128) default " + "CertWithoutReqType");
				Log.e("CoreDatabaseHelper","数据库更新至version3");
			}
		}
	}
	
	//判断表名是否存在
	private boolean tableExists(SQLiteDatabase db, String tableName) {
		// Scans every table name in sqlite_master and compares exactly, so "coss_userinfos_1" does
		// not count as "coss_userinfos". The loop keeps going after a match, and an empty database
		// returns false.
		boolean flag = false;
		String query = "select name from sqlite_master where type='table' ";
		Cursor cs = db.rawQuery(query, null);
		while (cs.moveToNext()){

             String tn = cs.getString(0);//得到表名

			if(tn.equals(tableName)){
 				flag = true; 
 			}
 		 }	
		cs.close();

		return flag;
	}
	//向批量创建的表中加入新字段
	private void addMissingColumns(SQLiteDatabase db){
		String query = "select name from sqlite_master where type='table' ";//查询数据库中的所有表名
		// A table is altered when its name contains TABLE_NAME and is longer. For example,
		// "coss_userinfos_7" gets both columns, while "coss_userinfos" itself is skipped. Because
		// contains is used, a name like "old_coss_userinfos" also matches.
		Cursor cs = db.rawQuery(query, null);
		while (cs.moveToNext()){
			String tn = cs.getString(0);//得到表名
			if(tn.contains(TABLE_NAME)){//判断是否包含基础表名
				if(tn.length() > TABLE_NAME.length()){//判断是否真的是通过批量创建而来的表
					String sql0Str = "alter table " + tn + " add  " + UserInfoColumns.PRIVACY_READ_STATUS + " default REJECT";
					String sql1Str = "alter table  " + tn + " add  " + UserInfoColumns.REQ_CERT_TYPE + " VARCHAR(128) default " + "CertWithoutReqType";
					db.execSQL(sql0Str);
					db.execSQL(sql1Str);
				}
			}
		}
		cs.close();
	}
}
