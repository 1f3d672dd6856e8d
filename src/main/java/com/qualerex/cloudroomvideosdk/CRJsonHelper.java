/*
 * Converts session and user property collections to JSON text with org.json. A null map or list
 * becomes "{}" or "[]", so callers always get valid JSON.
 */
package com.qualerex.cloudroomvideosdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 会议/用户属性的JSON串转换；null转为空对象或空数组
 */
final class CRJsonHelper {

    static String stringMapToJsonStr(Map<String, String> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }

    // 值可为基本类型数组、Object[]、包装类型、String
    static String objectMapToJsonStr(Map<String, Object> map) {
        JSONObject obj = new JSONObject();
        if (map == null) {
            return obj.toString();
        }
        // On an exception, the keys put so far are kept and the rest are dropped.
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // JSONObject.wrap turns arrays into JSONArray and keeps wrappers and strings; a
                // value it cannot wrap becomes null, and put with null removes the key.
                obj.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        } catch (Exception e) {
            CRLog.w("objectMapToJsonStr ex:" + e.getMessage());
        }
        return obj.toString();
    }

    static String stringListToJsonStr(List<String> list) {
        if (list == null) {
            return "[]";
        }
        return new JSONArray(list).toString();
    }
}
