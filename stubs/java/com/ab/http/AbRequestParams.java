// Stand-in for AndBase's AbRequestParams (not served by any registry): the named values of one
// request, sent by AbHttpClient as the query string of a GET or the form body of a POST (a
// multipart form when a File was put).
package com.ab.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbRequestParams {

    final Map<String, String> values = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public AbRequestParams() {
    }

    /**
     * The meaning of the flag is not visible from the callers (it is used both for file uploads
     * and for plain forms); it is kept but does not change the encoding, which follows the
     * content: a multipart form when a File was put, a url-encoded form otherwise.
     */
    public AbRequestParams(boolean flag) {
    }

    /** A null key or value is left out of the request. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
    }

    boolean hasFiles() {
        return !files.isEmpty();
    }

    /** The text values as application/x-www-form-urlencoded (UTF-8), without a leading '?'. */
    String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toQueryString();
    }
}
