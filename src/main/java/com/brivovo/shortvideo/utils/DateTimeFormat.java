package com.brivovo.shortvideo.utils;

import com.velrovik.tools.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Display form of the short-video times ("yyyy-MM-dd HH:mm:ss" from the server and the screens).
 */
public class DateTimeFormat {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time since then: 刚刚, n分钟前, n小时前, n天前, or the date after 30 days.
     *
     * @throws ParseException when time is not in the "yyyy-MM-dd HH:mm:ss" form
     */
    public static String getdata(String time) throws ParseException {
        new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time.trim());
        return DateHelper.getTimeDifferenceFromNow(time, PATTERN);
    }
}
