/*
 * Gathers device details for the rest of the component: a persisted device identifier, subscriber
 * id, model, OS version, last known location, Wi-Fi SSID, Android ID, process name and a fixed
 * library version. All methods are static; only getImei keeps state, caching its result under the
 * IMEI_CONFIG key through ConfigPrefs so later calls return the same value. When the hardware id
 * is unavailable, getImei builds one from getAndroidId and getProcessName.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.signet.coss.component.core.bean.params.Location;

/**
 * 获取设备信息的工具类
 *
 */
public class DeviceInfo2 {

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = ConfigPrefs.getScopedConfig(context, "IMEI_CONFIG");

        // An empty cached value means no identifier has been stored yet, so one is built below and
        // saved.
        if ("".equals(imei)) {

            // Below Android 10 the hardware device id is read with the package name appended; from
            // Android 10 on this is skipped and imei stays empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imei = tm.getDeviceId() + context.getPackageName();
            }

            // Falls back to a SHA-1 of Android ID plus process name, encoded to a string, so the
            // same device and process give the same value.
            if (TextUtils.isEmpty(imei)) {
                String buffer = getAndroidId(context) + getProcessName(context);
                byte[] base64imei = CipherUtil.hash("sha1", buffer.getBytes());
                imei = ByteUtil.encode(base64imei);
            }
            ConfigPrefs.putConfig(context, "IMEI_CONFIG", imei);
        }
        // A stored value lacking the package name gets it appended and saved, only below Android
        // 10; hashed values on newer releases are left unchanged.
        if (!imei.contains(context.getPackageName())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imei = imei + context.getPackageName();
                ConfigPrefs.putConfig(context, "IMEI_CONFIG", imei);
            }
        }
        return imei;
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        // From Android 10 on the subscriber id is not read and an empty string is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            imsi = tm.getSubscriberId();
        }
        return imsi;
    }

    public static String getDeviceModel() {
        Build build = new Build();
        return build.MODEL;
    }

    public static String getOsVersion(){
        String release = android.os.Build.VERSION.RELEASE;
        // For example, a RELEASE of "10" gives "Android 10".
        return "Android "+release;
    }

    public static Location getLocation(Context context) {
        // Fields start at zero so a failed lookup still returns an object, with all values zero.
        Location location = new Location();
        location.setAltitude(0);
        location.setLatitude(0);
        location.setLongitude(0);
        location.setTime(0);
        try {
            LocationHelper helper = new LocationHelper(context);
            android.location.Location loc = helper.getLastLocation();
            // Updates stop right after the last fix is read; any exception, such as a missing fix,
            // is swallowed and the zeros remain.
            helper.stopUpdates();
            location.setLongitude(loc.getLongitude());
            location.setLatitude(loc.getLatitude());
            location.setAltitude(loc.getAltitude());
            location.setTime(loc.getTime());
        } catch (Exception e) {
        }
        return location;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String ssid = info.getSSID();
        return ssid;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches the running processes against this process's pid; returns an empty string when
        // none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * 获取当前SDK版本号
     **/
    public static String getLibVersion() {
        // Fixed value returned as is, not read from build metadata.
        return "2.0.6";
    }
}
