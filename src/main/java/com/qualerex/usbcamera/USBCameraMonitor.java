/*
 * Lazily created singleton that keeps only the application context passed to init; a null argument
 * leaves any earlier context unchanged.
 */
package com.qualerex.usbcamera;

import android.content.Context;

/**
 * USB摄像头监视：记下应用上下文；USB设备变化由MeetingHelper的广播接收处理
 */
public class USBCameraMonitor {
    private static USBCameraMonitor mInstance = null;
    private Context mContext = null;

    public static synchronized USBCameraMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new USBCameraMonitor();
        }
        return mInstance;
    }

    public void init(Context context) {
        if (context != null) {
            // The application context lives for the whole process, unlike an activity.
            mContext = context.getApplicationContext();
        }
    }
}
