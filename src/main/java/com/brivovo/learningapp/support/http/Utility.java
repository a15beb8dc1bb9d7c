/*
 * Builds a URL query string from a parameter map, UTF-8 URL-encoding each key and value and
 * joining the pairs with &, in the map's own iteration order.
 */
package com.brivovo.learningapp.support.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utility {
    // 对参数进行编码
    public static String encodeUrl(Map<String, String> parameters) {
        // A null map gives an empty query string instead of an exception.
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            // Null or empty values are skipped, except for description and url, which are still
            // written with an empty value; e.g. {a:"", url:null} gives "url=".
            if (TextUtils.isEmpty(parameters.get(key))
                    && !key.equals("description") && !key.equals("url")) {
                continue;
            }
            // The flag writes & only between pairs that are actually written, so a skipped key
            // leaves no stray separator.
            if (first)
                first = false;
            else
                sb.append("&");
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(parameters.get(key) == null ? "" : URLEncoder.encode(parameters.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }
        }
        return sb.toString();
    }

}
