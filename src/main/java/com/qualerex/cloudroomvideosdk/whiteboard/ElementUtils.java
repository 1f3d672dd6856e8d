/*
 * Converts whiteboard elements to and from JSON with Gson. Each element's numeric "type" member
 * picks its concrete class through GetElementClass. Only type 4 (HandPenElement) is mapped. The
 * single-element methods return null for an unmapped type. The list methods log and skip such
 * entries.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ElementUtils {

    /**
     * Parses the text to a tree, then delegates. Parse errors are not caught here and reach the
     * caller.
     */
    public static BaseElement CoverJsonToElement(String json) {
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        return CoverJsonToElement(gson, jsonElement);
    }

    public static BaseElement CoverJsonToElement(Gson gson, JsonElement jsonElement) {
        // The element must be a JSON object with a numeric "type" member, or this line throws.
        int type = jsonElement.getAsJsonObject().get("type").getAsInt();
        Type ClassName = GetElementClass(type);
        if (ClassName == null) {
            Log.w("ElementUtils", "unknown element type:" + type);
            return null;
        }
        // Deserializing into the concrete class fills subclass fields such as pixel, style and the
        // point list.
        return gson.fromJson(jsonElement, ClassName);
    }

    public static String CoverElementToJson(BaseElement element) {
        Gson gson = new Gson();
        Type ClassName = GetElementClass(element.type);
        if (ClassName == null) {
            Log.w("ElementUtils", "unknown element type:" + element.type);
            return null;
        }

        // Passing the concrete class makes Gson write the subclass fields, not only those of
        // BaseElement.
        String s = gson.toJson(element, ClassName);
        return s;
    }

    /**
     * Returns an empty list, never null. Any exception stops the loop but keeps the elements
     * already added. Such errors include malformed text, a non-array root or a missing "type".
     */
    public static ArrayList<BaseElement> CoverJsonToElementList(String json) {
        ArrayList<BaseElement> ElementList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();

            for (JsonElement jsonElement : jsonArray) {
                int type = jsonElement.getAsJsonObject().get("type").getAsInt();
                Type ClassName = GetElementClass(type);
                if (ClassName == null) {
                    Log.w("ElementUtils", "unknown element type:" + type);
                    continue;
                }
                ElementList.add(gson.fromJson(jsonElement, ClassName));
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return ElementList;
    }

    /**
     * Serializes a list into a JSON array string; unmapped elements are left out, so the array can
     * be shorter than the list.
     */
    public static String CoverJsonToElementList(ArrayList<BaseElement> list) {

        JsonArray jsonArray = new JsonArray();
        Gson gson = new Gson();

        for (BaseElement element : list) {
            Type ClassName = GetElementClass(element.type);
            if (ClassName == null) {
                Log.w("ElementUtils", "unknown element type:" + element.type);
                continue;
            }
            jsonArray.add(gson.toJsonTree(element, ClassName));
        }
        String s = gson.toJson(jsonArray);
        return s;

    }

    /**
     * Returns null for every code except 4.
     */
    public static Type GetElementClass(int type) {
        switch (type) {
            // 4: 画笔
            case 4:
                Type type1 = HandPenElement.class;
                return type1;
            default:
                return null;
        }

    }


}
