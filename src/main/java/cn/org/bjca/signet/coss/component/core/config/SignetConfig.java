/*
 * Holds process-wide configuration tables that a static initializer fills once: code-to-code and
 * code-to-text maps, sets of error codes, stored field names, region codes, and the Android
 * permission string for each permission code. The tables are public mutable statics read by other
 * classes; for example, SignetApiHelper.getDeviceId takes its tip from permissionTips.
 * initSettings needs a Context. It resets the keyboard and certificate settings, hands any
 * certificates from CossUtils.loadCertificates to HTTP pinning, and creates a random seed when
 * none is stored.
 */
package cn.org.bjca.signet.coss.component.core.config;

import android.Manifest;
import android.content.Context;

import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SignetConfig implements SossConstants.SignFlowCodes, SossConstants.SettingKeys, SossConstants.PermissionCodes {

    public static String configFileName = "signet_config.json";

    /**
     * Keyed by the same integer permission codes as permissionTips, so one code such as 256 yields
     * both the CAMERA permission name and its prompt text.
     */
    public static HashMap<Integer, String> permissionNames = new HashMap<>();

    public static HashMap<Integer, String> errorMessages = new HashMap<>();
    public static HashMap<Integer, String> permissionTips = new HashMap<>();
    /**
     * Maps one error code string to another. "0" and 0x14300001 map to themselves, and both
     * 0x80004004 and 0x8000402C map to 0x8180000A.
     */
    public static HashMap<String, String> errorCodeMap = new HashMap<>();

    public static Set<Integer> errorCodeSet = new HashSet<>();
    /**
     * This is a HashSet, so the repeated add of 1051 below leaves four distinct codes; 1032 is
     * also in errorCodeSet.
     */
    public static Set<Integer> specialErrorCodes = new HashSet<>();

    public static Set<Integer> reservedCodes = new HashSet<>();

    /**
     * Holds user-store field names, such as _KEY_ID and the four RSA/SM2 sign and auth _RANDOM
     * fields.
     */
    public static Set<String> storedKeys = new HashSet<>();

    public static Set<String> regionCodes = new HashSet<>();

    static {
        // 错误码映射表
        errorCodeMap.put("0","0");
        errorCodeMap.put("0x14300001","0x14300001");

        errorCodeMap.put("0x8000100D","0x8120000A");
        errorCodeMap.put("0x8000100C","0x81200003");
        errorCodeMap.put("0x8000100E","0x81200006");
        errorCodeMap.put("0x80001008","0x8120000B");
        errorCodeMap.put("0x8000300A","0x81800009");
        errorCodeMap.put("0x80004004","0x8180000A");
        errorCodeMap.put("0x8000402C","0x8180000A");
        errorCodeMap.put("0x80001009","0x81200001");
        errorCodeMap.put("0x14200008","0x91200001");
        errorCodeMap.put("0x14200009","0x91200002");
        errorCodeMap.put("0x14200010","0x91200003");

        // 错误信息映射表
        errorMessages.put(2001, "网络异常");
        errorMessages.put(-1, "未知异常");
        errorMessages.put(2002, "assets目录下未设置可信证书");
        permissionTips.put(256, "为正确使用功能，请开启相机权限");
        permissionTips.put(257, "为正确使用功能，请开启指纹权限");
        permissionTips.put(0x01000102, "为正确使用功能，请开启设备信息或电话权限");
        permissionTips.put(0x01000103, "为正确使用功能，请开启存储权限");

        regionCodes.add("HK");
        regionCodes.add("HZ");
        regionCodes.add("JG");
        regionCodes.add("JI");
        regionCodes.add("JL");
        regionCodes.add("SB");
        regionCodes.add("SF");
        regionCodes.add("SG");
        regionCodes.add("WZ");

        permissionNames.put(0x01000102, Manifest.permission.READ_PHONE_STATE);
        permissionNames.put(256, Manifest.permission.CAMERA);
        permissionNames.put(257, Manifest.permission.USE_FINGERPRINT);
        permissionNames.put(0x01000103, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        specialErrorCodes.add(1015);
        specialErrorCodes.add(1051);
        specialErrorCodes.add(1051);
        specialErrorCodes.add(1064);
        specialErrorCodes.add(1032);

        errorCodeSet.add(1031);
        errorCodeSet.add(1032);
        errorCodeSet.add(1033);
        errorCodeSet.add(1036);
        errorCodeSet.add(1002);
        errorCodeSet.add(4002);
        errorCodeSet.add(1001);
        errorCodeSet.add(1009);
        errorCodeSet.add(1008);
        errorCodeSet.add(1051);
        errorCodeSet.add(1052);
        errorCodeSet.add(1050);
        errorCodeSet.add(1042);
        errorCodeSet.add(1079);
        errorCodeSet.add(1078);
        errorCodeSet.add(1063);
        errorCodeSet.add(1065);
        errorCodeSet.add(1060);
        errorCodeSet.add(1061);
        errorCodeSet.add(1062);
        errorCodeSet.add(1080);
        errorCodeSet.add(2201);
        errorCodeSet.add(2202);
        errorCodeSet.add(3004);
        errorCodeSet.add(3005);

        // storedKeys
        storedKeys.add("CERT_UPDATE_STATUS");
        storedKeys.add("OLD_CERT_STATUS");

        storedKeys.add("_KEY_ID");

        storedKeys.add("_RSA_SIGN_RANDOM");
        storedKeys.add("_RSA_AUTH_RANDOM");
        storedKeys.add("_SM2_SIGN_RANDOM");
        storedKeys.add("_SM2_AUTH_RANDOM");

    }

    /**
     * Prepares runtime settings. The keyboard reset flag is always set to false first.
     * USE_SELF_SIGN_CERT becomes "true" exactly when CossUtils.loadCertificates returns at least
     * one certificate.
     */
    public static void initSettings(Context ctx) throws SignetException {
        ConfigPrefs.putConfig(ctx, "KEYBOARD_RESET_SHOW", "false");
        try {
            if (CossUtils.loadCertificates(ctx).length == 0) {
                ConfigPrefs.putConfig(ctx, "USE_SELF_SIGN_CERT", "false");
            } else {
                ConfigPrefs.putConfig(ctx, "USE_SELF_SIGN_CERT", "true");
            }
            // The certificates are loaded a second time here and handed to HttpRequestUtil for
            // pinning. Any exception from either load is rethrown as a SignetException that
            // carries only the original message, and the seed step below is then skipped.
            HttpRequestUtil.setPinnedCerts(CossUtils.loadCertificates(ctx));
        } catch (Exception e) {
            throw new SignetException(e.getMessage());
        }

        // The 32-character SEED_RANDOM is written only when getConfig reports an empty value for
        // it.
        if (ByteUtil.isEmpty(ConfigPrefs.getConfig(ctx, "SEED_RANDOM"))) {
            ConfigPrefs.putGlobalConfig(ctx, "SEED_RANDOM", SignHelper.generateRandomString(32));
        }
    }

}
