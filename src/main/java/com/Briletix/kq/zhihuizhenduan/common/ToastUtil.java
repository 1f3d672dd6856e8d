/*
 * Shows centered toasts through one static Toast slot, replacing rather than queuing: each call
 * cancels the previous toast and creates a new one. The isShow flag gates the public show methods,
 * the int overloads look up a string resource first, and showLongUiThread posts the long toast
 * onto the current activity's UI thread.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast统一管理类
 */

public class ToastUtil {
    /**
     * Setting this to false turns every show method into a no-op. showLongUiThread still posts,
     * but the showLong it calls then does nothing.
     */
    public  static boolean  isShow =true;
    private  static Toast toast =null;
    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    private static Toast defineToast=null;
    /**
     * 短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(Context context, CharSequence message) {
        if (isShow)
            showTextToast(context,message.toString());

    }

    /**
     * 不占线程 保证只有一个toast对象
     * @param context
     * @param message
     */
    private static void showTextToast(Context context,String message) {
        // The short and long variants share this field, so a long toast is cut off by a later
        // short one, and the other way round.
        if (toast == null) {
            toast = Toast.makeText(context, message , Toast.LENGTH_SHORT);
        } else {
            toast.cancel();//关闭吐司显示
            toast = Toast.makeText(context, message , Toast.LENGTH_SHORT);

        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();//重新显示吐司
    }
    /**
     * 不占线程 保证只有一个toast对象,Toast.LENGTH_LONG;耗时时间长一点
     * @param context
     * @param message
     */
    private static void showTextToastLong(Context context,String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message , Toast.LENGTH_LONG);
        } else {
            toast.cancel();//关闭吐司显示
            toast = Toast.makeText(context, message , Toast.LENGTH_LONG);

        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();//重新显示吐司
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(Context context, int message) {
        // message is a string resource id; an unknown id makes getString throw
        // Resources.NotFoundException.
        if (isShow)
            showTextToast(context, context.getResources().getString(message));

    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showLong(Context context, CharSequence message) {
        if (isShow)
            showTextToastLong(context,message.toString());
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showLong(Context context, int message) {
        if (isShow)
            showTextToastLong(context,context.getResources().getString(message));
    }






    public static void showLongUiThread(final  String message) {
        // Needs MyApplication to track at least one activity, or GetCurrentActivity throws. The
        // toast itself is built with the application context.
        MyApplication.getInstance().GetCurrentActivity().runOnUiThread(new Runnable() {//主线程更新UI
            @Override
            public void run() {
                ToastUtil.showLong(MyApplication.getInstance(), message);
            }
        });
    }

}
