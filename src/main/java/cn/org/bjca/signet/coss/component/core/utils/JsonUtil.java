/*
 * Converts objects to and from JSON with a new Gson for each call. A serializing failure gives
 * "{}", and a parsing failure, including null input, gives null.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.util.Log;

import com.google.gson.Gson;

public class JsonUtil {

	public static String toJson2(Object obj) {
		String json = null;
		try {
			Gson gson = new Gson();
			json = gson.toJson(obj);
		} catch (Exception e) {
			Log.e("JSONERR", e.getMessage());
			e.printStackTrace();
			return "{}";
		}
		return json;
	}

	public static <T> T fromJson2(String json, Class<T> classOfT) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json.trim(), classOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

}
