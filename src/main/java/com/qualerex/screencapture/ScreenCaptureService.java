/*
 * A foreground service that shows the notification kept up while screen capture runs. On creation
 * it posts the notification through startForeground and tells ScreenCapture whether that worked.
 * On destruction it removes the notification and tells ScreenCapture to forget the service.
 * Configuration changes it receives are passed to ScreenCapture so the capture display can follow
 * rotation.
 */
package com.qualerex.screencapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import com.qualerex.tool.AndroidTool;
import com.qualerex.tool.CRLog;

public class ScreenCaptureService extends Service {
    private static String TAG = "ScreenCaptureService";

    private NotificationManager notificationManager = null;
    private static final int NOTIFICATION_ID = 1003;
    /**
     * Optional hooks, applied in this order, that configure the builder before it is built; being
     * static, they can be set before the service exists.
     */
    public static ScreenCallback mCallback = null;
    public static ScreenCallback mCallback1 = null;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On failure the service stops itself and reports null, which ScreenCapture turns into a
        // failed permission result.
        if (showNotification()) {
            ScreenCapture.getInstance().onNotificationShow(this);
        } else {
            stopSelf();
            ScreenCapture.getInstance().onNotificationShow(null);
        }
    }

    /**
     * Clears any earlier notification first, then builds and posts a new one; returns false if
     * anything throws, startForeground included.
     */
    private boolean showNotification() {
        hideNotification();
        do {
            try {
                Context context = getApplicationContext();
                NotificationManager notificationManager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating the channel again with the same id on each call is allowed by
                    // NotificationManager.
                    NotificationChannel channel = new NotificationChannel(String.valueOf(139810), "chanel_name", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                    builder = new Notification.Builder(context, String.valueOf(139810));
                }else {
                    builder = new Notification.Builder(context);
                }

                if (ScreenCaptureService.mCallback != null) {
                    ScreenCaptureService.mCallback.configNotification(builder);
                }
                if (ScreenCaptureService.mCallback1 != null) {
                    ScreenCaptureService.mCallback1.configNotification(builder);
                }

                builder.setAutoCancel(false);
                Notification notification = builder.build();
                // From API 29 the media-projection foreground type is passed, which screen capture
                // needs on those versions.
                if (Build.VERSION.SDK_INT >= 29) {
                    startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);

                }else {
                    startForeground(NOTIFICATION_ID, notification);
                }
            } catch (Exception ex) {
                CRLog.i(TAG + ":showNotification ex:" + AndroidTool.throwable2String(ex));
                break;
            }
            CRLog.i(TAG + ":showNotification success");
            return true;
        } while (false);

        return false;
    }

    /**
     * Exceptions are ignored; this runs before each show and again in onDestroy.
     */
    private void hideNotification() {
        CRLog.i(TAG + ":hideNotification");
        do {
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                stopForeground(true);
            } catch (Exception e) {
            }
        } while (false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideNotification();
        ScreenCapture.getInstance().onNotificationHide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenCapture.getInstance().onConfigurationChanged(newConfig);
        CRLog.i("%s onConfigurationChanged:%d", TAG, newConfig.orientation);
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface ScreenCallback {
        void configNotification(Notification.Builder builder);
    }
}
