package com.briletix.medcareutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串转换
 */
public class StringTool {

    //UTF-8字节转字符串
    public static String ByteArrayToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    //字符串转Base64（不换行，可直接放入js调用和JSON）
    public static String StringtoBase64(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
