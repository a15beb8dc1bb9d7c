/*
 * Stand-in for OkGo 3's CookieStore (not served by any registry).
 * Cookies are kept per host of the URL they were saved for.
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Saves the cookies received from url; an expired cookie removes the stored one instead. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** Saves one cookie for url; an expired cookie removes the stored one instead. */
    void saveCookie(HttpUrl url, Cookie cookie);

    /** The unexpired cookies stored for url's host. */
    List<Cookie> loadCookie(HttpUrl url);

    /** Removes every cookie stored for url's host; true if there were any. */
    boolean removeCookie(HttpUrl url);
}
