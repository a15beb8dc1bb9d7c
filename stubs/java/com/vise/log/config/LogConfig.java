/*
 * Stand-in for ViseLog's log configuration (com.vise.xiaoyaoyou:viselog, not served by any
 * registry). Read by ViseLog for every message.
 */
package com.vise.log.config;

import android.util.Log;

public class LogConfig {

    private boolean allowLog = true;
    private boolean showBorders = false;
    private String tagPrefix = "ViseLog";
    private String formatTag;
    private int level = Log.VERBOSE;

    /** Whether anything is logged at all. */
    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    /** Whether each message is drawn inside a box, with its header line on top. */
    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    /** The logcat tag of every message. */
    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    /**
     * The header put before each message. %d{pattern} is the time (SimpleDateFormat pattern), %t
     * the thread name, %c the calling class name; %c{n} keeps its last n dot-separated parts and
     * %c{-n} drops its first n parts. Anything else is copied as it is.
     */
    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    /** The lowest android.util.Log priority that is logged. */
    public LogConfig configLevel(int level) {
        this.level = level;
        return this;
    }

    public boolean isAllowLog() {
        return allowLog;
    }

    public boolean isShowBorders() {
        return showBorders;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public String getFormatTag() {
        return formatTag;
    }

    public int getLevel() {
        return level;
    }
}
