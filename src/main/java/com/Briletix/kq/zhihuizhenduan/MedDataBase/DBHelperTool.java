/*
 * Turns an object into ContentValues by reflection, using each declared field's name as the column
 * key. The field's type name chooses which put overload is called, and fields whose type matches
 * no case are left out.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import android.content.ContentValues;

import java.lang.reflect.Field;

public class DBHelperTool {


    //实体转键值对
    public static <T> ContentValues object2ContentValues(T model) {
        ContentValues values = new ContentValues();
        try {
            //  遍历对象成员obj
            Field[] fields = model.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                // For primitive fields this string is the bare type name, such as int or long.
                String fieldType = field.getGenericType().toString();
                Object value = field.get(model);
                switch (fieldType) {
                    case "int":
                        // The boxed value is turned into text and parsed back: an int field
                        // holding 42 becomes "42" and then 42.
                        values.put(name, Integer.parseInt(value + ""));
                        break;
                    case "java.lang.Integer":
                        // A null Integer is stored as SQL NULL.
                        values.put(name, (Integer) value);
                        break;
                    case "java.lang.String":
                        // Concatenation turns a null into the text null rather than SQL NULL.
                        values.put(name, value + "");
                        break;
                    case "double":
                        values.put(name, Double.parseDouble(value + ""));
                        break;
                    case "float":
                        values.put(name, Float.parseFloat(value + ""));
                        break;
                    case "long":
                        values.put(name, Long.parseLong(value + ""));
                        break;
                    case "[B":
                        // A byte array is stored as a BLOB.
                        values.put(name, (byte[]) value);
                        break;
                }
            }
        } catch (Exception ex) {
        }
        // An exception ends the loop early, so the values gathered before the failing field are
        // returned.
        return values;
    }


}
