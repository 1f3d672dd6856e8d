/*
 * Reads and writes key-value pairs grouped into named sections of INI files, through static
 * methods synchronized on the class. Each public method checks its names and gets a parsed IniFile
 * from LoadIniFile. That method creates a missing file and caches the parsed object per File for
 * the life of the process. The public method then queries or edits that object, saving each edit
 * at once. Failures are logged and returned as an empty string or false rather than thrown.
 */
package com.qualerex.tool;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IniFileHelper {
    private static final String TAG = "IniFileHelper";
    /**
     * Cache keyed by File, whose equality compares path strings, so "a.ini" and "./a.ini" get
     * separate entries. Entries are never removed, and the cache is only reached through the
     * synchronized public methods.
     */
    private static HashMap<File, IniFile> mIniFiles = new HashMap<File, IniFile>();

    /**
     * Returns the cached object when there is one. Otherwise it creates an empty file if none
     * exists, then parses and caches it. Returns null if creation fails or parsing throws; a
     * failed parse is not cached, so the next call tries again.
     */
    private static IniFile LoadIniFile(String fileName) {
        File iniFile = new File(fileName);
        if (mIniFiles.containsKey(iniFile)) {
            return  mIniFiles.get(iniFile);
        }

        IniFile iniFileObj = null;
        Log.w(TAG, "LoadIniFile fileName:" + fileName);
        try {
            if (!iniFile.exists())
            {
                if (!iniFile.createNewFile())
                    return null;
            }
        } catch (IOException e) {
            Log.w(TAG, "LoadIniFile fileName:" + fileName + " ex:" + e.getMessage());
            return null;
        }
        try {
            iniFileObj =  new IniFile(iniFile);
            mIniFiles.put(iniFile, iniFileObj);
        } catch (Exception e) {
            Log.w(TAG, "LoadIniFile Exception iniFile:" + iniFileObj + " fileName:" + fileName);
        }
        return  iniFileObj;
    }

    public static synchronized String GetInifileString(String grpName, String keyName, String fileName) {
        // A missing file, section or key and a stored empty value all return "", so callers cannot
        // tell them apart.
        String resultStr = "";
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(grpName) || TextUtils.isEmpty(keyName)) {
            return  resultStr;
        }

        IniFile iniFile = LoadIniFile(fileName);
        if (null == iniFile) {
            return resultStr;
        }

        try {
            Object objVal = iniFile.get(grpName, keyName);
            if (null != objVal) {
                resultStr = objVal.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "GetInifileString Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return  resultStr;
    }

    public static synchronized boolean SetInifileString(String grpName, String keyName, String keyVal, String fileName) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(grpName) || TextUtils.isEmpty(keyName)) {
            Log.w(TAG, "SetInifileString grpName:" + grpName + " keyName:" + keyName + " fileName:" + fileName);
            return false;
        }
        IniFile iniFile = LoadIniFile(fileName);
        if (null == iniFile) {
            Log.w(TAG, "SetInifileString iniFile:" + iniFile + " fileName:" + fileName);
            return  false;
        }
        // The cached object changes before saving, so if save throws, memory keeps the new value
        // while false is returned.
        try {
            iniFile.set(grpName, keyName, keyVal);
            iniFile.save();
            return  true;
        } catch (Exception e) {
            Log.w(TAG, "SetInifileString Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return  false;
    }

    public static synchronized boolean DelInifileKey(String grpName, String keyName, String fileName) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(grpName) || TextUtils.isEmpty(keyName)) {
            return false;
        }
        IniFile iniFile = LoadIniFile(fileName);
        if (null == iniFile) {
            return  false;
        }
        try {
            iniFile.remove(grpName, keyName);
            iniFile.save();
            return  true;
        } catch (Exception e) {
            Log.w(TAG, "DelInifileKey Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return  false;
    }

    public static synchronized boolean DelInifileSection(String grpName, String fileName) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(grpName)) {
            return false;
        }
        IniFile iniFile = LoadIniFile(fileName);
        if (null == iniFile) {
            return  false;
        }
        try {
            iniFile.remove(grpName);
            iniFile.save();
            return  true;
        } catch (Exception e) {
            Log.w(TAG, "DelInifileSection Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return  false;
    }

    public static synchronized boolean GetIniFileSection(String fileName, String grpName, HashMap<String, String> grpPairs) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(grpName)) {
            return false;
        }
        IniFile iniFile = LoadIniFile(fileName);
        if (null == iniFile) {
            return  false;
        }
        try {
            // If get throws, or returns null for a missing section, the exception is caught and
            // false is returned.
            Map values = iniFile.get(grpName).getValues();
            Set<String> keys = values.keySet();
            for (String key : keys) {
                // Keys already in grpPairs with the same name are overwritten. Pairs copied before
                // a failing entry stay in grpPairs even though false is returned.
                grpPairs.put(key, values.get(key).toString());
            }
            return  true;
        } catch (Exception e) {
            Log.w(TAG, "GetIniFileSection Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return  false;
    }
}
