/*
 * Logging helpers that write to Android's Log only while DEBUG is true and the message is
 * non-empty. One-argument variants use the fixed tag superFileLog; two-argument variants use the
 * caller's tag and log nothing when that tag is empty.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {
    private static final String LOG_TAG = "superFileLog";

    /**
     * Not final, so the gate is read at each call; set to false, every method does nothing.
     */
    private static boolean DEBUG = true;


    public static void e(String str) {
        if (DEBUG && !TextUtils.isEmpty(str))
            Log.e(LOG_TAG, "" + str);
    }

    public static void i(String str) {
        if (DEBUG && !TextUtils.isEmpty(str))
            Log.i(LOG_TAG, str);

    }

    public static void i(String tag, String str) {
        if (DEBUG && !TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(str))
                Log.i(tag, str);
        }

    }
    public static void d(String tag, String str) {
        if (DEBUG && !TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(str))
                Log.d(tag, str);
        }
    }

    public static void d(String str) {
        if (DEBUG && !TextUtils.isEmpty(str)) {
            Log.d(LOG_TAG, str);
        }
    }
    public static void e(String tag, String str) {
        if (DEBUG && !TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(str))
                Log.e(tag, str);
        }
    }

    private TLog() {
    }

}
