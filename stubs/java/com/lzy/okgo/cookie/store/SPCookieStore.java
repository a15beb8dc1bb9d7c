/*
 * Stand-in for OkGo 3's SPCookieStore (not served by any registry).
 * Keeps the cookies in memory and in SharedPreferences ("okgo_cookie", one JSON array per host),
 * so they survive a restart of the app.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {

    private static final String PREFS_NAME = "okgo_cookie";

    private final SharedPreferences prefs;
    /** host -> (name@domain@path -> cookie) */
    private final Map<String, LinkedHashMap<String, Cookie>> cookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            LinkedHashMap<String, Cookie> hostCookies = new LinkedHashMap<>();
            // Each stored value is read only as a JSON array of cookie objects. OkGo's own
            // SPCookieStore instead keeps each cookie as a serialized hex string under its own
            // key. Such values are not JSON arrays, so parsing them throws and this loop skips
            // them, and cookies saved in that layout are not loaded here.
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                for (int i = 0; i < array.length(); i++) {
                    Cookie cookie = decode(array.getJSONObject(i));
                    if (cookie != null) {
                        hostCookies.put(key(cookie), cookie);
                    }
                }
            } catch (JSONException e) {
                continue;
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookieList) {
        for (Cookie cookie : cookieList) {
            put(url.host(), cookie);
        }
        persist(url.host());
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        put(url.host(), cookie);
        persist(url.host());
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        LinkedHashMap<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            return result;
        }
        boolean changed = false;
        for (Cookie cookie : new ArrayList<>(hostCookies.values())) {
            if (isExpired(cookie)) {
                hostCookies.remove(key(cookie));
                changed = true;
            } else {
                result.add(cookie);
            }
        }
        if (changed) {
            persist(url.host());
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        LinkedHashMap<String, Cookie> removed = cookies.remove(url.host());
        prefs.edit().remove(url.host()).apply();
        return removed != null && !removed.isEmpty();
    }

    private void put(String host, Cookie cookie) {
        LinkedHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(host, hostCookies);
        }
        if (isExpired(cookie)) {
            hostCookies.remove(key(cookie));
        } else {
            hostCookies.put(key(cookie), cookie);
        }
    }

    private void persist(String host) {
        LinkedHashMap<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null || hostCookies.isEmpty()) {
            prefs.edit().remove(host).apply();
            return;
        }
        JSONArray array = new JSONArray();
        for (Cookie cookie : hostCookies.values()) {
            array.put(encode(cookie));
        }
        prefs.edit().putString(host, array.toString()).apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + "@" + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static JSONObject encode(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("expiresAt", cookie.expiresAt());
            json.put("persistent", cookie.persistent());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("hostOnly", cookie.hostOnly());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Cookie decode(JSONObject json) {
        try {
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"));
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(json.getString("domain"));
            } else {
                builder.domain(json.getString("domain"));
            }
            if (json.getBoolean("persistent")) {
                builder.expiresAt(json.getLong("expiresAt"));
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
