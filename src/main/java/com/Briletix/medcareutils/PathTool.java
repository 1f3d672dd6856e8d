package com.briletix.medcareutils;

import android.os.Environment;

/**
 * 应用文件路径
 */
public class PathTool {
    /**
     * 应用文件根目录（外部存储/ZhiHuiZhenDuan）
     */
    public static String MSavePath = Environment.getExternalStorageDirectory().getPath() + "/ZhiHuiZhenDuan";

    //数据库目录（以分隔符结尾）
    public static String GetDBPath() {
        return MSavePath + "/DataBase/";
    }

    //数据库备份目录（以分隔符结尾）
    public static String GetDBBackUpPath() {
        return MSavePath + "/DataBaseBackUp/";
    }
}
