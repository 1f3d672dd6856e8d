package com.qualerex.cloudroomvideosdk;

/**
 * Forwards each call to com.qualerex.tool.CRLog with the format and arguments unchanged.
 */
public class CRLog {
    public static void d(String format, Object... args) {
        com.qualerex.tool.CRLog.d(format, args);
    }
    public static void i(String format, Object... args) {
        com.qualerex.tool.CRLog.i(format, args);
    }
    public static void w(String format, Object... args) {
        com.qualerex.tool.CRLog.w(format, args);
    }
}
