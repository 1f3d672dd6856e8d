/*
 * Stores SDK settings in one private SharedPreferences file, so that one install can hold values
 * for several app ids and MSSP ids. putConfig, getScopedConfig and removeConfig build a composite
 * key from the setting name, the current MSSP id (only for names listed in
 * SignetConfig.storedKeys) and the index that registerAppId saved under the current app id. Reads
 * fall back to the bare key when the composite entry is empty. putGlobalConfig, getConfig,
 * getIntConfig and getRawString use bare keys only. An app id with no registered index adds an
 * empty segment to composite keys.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigPrefs {
	public static final String APP_POLICY_KEY = "APP_POLICY";// APP策略
	public static final String OCR_CONFIG_KEY = "OCR_CONFIG";
	public static final String SYMM_ENC_KEY_KEY = "SYMM_ENC_KEY";
	public static final String CURRENT_MSSP_ID_KEY = "CURRENT_MSSP_ID";
	public static final String UPDATE_DATA_FROM_OLDVERSION_KEY = "UPDATE_DATA_FROM_OLDVERSION";
	public static final String UPDATE_DATA_FROM_OLDVERSION_FINISH_KEY = "UPDATE_DATA_FROM_OLDVERSION_FINISH";
	public static final String IMEI_CONFIG_KEY = "IMEI_CONFIG";
	public static final String APPID_COUNT_KEY = "APPID_COUNT";
	public static final String SEED_RANDOM_KEY = "SEED_RANDOM";
	public static final String KEYBOARD_RESET_SHOW_KEY = "KEYBOARD_RESET_SHOW";
	public static final String USE_SELF_SIGN_CERT_KEY = "USE_SELF_SIGN_CERT";
	public static final String CONFIG_FILE_VERSION_KEY = "CONFIG_FILE_VERSION";
	public static final String CONFIG_VERSION = "1.0.1";
	public static final String PIN_GEN_CERT_KEY = "PIN_GEN_CERT";
	public static final String PRIVACY_MODE_KEY = "privacy_mode";
	public static final String DEFAULT_VALUE = "0";
	public static final String CERT_UPDATE_STATUS_KEY = "CERT_UPDATE_STATUS";
	public static final String OLD_CERT_STATUS_KEY = "OLD_CERT_STATUS";
	public static final String CURRENT_APPID_KEY = "CURRENT_APPID";
	private static final String PREFS_NAME = "SIGNET_COSS_CONFIG";

	public static final Map<String, String> configCache = new HashMap<>();
	public static final Map<String, String> pendingConfig = new HashMap<>();
    
	/**
	 * Stored keys are written as key||mssp||index and others as key||index. For example,
	 * OCR_CONFIG with MSSP id m1 and app index 0 becomes "OCR_CONFIG||m1||0" when listed,
	 * otherwise "OCR_CONFIG||0". The MSSP id is itself read through getScopedConfig.
	 */
	public static void putConfig(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editer = settings.edit();
		if (SignetConfig.storedKeys.contains(key)) {
			editer.putString(key + "||" + getScopedConfig(context, ConfigPrefs.CURRENT_MSSP_ID_KEY) + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId()), value);
		}else{
			editer.putString(key + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId()), value);
		}
		// commit writes synchronously, so a read right after this call sees the value; its boolean
		// result is not checked.
		editer.commit();
	}

	/**
	 * Gives the next counter value to an app id, only while the current SDK app id has no index
	 * stored. Both getIntConfig reads see the value from before this edit is committed, so with a
	 * count of 0 the counter becomes 1 and the app id maps to "0".
	 */
	public static void registerAppId(Context context, String appId){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editer = settings.edit();
		if (TextUtils.isEmpty(getRawString(context, SignetCossApiCore.getInstance().getAppId()))) {
			editer.putInt(APPID_COUNT_KEY, getIntConfig(context, APPID_COUNT_KEY) + 1);
			editer.putString(appId, getIntConfig(context, APPID_COUNT_KEY) + "");
			editer.commit();
		}
	}
	
    /**
     * Removes at most one entry per call: the composite form when a getScopedConfig lookup on that
     * composite name returns text, otherwise the bare key.
     */
    public static void removeConfig(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editer = settings.edit();
		if (SignetConfig.storedKeys.contains(key)) {
			if (!TextUtils.isEmpty(getScopedConfig(context, key + "||" + getScopedConfig(context, ConfigPrefs.CURRENT_MSSP_ID_KEY) + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId())))) {
				editer.remove(key + "||" + getScopedConfig(context, ConfigPrefs.CURRENT_MSSP_ID_KEY) + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId()));
			}else{
				editer.remove(key);
			}
		}else{
			if (!TextUtils.isEmpty(getScopedConfig(context, key + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId())))) {
				editer.remove(key + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId()));
			}else {
				editer.remove(key);
			}
		}
		editer.commit();
	}
    
    /**
	 * @param:key 要读取的配置项
	 * @return:返回配置项
	 */
	public static String getScopedConfig(Context context, String key) {
		// Tries the composite key first and, if it is empty, returns the bare key's value, so a
		// value written by putGlobalConfig stays visible until a scoped value is stored. A missing
		// entry gives an empty string.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		String config;
		if (SignetConfig.storedKeys.contains(key)) {
			config = settings.getString(key + "||" + getScopedConfig(context, ConfigPrefs.CURRENT_MSSP_ID_KEY) + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId()), "");
		}else{
			config = settings.getString(key + "||" + getRawString(context, SignetCossApiCore.getInstance().getAppId()), "");
		}

		if (!TextUtils.isEmpty(config)) {
			return config;
		}else{
			return settings.getString(key, "");
		}
	}

	/**
	 * @param:key 要读取的配置项
	 * @return:返回配置项
	 */
	public static String getConfig(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		// Reads only the bare key, with no app or MSSP scoping; an absent key gives an empty
		// string.
		String config = settings.getString(key, "");
		if (!TextUtils.isEmpty(config)) {
			return config;
		}else{
			return settings.getString(key, "");
		}
	}

	public static void putGlobalConfig(Context context, String key,
			String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editer = settings.edit();
		editer.putString(key, value);
		editer.commit();
	}

	/**
	 * Returns 0 for a missing key, which is where registerAppId's counter starts.
	 */
	public static int getIntConfig(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		return settings.getInt(key, 0);
	}

	/**
	 * Unscoped string read; also turns the current app id into its registered index, giving an
	 * empty string for an unknown id.
	 */
	public static String getRawString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		return settings.getString(key, "");
	}

	public static boolean isCertUpdating(Context context){
		String value = getScopedConfig(context, ConfigPrefs.CERT_UPDATE_STATUS_KEY);
		// True only when the scoped status is exactly "UPDATING"; an empty or other value gives
		// false.
		if("UPDATING".equals(value)) {
			return true;
		}else {
			return false;
		}
	}
}
