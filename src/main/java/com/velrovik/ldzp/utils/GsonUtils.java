package com.velrovik.ldzp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Gson 工具类
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * JSON 转对象。A null or empty text, or text that does not parse into the class, gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象转 JSON
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 对象转 JSON，日期按给定格式输出
     */
    public static String toJson(Object object, String datePattern) {
        Gson gson = new GsonBuilder().setDateFormat(datePattern).create();
        return gson.toJson(object);
    }
}
