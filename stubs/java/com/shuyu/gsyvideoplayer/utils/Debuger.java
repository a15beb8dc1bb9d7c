/*
 * Stand-in for GSYVideoPlayer's Debuger (gsyvideoplayer, not served by any registry): debug
 * logging to logcat.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    public static void printfLog(String tag, String log) {
        if (log != null) {
            Log.i(tag, log);
        }
    }
}
