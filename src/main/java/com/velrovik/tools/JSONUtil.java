package com.velrovik.tools;

import com.google.gson.Gson;

/**
 * JSON 工具类
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象转 JSON 文本（字段名即 JSON 的键，null 字段省略）
     */
    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
