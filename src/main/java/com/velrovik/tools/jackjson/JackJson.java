package com.velrovik.tools.jackjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 对象转 JSON。
 * Written with the served Gson so that what is written here reads back unchanged through
 * GsonUtils.fromJson (the local caches do exactly that). Null fields are written as null.
 */
public class JackJson {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static String fromObjectToJson(Object object) {
        return GSON.toJson(object);
    }
}
