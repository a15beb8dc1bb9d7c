package com.brivovo.examine.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list of a reply object: the array under "results" or under "rows", mapped to the given
 * type. A reply that is not a JSON object, or lacks the array, gives an empty list.
 */
public class CJSON {

    public static <T> List<T> getResultsArray(String content, Class<T> clazz) {
        return getArray(content, "results", clazz);
    }

    public static <T> List<T> getRowsArray(String content, Class<T> clazz) {
        return getArray(content, "rows", clazz);
    }

    private static <T> List<T> getArray(String content, String key, Class<T> clazz) {
        try {
            JSONObject json = JSON.parseObject(content);
            JSONArray array = json == null ? null : json.getJSONArray(key);
            if (array != null) {
                return array.toJavaList(clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<T>();
    }
}
