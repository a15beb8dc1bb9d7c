/*
 * Checks under Robolectric that the web page screen loads the URL given as the "linkUrl" extra,
 * and that it copies the session id saved in the app's shared preferences into the WebView cookie
 * store for that URL. Every test goes through launch, which writes the preference before the
 * activity is built, because setup runs onCreate and the cookie comes from whatever is stored at
 * that moment.
 */
package com.velrovik.ldzp.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.ab.global.AbAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String LINK = "http://www.learning.example:10060/V2/act/act_home?id=12";

    /**
     * setup() drives the activity through create, start and resume, so the page load and cookie
     * work are done when the controller is returned; the tests then read the activity from it or
     * destroy it.
     */
    private ActivityController<WebViewActivity> launch(String session) {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously rather than in the background, so the value is already
        // stored when onCreate reads it.
        app.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE)
                .edit().putString("JSESSIONID", session).commit();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("linkUrl", LINK);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void pageOpensWithTheStoredSessionCookie() {
        WebViewActivity activity = launch("5F2A9C").get();

        assertEquals(LINK, shadowOf(activity.shopWebView).getLastLoadedUrl());
        assertEquals("JSESSIONID=5F2A9C", CookieManager.getInstance().getCookie(LINK));
    }

    @Test
    public void withoutAStoredSessionThePageGetsNoCookie() {
        // A stale cookie is planted first, so the null check shows the activity clears the cookie
        // when there is no session, not merely that it never set one.
        CookieManager.getInstance().setCookie(LINK, "JSESSIONID=stale");

        launch(null);

        assertNull(CookieManager.getInstance().getCookie(LINK));
    }

    @Test
    public void closingThePageRemovesTheSessionCookie() {
        launch("5F2A9C").destroy();

        assertNull(CookieManager.getInstance().getCookie(LINK));
    }
}
