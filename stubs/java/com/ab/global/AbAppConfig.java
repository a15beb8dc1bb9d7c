// Stand-in for AndBase's AbAppConfig (not served by any registry): the name of the app's
// SharedPreferences file, which the app, AbSharedUtil and the HTTP layer (session token) share.
package com.ab.global;

public class AbAppConfig {

    /** Name of the SharedPreferences file that holds the app's settings and the login token. */
    public static final String SHARED_PATH = "ab_shared_prefs";
}
