// Stand-in for AndBase's AbSharedUtil (not served by any registry): reads and writes single values
// in the app's SharedPreferences file named AbAppConfig.SHARED_PATH.
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ab.global.AbAppConfig;

public class AbSharedUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** 0 when the key is not stored. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
