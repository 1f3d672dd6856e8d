/*
 * Static helpers with no shared state: a GL ES 2.0 capability check, dp-to-pixel rounding, random
 * UUID text, ARGB colour as hex, running a command through sh or su, the active network's type
 * name and a stack trace as text. The two command helpers catch every Exception, log it through
 * CRLog and return partial output or false instead of throwing.
 */
package com.qualerex.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * SDK用到的小工具
 */
public class AndroidTool {

    public static boolean supportOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means ES 2.0 and
        // a 3.0 device (0x30000) also passes; a missing ActivityManager gives false.
        return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive input: density 2.75 and 10
        // dp give 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String CreateUUID() {
        return UUID.randomUUID().toString();
    }

    // 颜色转为#AARRGGBB
    public static String toHexEncoding(int color) {
        // %08X prints the int's bits unsigned and zero-padded, so 0xFF336699 gives #FF336699 and
        // 0x80 gives #00000080.
        return String.format("#%08X", color);
    }

    // 执行命令，返回其输出；bRoot时经su执行
    public static String execCommand(String command, boolean bRoot) {
        StringBuilder result = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(bRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            // Sending exit makes the shell end after the command, so the read loop below reaches
            // end of stream instead of blocking.
            os.writeBytes("exit\n");
            os.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Only standard output is collected, each line followed by a newline; after an
            // exception the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            process.waitFor();
        } catch (Exception e) {
            CRLog.w("execCommand ex:" + e.getMessage());
        } finally {
            if (process != null)
                process.destroy();
        }
        return result.toString();
    }

    public static boolean suCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            // True only when su exits with status 0; any exception, such as su not existing, gives
            // false.
            return process.waitFor() == 0;
        } catch (Exception e) {
            CRLog.w("suCommand ex:" + e.getMessage());
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
    }

    public static String getNetworkTypeStr(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network or a network not connected all give NONE;
        // otherwise the platform's type name such as WIFI or MOBILE.
        if (info == null || !info.isConnected())
            return "NONE";
        return info.getTypeName();
    }

    public static String throwable2String(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
