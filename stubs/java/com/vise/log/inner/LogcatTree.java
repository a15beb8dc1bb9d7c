/*
 * Stand-in for ViseLog's LogcatTree (com.vise.xiaoyaoyou:viselog, not served by any registry):
 * writes to logcat through android.util.Log, in pieces of at most 4000 characters, since
 * logcat cuts longer entries.
 */
package com.vise.log.inner;

import android.util.Log;

public class LogcatTree implements Tree {

    private static final int MAX_LENGTH = 4000;

    @Override
    public void log(int priority, String tag, String message) {
        if (message.length() <= MAX_LENGTH) {
            Log.println(priority, tag, message);
            return;
        }
        for (int start = 0; start < message.length(); start += MAX_LENGTH) {
            Log.println(priority, tag, message.substring(start, Math.min(message.length(), start + MAX_LENGTH)));
        }
    }
}
