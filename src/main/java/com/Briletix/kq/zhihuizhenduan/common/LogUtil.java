/*
 * Static logging front end over android.util.Log, with a fixed default tag and a global isDebug
 * switch. The default-tag i and e cut long messages into fixed-size chunks, show and showLargeLog
 * chunk text under a caller's tag, and log(Class, msg) prefixes the class name. SystemPrintln
 * writes to standard output and hands the text to LogManager.SaveLog whatever isDebug says.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.util.Log;

import com.briletix.kq.zhihuizhenduan.MedDataBase.LogManager;

public class LogUtil {

    private static final String TAG = "way";
    /**
     * Every public method except SystemPrintln and showLargeLog tests this first. showLargeLog is
     * still silenced, because it logs through e(tag, msg).
     */
    public static boolean isDebug = true;// 是否需要打印bug，可以在application的onCreate函数里面初始化
    private static int timeInterval = 15000;
    private static StringBuffer logJson = new StringBuffer();

    /**
     * Throwing here blocks instances, even ones made through reflection.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Picks the Log call that matches the priority constant. A priority with no case, such as
     * Log.ASSERT, logs nothing.
     */
    private static void log(String tag, int methodType, String msg, Throwable tr) {
        if (!isDebug)
            return;
        switch (methodType) {
            case Log.VERBOSE:
                if (tr == null) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, msg, tr);
                }
                break;
            case Log.DEBUG:
                if (tr == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, tr);
                }
                break;
            case Log.INFO:
                if (tr == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, tr);
                }
                break;
            case Log.WARN:
                if (tr == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, tr);
                }
                break;
            case Log.ERROR:
                if (tr == null) {
                    Log.e(tag, msg, tr);
                } else {
                    Log.e(tag, msg, tr);
                }
                break;
        }
    }

    // 下面是默认tag的函数
    public static void i(String msg) {
        if (!isDebug)
            return;
        // Messages of up to 2000 chars go out under "way". Longer ones are cut into 2000-char
        // pieces tagged "way" plus the start offset; for example, 4500 chars logs "way0" with
        // 0-2000, "way2000" with 2000-4000 and "way4000" with the last 500. A null msg throws
        // NullPointerException.
        int segmentSize = 2 * 1000;// 太勾八长了。。。。。。已经超过android成了最长打印限制。现在只能分段了
        long length = msg.length();
        if (length <= segmentSize)// 长度小于等于限制直接打印
        {
            Log.i(TAG, msg);
        } else {
            for (int begin = 0; begin < msg.length(); begin += segmentSize)// 循环分段打印日志
            {
                int end = begin + segmentSize;
                if (end < msg.length()) {
                    Log.i(TAG + begin, msg.substring(begin, end));
                } else {
                    Log.i(TAG + begin, msg.substring(begin, msg.length()));// 打印剩余日志
                }
            }
        }
    }

    public static void d(String msg) {
        if (!isDebug)
            return;
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (!isDebug)
            return;
        // Same splitting as i(msg), but at error priority.
        int segmentSize = 2 * 1000;// 太勾八长了。。。。。。已经超过android成了最长打印限制。现在只能分段了
        long length = msg.length();
        if (length <= segmentSize)// 长度小于等于限制直接打印
        {
            Log.e(TAG, msg);
        } else {
            for (int begin = 0; begin < msg.length(); begin += segmentSize)// 循环分段打印日志
            {
                int end = begin + segmentSize;
                if (end < msg.length()) {
                    Log.e(TAG + begin, msg.substring(begin, end));
                } else {
                    Log.e(TAG + begin, msg.substring(begin, msg.length()));// 打印剩余日志
                }
            }
        }
    }

    public static void v(String msg) {
        if (!isDebug)
            return;
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (!isDebug)
            return;
        Log.w(TAG, msg);
    }


    // 下面是自定义tag的函数
    public static void i(String tag, String msg) {
        if (!isDebug)
            return;
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (!isDebug)
            return;
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!isDebug)
            return;
        Log.e(tag, msg);

    }

    public static void v(String tag, String msg) {
        if (!isDebug)
            return;
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (!isDebug)
            return;
        Log.w(tag, msg);
    }


    public static void log(Class<? extends Object> cls, String msg) {
        if (!isDebug)
            return;
        // Example: cls MyApplication and msg "ok" logs "MyApplication : ok" at INFO under the
        // default tag.
        String info = String.format("%s : %s", cls.getSimpleName(), msg);
        log(TAG, Log.INFO, info, null);
    }

    // 打印超出限制的log信息
    public static void show(String tag, String str) {
        if (!isDebug)
            return;
        // The text is trimmed, then cut into 3900-char pieces, and each piece is trimmed again
        // before logging; 8000 chars yields 3900, 3900 and 200. Whitespace-only input logs
        // nothing.
        final int MAX_LENGTH = 3900;
        String testStr = str.trim();
        int index = 0;
        int maxLength = MAX_LENGTH;
        String sub;
        while (index < testStr.length()) {
            if (testStr.length() <= index + maxLength) {
                sub = testStr.substring(index);
            } else {
                sub = testStr.substring(index, index + maxLength);
            }

            index += maxLength;
            Log.i(tag, sub.trim());
        }
    }

    //显示日志
    public static void showLargeLog(String log, int showSize, String tag) {
        // Logs the first showSize chars, then recurses on the rest while more than showSize
        // remain. Example: 2500 chars with showSize 1000 logs 1000, recurses on 1500, logs another
        // 1000 and then the last 500. showSize must be positive so that each call shrinks the
        // input.
        if (log.length() > showSize) {
            e(tag, log.substring(0, showSize));
            int lastSize = log.length() - showSize;
            if (lastSize > showSize) {
                showLargeLog(log.substring(showSize, log.length()), showSize, tag);
            } else {
                e(tag, log.substring(showSize, log.length()));
            }
        } else {
            e(tag, log);
        }
    }


    public static void Println(String str) {
        if (!isDebug)
            return;
        System.out.println(str);
    }

    public static void SystemPrintln(String str) {
        // Not gated by isDebug, so these lines are printed and passed to LogManager.SaveLog even
        // when isDebug is false.
        System.out.println(str);
        LogManager.SaveLog(str);
    }

}
