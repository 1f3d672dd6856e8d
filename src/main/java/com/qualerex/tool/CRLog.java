/*
 * Forwards d, i and w messages to android.util.Log under one tag, but only while the public static
 * CAN_LOG is true, and it starts false.
 */
package com.qualerex.tool;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * SDK日志，写到android.util.Log；引擎库加载后（MeetingHelper.meetLibsLoad）才输出
 */
public class CRLog {
    private static final String TAG = "QualerexVideoSDK";
    public static boolean CAN_LOG = false;

    public static void d(String format, Object... args) {
        if (CAN_LOG)
            Log.d(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        if (CAN_LOG)
            Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        if (CAN_LOG)
            Log.w(TAG, format(format, args));
    }

    // 无参数时原样输出；格式与参数不符时输出原格式串
    private static String format(String format, Object... args) {
        // A message built by concatenation, such as execCommand's exception text holding a percent
        // sign, is printed verbatim because no arguments follow it.
        if (args == null || args.length == 0)
            return format;
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
