/*
 * Stand-in for ViseLog (com.vise.xiaoyaoyou:viselog, not served by any registry). Turns the
 * object into text, adds the configured header (and box), and hands it to every planted Tree.
 */
package com.vise.log;

import android.util.Log;

import com.vise.log.config.LogConfig;
import com.vise.log.inner.Tree;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViseLog {

    private static final String TOP_BORDER = "╔════════════════════════════════════════════════════════════";
    private static final String MIDDLE_BORDER = "╟────────────────────────────────────────────────────────────";
    private static final String BOTTOM_BORDER = "╚════════════════════════════════════════════════════════════";
    private static final String LEFT_BORDER = "║ ";

    private static final LogConfig LOG_CONFIG = new LogConfig();
    private static final List<Tree> TREES = new ArrayList<>();

    private ViseLog() {
    }

    public static LogConfig getLogConfig() {
        return LOG_CONFIG;
    }

    /** Adds an output; messages go to every planted output. */
    public static void plant(Tree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        synchronized (TREES) {
            TREES.add(tree);
        }
    }

    public static void e(Object object) {
        log(Log.ERROR, object);
    }

    private static void log(int priority, Object object) {
        if (!LOG_CONFIG.isAllowLog() || priority < LOG_CONFIG.getLevel()) {
            return;
        }
        List<Tree> trees;
        synchronized (TREES) {
            if (TREES.isEmpty()) {
                return;
            }
            trees = new ArrayList<>(TREES);
        }
        String message = format(object);
        String header = LOG_CONFIG.getFormatTag() == null ? "" : formatHeader(LOG_CONFIG.getFormatTag());
        String text;
        if (LOG_CONFIG.isShowBorders()) {
            StringBuilder sb = new StringBuilder(TOP_BORDER).append('\n');
            if (header.length() > 0) {
                sb.append(LEFT_BORDER).append(header).append('\n').append(MIDDLE_BORDER).append('\n');
            }
            for (String line : message.split("\n")) {
                sb.append(LEFT_BORDER).append(line).append('\n');
            }
            text = sb.append(BOTTOM_BORDER).toString();
        } else {
            text = header.length() > 0 ? header + " " + message : message;
        }
        for (Tree tree : trees) {
            tree.log(priority, LOG_CONFIG.getTagPrefix(), text);
        }
    }

    private static String format(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        if (object.getClass().isArray()) {
            String text = Arrays.deepToString(new Object[]{object});
            return text.substring(1, text.length() - 1);
        }
        return object.toString();
    }

    private static String formatHeader(String pattern) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                sb.append(c);
                i++;
                continue;
            }
            char token = pattern.charAt(i + 1);
            String arg = null;
            int next = i + 2;
            if (next < pattern.length() && pattern.charAt(next) == '{') {
                int close = pattern.indexOf('}', next);
                if (close > 0) {
                    arg = pattern.substring(next + 1, close);
                    next = close + 1;
                }
            }
            if (token == 'd') {
                sb.append(new SimpleDateFormat(arg == null ? "HH:mm:ss.SSS" : arg, Locale.getDefault()).format(new Date()));
            } else if (token == 't') {
                sb.append(Thread.currentThread().getName());
            } else if (token == 'c') {
                sb.append(shorten(callerClassName(), arg));
            } else {
                sb.append(pattern, i, next);
            }
            i = next;
        }
        return sb.toString();
    }

    private static String callerClassName() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String name = element.getClassName();
            if (!name.startsWith("com.vise.log.") && !name.startsWith("java.") && !name.startsWith("dalvik.")) {
                return name;
            }
        }
        return "";
    }

    private static String shorten(String className, String arg) {
        if (arg == null) {
            return className;
        }
        int n;
        try {
            n = Integer.parseInt(arg.trim());
        } catch (NumberFormatException e) {
            return className;
        }
        String[] parts = className.split("\\.");
        int from = n >= 0 ? Math.max(0, parts.length - n) : Math.min(parts.length - 1, -n);
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < parts.length; i++) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
