package com.brivovo.shortvideo.loader;

import java.util.Locale;

/**
 * Helpers of the local video picker.
 */
public class Util {

    /** A length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String getDurationString(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
