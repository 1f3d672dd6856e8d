/*
 * Shows short or long toasts through one shared static Toast, cancelling the previous one first so
 * a new message replaces it instead of queuing behind it.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类，保证只有一个toast对象
 */
public class ToastUtil {
    private static Toast toast = null;

    private ToastUtil() {
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        if (toast != null) {
            toast.cancel();//关闭吐司显示
        }
        // A fresh Toast is made each time, so this call's context and duration apply.
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }
}
