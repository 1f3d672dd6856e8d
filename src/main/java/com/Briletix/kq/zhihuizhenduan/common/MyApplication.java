/*
 * Application subclass that exposes itself as a static singleton, keeps a list of open activities
 * in creation order, and offers ways to exit or restart the app. Activities are expected to call
 * onActivityCreate and onActivityDestroy so that GetCurrentActivity and the exit methods see the
 * live list. Exit paths finish each tracked activity, clear the list and end the process, either
 * at once or after a delay. Restart paths schedule StartActivity through AlarmManager one second
 * ahead. On API 28 and above, startup also uses reflection to mark the platform's hidden-API
 * warning as already shown.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;

import com.briletix.kq.zhihuizhenduan.activity.StartActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication==>";
    public static OkHttpClient okHttpClient;
    //唯一实例的对象
    public static MyApplication mInstance = null;
    /**
     * Handler() binds to the looper of the thread that constructs the application. ExitApp2 uses
     * it to run the delayed kill.
     */
    private Handler mMainHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance returns null, so callers such as ToastUtil depend on
        // this having happened.
        mInstance = this;
        closeDetectedProblemApiDialog();
    }

    /*
    捕获异常信息
     */
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            // Logs the exception text through SystemPrintln, waits 3 seconds on the failing
            // thread, then tears everything down via ExitApp. An interrupted sleep is printed, and
            // the exit still happens.
            LogUtil.SystemPrintln(TAG + "ex=" + ex.toString());

            try {
                Thread.sleep(3000);

            } catch (Exception ex2) {
                ex2.printStackTrace();
            }

            ExitApp();
        }
    };

    /**
     * 获取综合解异常信息
     *
     * @param ex
     * @return
     */
    private String getThrowableInfo(Throwable ex) {
        // Builds a report: a header with app version, OS release, model and CPU ABI, then a line
        // joining WorkStatonJid and OpenFire_SERVER_NAME, then the full stack trace. Any failure
        // yields the fixed fallback text instead.
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.print("[程序版本：");
            printWriter.print(getVersionName());
            printWriter.print("；系统版本：");
            printWriter.print(Build.VERSION.RELEASE);
            printWriter.print("；设备型号：");
            printWriter.print(Build.MODEL);
            printWriter.print("；CUP架构：");
            printWriter.print(Build.CPU_ABI);
            printWriter.println("]");

            printWriter.print("[PointJid：");
            printWriter.print(AppContent.WorkStatonJid + AppSet.OpenFire_SERVER_NAME);
            printWriter.println("]");

            ex.printStackTrace(printWriter);
            printWriter.close();
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "获取崩溃详细信息失败";
    }

    /**
     * 获取版本名
     *
     * @return
     */
    public String getVersionName() {
        try {
            // Flag 0 requests no extra package data. Any lookup failure returns an empty string
            // instead of throwing.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;

        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    //提供一个静态方法返回唯一的实例
    public static MyApplication getInstance() {
        return mInstance;
    }

    private LinkedList<Activity> mActivitys = new LinkedList<Activity>();

    //提供一个窗口被创建时调用的方法
    public void onActivityCreate(Activity activity) {
        mActivitys.add(activity);
    }

    //提供一个窗口被销毁时调用的方法
    public void onActivityDestroy(Activity activity) {
        mActivitys.remove(activity);
    }


    //返回当前执行窗口
    public Activity GetCurrentActivity() {
        // Returns the most recently registered activity. LinkedList.getLast throws
        // NoSuchElementException when none is tracked.
        return mActivitys.getLast();
    }

    public void RestartApp() {
        Intent intent = new Intent(this, StartActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent. The alarm
        // fires on wall-clock time one second later, and this method does not end the current
        // process itself.
        PendingIntent restartIntent = PendingIntent.getActivity(
                mInstance.getApplicationContext(),
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) mInstance.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 1000,
                restartIntent); // 1秒钟后重启应用

    }

    //全部退出
    public void ExitApp() {
        try {
            // Each finish is wrapped so that one failing activity does not stop the rest. The
            // process is then killed, with System.exit as a second step.
            for (Activity activity : mActivitys) {
                try {
                    activity.finish();
                } catch (Exception ex) {
                }
            }
            mActivitys.clear();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    //结束当前进程
    private Runnable mKillRunnable = new Runnable() {
        @Override
        public void run() {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    //关闭所有窗口后延时结束进程
    public void ExitApp2() {
        for (Activity activity : mActivitys) {
            try {
                activity.finish();
            } catch (Exception ex) {
            }
        }
        mActivitys.clear();
        // Unlike ExitApp, the kill is posted 500 ms later on the main handler, so the queued
        // finish work can run before the process ends.
        mMainHandler.postDelayed(mKillRunnable, 500);

    }

    //退出系统
    public void ExitSystem() {
        System.exit(1);
    }

    private Runnable mKillRunnable2 = new Runnable() {
        @Override
        public void run() {
            // Only reads and prints the process id; it ends nothing.
            int p = android.os.Process.myPid();
            System.out.println("异常2" + p);

        }
    };

    //重启应用程序
    public void RestartApp2() {
        Intent intent = new Intent(this, StartActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(
                mInstance.getApplicationContext(),
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        //退出程序
        AlarmManager mgr = (AlarmManager) mInstance.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 1000,
                restartIntent); // 1秒钟后重启应用
        // Uses the same schedule as RestartApp, then exits at once so the alarm starts a fresh
        // process.
        System.exit(1);
    }

    @SuppressLint({"PrivateApi", "SoonBlockedPrivateApi"})
    private void closeDetectedProblemApiDialog() {
        // Returns early below API 28. All reflective steps below share one try block, so a missing
        // class, method or field is printed and startup continues.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);

            // 获取 android.app.ActivityThread 实例对象
            Class<?> cl = Class.forName("android.app.ActivityThread");
            @SuppressLint("DiscouragedPrivateApi") Method declaredMethod = cl.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);

            // 将 mHiddenApiWarningShown 置为 true
            Field declaredField = cl.getDeclaredField("mHiddenApiWarningShown");
            // Setting mHiddenApiWarningShown to true on the ActivityThread makes the platform
            // treat its hidden-API warning dialog as already shown.
            declaredField.setAccessible(true);
            declaredField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
