/*
 * Stores per-user account fields in SQLite through one shared instance, whose database handle is
 * opened and closed by a reference count. A user's row is looked up in three places, in this
 * order: the coss_userinfos row whose _MSSP_ID is msspId + "||" + accountId, the coss_userinfos
 * row keyed by msspId alone, and the row keyed by msspId in a table named coss_userinfos followed
 * by accountId. Column names are checked against a fixed whitelist before use. Values in a subset
 * of columns pass through SignHelper.sm4Encrypt on write and sm4Decrypt on read. The certificate
 * checks take their set of required certificate columns from the APP_POLICY config.
 */
package cn.org.bjca.signet.coss.component.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class UserInfoStore {

    private static UserInfoStore instance;
    private CoreDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. The handle is fetched when the
     * count goes from 0 to 1 and closed when it returns to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Columns whose non-empty values are passed through SignHelper.sm4Encrypt on write and
     * sm4Decrypt on read.
     */
    private Set<String> encryptedColumns;
    /**
     * Whitelist of column names. Field names are concatenated into SQL or used as the selected
     * column, so any name outside this set is rejected on write or read back as an empty string.
     */
    private Set<String> columnNames;

    /**
     * Writing any of these four columns also clears _FINGER_ENC_RESULT and _FINGER_IV. The offline
     * certificate columns are not in this set.
     */
    private Set<String> certColumns;

    private UserInfoStore(Context context) {
        dbHelper = CoreDatabaseHelper.getInstance(context);
        this.context = context;
        initColumnSets();
    }

    /**
     * Each set is built only when it is null or empty, so calling this again keeps sets that are
     * already filled.
     */
    private void initColumnSets() {
        if(null==encryptedColumns||encryptedColumns.size()==0) {
            encryptedColumns = new HashSet<String>();
            encryptedColumns.add("_KEY_ID");
            encryptedColumns.add("_RSA_SIGN_RANDOM");
            encryptedColumns.add("_RSA_AUTH_RANDOM");
            encryptedColumns.add("_SM2_SIGN_RANDOM");
            encryptedColumns.add("_SM2_AUTH_RANDOM");
            encryptedColumns.add("_RANDOM_PIN");

            encryptedColumns.add("_RSA_OFFLINE_SIGN_RANDOM");
            encryptedColumns.add("_RSA_OFFLINE_AUTH_RANDOM");
            encryptedColumns.add("_SM2_OFFLINE_SIGN_RANDOM");
            encryptedColumns.add("_SM2_OFFLINE_AUTH_RANDOM");
        }

        if(null==certColumns||certColumns.size()==0){
            certColumns = new HashSet<String>();
            certColumns.add("_RSA_SIGN_CERT");
            certColumns.add("_RSA_AUTH_CERT");
            certColumns.add("_SM2_SIGN_CERT");
            certColumns.add("_SM2_AUTH_CERT");
        }

        if(null==columnNames||columnNames.size()==0){
            columnNames = new HashSet<String>();
            columnNames.add("_KEY_ID");
            columnNames.add("_MSSP_ID");
            columnNames.add("_TOKEN");
            columnNames.add("_RSA_SIGN_RANDOM");
            columnNames.add("_RSA_AUTH_RANDOM");
            columnNames.add("_SM2_SIGN_RANDOM");
            columnNames.add("_SM2_AUTH_RANDOM");
            columnNames.add("_RSA_OFFLINE_SIGN_RANDOM");
            columnNames.add("_RSA_OFFLINE_AUTH_RANDOM");
            columnNames.add("_SM2_OFFLINE_SIGN_RANDOM");
            columnNames.add("_SM2_OFFLINE_AUTH_RANDOM");
            columnNames.add("_RANDOM_PIN");
            columnNames.add("_RSA_SIGN_CERT");
            columnNames.add("_RSA_AUTH_CERT");
            columnNames.add("_SM2_SIGN_CERT");
            columnNames.add("_SM2_AUTH_CERT");
            columnNames.add("_RSA_OFFLINE_SIGN_CERT");
            columnNames.add("_RSA_OFFLINE_AUTH_CERT");
            columnNames.add("_SM2_OFFLINE_SIGN_CERT");
            columnNames.add("_SM2_OFFLINE_AUTH_CERT");

            columnNames.add("_HANDWRITE_IMG");
            columnNames.add("_USER_NAME");
            columnNames.add("_ID_CARD_NUM");
            columnNames.add("_USER_PHONE");

            columnNames.add("_FINGER_IV");
            columnNames.add("_FINGER_ENC_RESULT");

            columnNames.add("_REQ_CERT_TYPE");

            columnNames.add("_PRIVACY_READ_STATUS");
        }
    }

    /**
     * The context from the first call is kept for the life of the singleton. Contexts passed in
     * later calls are ignored.
     */
    public synchronized static UserInfoStore getInstance(Context context) {

        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the outermost open fetches the writable database. Nested opens, for example from a
        // store method that calls another store method, get the same handle.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The shared handle is closed only when the last outstanding open is released, so every
        // openDatabase call needs exactly one matching closeDatabase.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    // deletes the row keyed "msspId||accountId", else the row keyed msspId, else the row in the per-account table
    public synchronized void deleteUserInfo(String which_mssp_id, String accountId) throws SignetException {
        // Nothing is deleted when either argument is empty.
        if(!ByteUtil.isEmpty(which_mssp_id)&&!ByteUtil.isEmpty(accountId)){
            String sql = null;
            String deleteId = null;
            try {
                // Example: msspId m1 and accountId a1 give the composite key m1||a1.
                String keyId = which_mssp_id + "||" + accountId;

            // The database is opened once here and closed once in the finally block.
            SQLiteDatabase db = openDatabase();
            Cursor queryCursor =  db.query("coss_userinfos",null,"_MSSP_ID =?",new String[]{keyId},null,null,null);
            Cursor queryCursor2 =  db.query("coss_userinfos",null,"_MSSP_ID =?",new String[]{which_mssp_id},null,null,null);
            // The composite-key row is chosen before the plain msspId row. The per-account table,
            // coss_userinfos followed by accountId, is used only when neither key exists in the
            // main table and tableExists reports that table non-empty.
            if (queryCursor.getCount() != 0) {
                sql = "DELETE FROM coss_userinfos WHERE _MSSP_ID=?";
                deleteId = keyId;
            } else if (queryCursor.getCount() == 0 && queryCursor2.getCount() != 0) {
                sql = "DELETE FROM coss_userinfos WHERE _MSSP_ID=?";
                deleteId = which_mssp_id;
            } else if (queryCursor.getCount() == 0 && queryCursor2.getCount() == 0) {
                if (tableExists(db, "coss_userinfos" + accountId)) {
                    sql = "DELETE FROM coss_userinfos" + accountId + " WHERE _MSSP_ID=?";
                    deleteId = which_mssp_id;
                }
            }
            queryCursor.close();
            queryCursor2.close();
            db.execSQL(sql, new Object[]{deleteId});
            } catch (Exception e) {
                // Any database error is rethrown as a SignetException carrying only the message,
                // and closeDatabase still runs.
                throw new SignetException(e.getMessage());
            }finally {
                closeDatabase();
            }
        }

    }

    public synchronized void saveUserInfo(String which_mssp_id, String accountId) throws SignetException {
        if(!ByteUtil.isEmpty(accountId)&&!ByteUtil.isEmpty(which_mssp_id)){
            // A row is inserted only when the main table has no non-empty _TOKEN under the
            // composite key. That includes the case of no row at all, because the lookup then
            // returns an empty string.
            if (ByteUtil.isEmpty(getUserFieldFromMainTable(which_mssp_id, accountId, "_TOKEN"))) {
                String sql = null;
                try {
                    String keyId = which_mssp_id+ "||" + accountId;
                    // Only the key column is written here. The other columns are set through
                    // updateUserInfo.
                    sql = "REPLACE INTO coss_userinfos ( _MSSP_ID) values(?)";
                    Object[] objects = {keyId};
                    openDatabase().execSQL(sql, objects);
                } catch (Exception e) {
                    throw new SignetException(e.getMessage());
                } finally {
                    closeDatabase();
                }
            }
        }
    }

    public synchronized void updateUserInfo(String which_mssp_id, String accountId, String fieldKey, String value) throws SignetException {
        // fieldKey is placed directly into the UPDATE text, so the whitelist check runs before any
        // database work.
        if (fieldKey == null || !columnNames.contains(fieldKey)) {
            // only known column names are written
            throw new SignetException("unknown field: " + fieldKey);
        }
        try {
            // Empty values are stored as given, so clearing an encrypted field writes an empty
            // value that is not encrypted.
            if(encryptedColumns.contains(fieldKey)&&!ByteUtil.isEmpty(value)) {
                value = SignHelper.sm4Encrypt(context, value);
            }
            String table = "coss_userinfos";
            SQLiteDatabase db = openDatabase();
            Cursor queryCursor =  db.query("coss_userinfos",null,"_MSSP_ID =?",new String[]{which_mssp_id + "||" + accountId},null,null,null);
            Cursor queryCursor3 =  db.query("coss_userinfos",null,"_MSSP_ID =?",new String[]{which_mssp_id},null,null,null);
            // Target choice for m1 and a1: a composite row in the main table gives the main table
            // with key m1||a1. A plain row there gives the main table with key m1. If neither
            // exists and coss_userinfosa1 is non-empty, that table is used with key m1. Otherwise
            // the main table is used with key m1, and the UPDATE matches no row.
            if (queryCursor.getCount() != 0) {
                which_mssp_id = which_mssp_id + "||" + accountId;
            } else  if (queryCursor.getCount() == 0 && queryCursor3.getCount() == 0) {
                if (tableExists(db, "coss_userinfos" + accountId)) {
                    table = "coss_userinfos" + accountId;
                }
            }
            queryCursor.close();
            queryCursor3.close();
            String sql = "UPDATE " + table + " SET " + fieldKey + " = ?  WHERE _MSSP_ID = ? ";
            Object[] objects = {value, which_mssp_id};
            db.execSQL(sql, objects);

            // Changing a certificate column clears the fingerprint IV and encrypted result. The
            // nested calls open and close through the same counter, so the handle held here stays
            // open while they run.
            if(certColumns.contains(fieldKey)){
                if(!ByteUtil.isEmpty("_FINGER_ENC_RESULT")){
                    updateUserInfo(which_mssp_id,accountId,"_FINGER_ENC_RESULT","");
                }
                if(!ByteUtil.isEmpty("_FINGER_IV")){
                    updateUserInfo(which_mssp_id,accountId,"_FINGER_IV","");
                }
            }
        } catch (Exception e) {
            // Errors, including those from the nested updates, are rethrown as a SignetException.
            // closeDatabase still runs for this call.
            throw new SignetException(e.getMessage());
        }
        finally {
            closeDatabase();
        }
    }

    public String getUserField(String which_mssp_id, String accountId, String fieldKey) throws SignetException {
        // Empty arguments, or a column outside the whitelist, return an empty string without
        // touching the database.
        if (ByteUtil.isEmpty(accountId) || ByteUtil.isEmpty(which_mssp_id) || ByteUtil.isEmpty(fieldKey)) {
            return "";
        }
        if(!columnNames.contains(fieldKey)){
            return "";
        }
        String  value = "";
        SQLiteDatabase db = openDatabase();
        Cursor queryCursor = db.query( "coss_userinfos", new String[]{fieldKey},
                "_MSSP_ID =?", new String[]{which_mssp_id + "||" + accountId}, null, null, null);
        Cursor queryCursor1 = db.query("coss_userinfos", new String[]{fieldKey},
                "_MSSP_ID =?", new String[]{which_mssp_id}, null, null, null);
        // Same lookup order as updateUserInfo. The first cursor is closed when replaced, and
        // queryCursor1 is closed after the lookup.
        if (queryCursor.getCount() == 0 && queryCursor1.getCount() != 0) {
            queryCursor.close();
            queryCursor = db.query("coss_userinfos", new String[]{fieldKey},
                    "_MSSP_ID =?", new String[]{which_mssp_id}, null, null, null);
        } else if (queryCursor.getCount() == 0 && queryCursor1.getCount() == 0) {
            if (tableExists(db, "coss_userinfos" + accountId)) {
                queryCursor.close();
                queryCursor = db.query("coss_userinfos" + accountId, new String[]{fieldKey},
                        "_MSSP_ID =?", new String[]{which_mssp_id}, null, null, null);
            }
        }
        queryCursor1.close();
        // a failure while reading or decrypting is ignored; the value read so far is returned
        try {
            // Only the first matching row is read, and a missing row leaves the result as an empty
            // string. Non-empty values in encrypted columns are decrypted before they are
            // returned.
            if (queryCursor.moveToFirst()) {
                value = queryCursor.getString(queryCursor.getColumnIndex(fieldKey));
                if (encryptedColumns.contains(fieldKey) && !ByteUtil.isEmpty(value))
                    value = SignHelper.sm4Decrypt(context, value);
            }
        } catch (Throwable e) {
        }
        queryCursor.close();
        closeDatabase();
        return value;
    }
    /**
     * Unlike getUserField, this reads only the main-table row under the composite key. It ignores
     * the plain msspId row and the per-account table.
     */
    public String getUserFieldFromMainTable(String which_mssp_id, String accountId, String fieldKey) throws SignetException {
        if (ByteUtil.isEmpty(accountId) || ByteUtil.isEmpty(which_mssp_id) || ByteUtil.isEmpty(fieldKey)) {
            return "";
        }
        if(!columnNames.contains(fieldKey)){
            return "";
        }
        String  value = "";
        Cursor queryCursor = openDatabase().query( "coss_userinfos", new String[]{fieldKey},
                "_MSSP_ID =?", new String[]{which_mssp_id + "||" + accountId}, null, null, null);

        // a failure while reading or decrypting is ignored; the value read so far is returned
        try {
            if (queryCursor.moveToFirst()) {
                value = queryCursor.getString(queryCursor.getColumnIndex(fieldKey));
                if (encryptedColumns.contains(fieldKey) && !ByteUtil.isEmpty(value))
                    value = SignHelper.sm4Decrypt(context, value);
            }
        } catch (Throwable e) {
        }
        queryCursor.close();
        closeDatabase();
        return value;
    }



    /**
     * 用户是否已保存：主表中以"msspId||appId"或msspId为键的行，或该应用的分表中的行。
     */
    public synchronized boolean userExists(String which_mssp_id, String accountId) {
        // Empty arguments return false without opening the database.
        if (ByteUtil.isEmpty(which_mssp_id) || ByteUtil.isEmpty(accountId)) {
            return false;
        }
        SQLiteDatabase db = openDatabase();
        boolean exists = false;
        if (tableExists(db, "coss_userinfos")) {
            // One query covers both main-table keys, for example m1||a1 or m1. The per-account
            // table is checked only when neither key matches.
            Cursor c = db.query("coss_userinfos", new String[]{"_MSSP_ID"}, "_MSSP_ID =? OR _MSSP_ID =?",
                    new String[]{which_mssp_id + "||" + accountId, which_mssp_id}, null, null, null);
            exists = c.getCount() > 0;
            c.close();
        }
        // tableExists returns false for an empty table, so an empty per-account table counts as no
        // stored user.
        if (!exists && tableExists(db, "coss_userinfos" + accountId)) {
            Cursor c = db.query("coss_userinfos" + accountId, new String[]{"_MSSP_ID"}, "_MSSP_ID =?",
                    new String[]{which_mssp_id}, null, null, null);
            exists = c.getCount() > 0;
            c.close();
        }
        closeDatabase();
        return exists;
    }

    /**
     * Returns true when every certificate column required by the APP_POLICY config is non-empty
     * for this user. Empty arguments return false.
     */
    public boolean hasNoCerts(String which_mssp_id, String accountId){
        if(!ByteUtil.isEmpty(which_mssp_id)&&!ByteUtil.isEmpty(accountId)){
            Cursor c2 = null;
            boolean hasCerts= false;
            // The main table is checked first. The per-account table is checked only if the
            // main-table pass leaves hasCerts false.
            if(tableExists(openDatabase(),"coss_userinfos")) {
                c2 = openDatabase().query("coss_userinfos",new String[]{"_MSSP_ID"},null,null,null,null,null);
                // The loop body does not read the current row. Each pass repeats the same check
                // for the given user, so hasCerts ends as that check's result whenever the table
                // has rows.
                while (c2.moveToNext()) {
                    AppPolicy policy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(context, "APP_POLICY"), AppPolicy.class);
                    List<CertPolicy> certPolicys = policy.getCertPolicys();
                    Set<String> policySet = new LinkedHashSet<>();
                    for (CertPolicy po : certPolicys) {
                        // The SM2 test runs first, so an algorithm string containing both SM2 and
                        // RSA maps to an SM2 column, and one containing neither adds nothing. A
                        // signType of AUTH, in any letter case, selects the AUTH column; any other
                        // value selects SIGN. Example: SM2/AUTH and RSA/SIGN entries require
                        // _SM2_AUTH_CERT and _RSA_SIGN_CERT.
                        if (po.getAlgoPolicy().contains("SM2")) {

                            if (po.getSignType().equalsIgnoreCase("AUTH"))
                                policySet.add("_SM2_AUTH_CERT");
                            else
                                policySet.add("_SM2_SIGN_CERT");
                        } else if (po.getAlgoPolicy().contains("RSA")) {
                            if (po.getSignType().equalsIgnoreCase("AUTH"))
                                policySet.add("_RSA_AUTH_CERT");
                            else
                                policySet.add("_RSA_SIGN_CERT");
                        }
                    }
                    // An empty policy set passes the check. A SignetException from getUserField is
                    // only printed, and that column is still counted as present.
                    boolean hasCurrentUser = true;
                    for (String cert : policySet) {
                        try {
                            if (ByteUtil.isEmpty(getUserField(which_mssp_id, accountId, cert))) {
                                hasCurrentUser = false;
                                break;
                            }
                        } catch (SignetException e) {
                            e.printStackTrace();
                        }
                    }
                    hasCerts = hasCurrentUser;
                }
                c2.close();
            }

            // Runs the same policy check as the main-table pass, this time driven by the rows of
            // the per-account table.
            if(!hasCerts&&tableExists(openDatabase(),"coss_userinfos"+accountId)){
                c2 = openDatabase().query("coss_userinfos"+accountId,new String[]{"_MSSP_ID"},null,null,null,null,null);
                while (c2.moveToNext()) {

                    AppPolicy policy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(context, "APP_POLICY"), AppPolicy.class);
                    List<CertPolicy> certPolicys = policy.getCertPolicys();
                    Set<String> policySet = new LinkedHashSet<>();
                    for (CertPolicy po : certPolicys) {
                        if (po.getAlgoPolicy().contains("SM2")) {

                            if (po.getSignType().equalsIgnoreCase("AUTH"))
                                policySet.add("_SM2_AUTH_CERT");
                            else
                                policySet.add("_SM2_SIGN_CERT");
                        } else if (po.getAlgoPolicy().contains("RSA")) {
                            if (po.getSignType().equalsIgnoreCase("AUTH"))
                                policySet.add("_RSA_AUTH_CERT");
                            else
                                policySet.add("_RSA_SIGN_CERT");
                        }
                    }
                    boolean hasCurrentUser = true;
                    for (String cert : policySet) {
                        try {
                            if (ByteUtil.isEmpty(getUserField(which_mssp_id, accountId, cert))) {
                                hasCurrentUser = false;
                                break;
                            }
                        } catch (SignetException e) {
                            e.printStackTrace();
                        }
                    }
                    hasCerts = hasCurrentUser;
                }
                c2.close();
            }
            closeDatabase();
            return hasCerts;
        }


        return false;
    }


    /**
     * Builds a map from each stored _MSSP_ID to its _USER_NAME. which_mssp_id is used in the
     * account position, both as the account argument to getUserField and as the per-account table
     * suffix.
     */
    public  HashMap<String,String> getUserNameMap(Context context,String which_mssp_id) throws SignetException {
        HashMap<String, String> name_map = new HashMap<>();
        String key;
        String value;
        Cursor c2 = null;
        c2 = openDatabase().query("coss_userinfos",new String[]{"_MSSP_ID"},null,null,null,null,null);
        while(c2.moveToNext()){
            key = c2.getString(c2.getColumnIndex("_MSSP_ID"));
            // Every main-table row is added, whatever certificates it holds. Each stored key is
            // passed as the msspId argument.
            value = getUserField(key,which_mssp_id,"_USER_NAME");
            name_map.put(key,value);
        }
        c2.close();

        if(tableExists(openDatabase(),"coss_userinfos"+which_mssp_id)) {
            c2 = openDatabase().query("coss_userinfos"+which_mssp_id, new String[]{"_MSSP_ID"}, null, null, null, null, null);
            while (c2.moveToNext()) {
                key = c2.getString(c2.getColumnIndex("_MSSP_ID"));


                // Per-account rows are added only when every certificate column required by
                // APP_POLICY is non-empty, using the same SM2/RSA mapping as hasNoCerts. A
                // SignetException from getUserField propagates to the caller here. An entry
                // already taken from the main table for the same key is overwritten.
                AppPolicy policy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(context, "APP_POLICY"), AppPolicy.class);
                List<CertPolicy> certPolicys = policy.getCertPolicys();
                Set<String> policySet = new LinkedHashSet<>();
                for (CertPolicy po : certPolicys) {
                    if (po.getAlgoPolicy().contains("SM2")) {

                        if (po.getSignType().equalsIgnoreCase("AUTH"))
                            policySet.add("_SM2_AUTH_CERT");
                        else
                            policySet.add("_SM2_SIGN_CERT");
                    } else if (po.getAlgoPolicy().contains("RSA")) {
                        if (po.getSignType().equalsIgnoreCase("AUTH"))
                            policySet.add("_RSA_AUTH_CERT");
                        else
                            policySet.add("_RSA_SIGN_CERT");
                    }
                }
                boolean hasCurrentUser = true;
                for (String cert : policySet) {
                    if (ByteUtil.isEmpty(getUserField(key, which_mssp_id, cert))) {
                        hasCurrentUser = false;
                        break;
                    }
                }

                if (hasCurrentUser) {
                    value = getUserField(key, which_mssp_id, "_USER_NAME");
                    name_map.put(key, value);
                }
            }
            c2.close();

        }
        closeDatabase();
        return  name_map;
    }

    /**
     * Reports false for a table that exists but is empty. The cursors opened here are closed.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName){
        boolean result = false;
        // Each table name in sqlite_master is compared with exact, case-sensitive equals.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' ",null);
        while (cursor.moveToNext()){
            String name = cursor.getString(0);
            if (name.equals(tableName)){
                result = true;
            }
        }
        cursor.close();
        if (result) {
            // Emptiness is decided by fetching the whole table and counting its rows. For example,
            // a table with zero rows makes the result false.
            Cursor countCursor = db.query(tableName,null,null,null,null,null,null);
            if (countCursor.getCount() <= 0) {
                result = false;
            }
            countCursor.close();
        }
        return result;
    }

}
