/*
 * Formats, parses and shifts date strings, making a new SimpleDateFormat in the default locale on
 * each call. All parsing goes through parse(), which trims the text and returns null for null,
 * blank or unparsable input, and each caller turns that null into its own fallback: "", 0, the
 * input unchanged or an empty list.
 */
package com.velrovik.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期帮助类
 */
public class DateHelper {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前日期，yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getNowDate(DATE_PATTERN);
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return getNowDate(TIME_PATTERN);
    }

    /**
     * 按给定格式输出当前时间
     */
    public static String getNowDate(String pattern) {
        // A new formatter per call means no SimpleDateFormat instance is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 日期字符串换格式，例如 ("2020-03-07 08:30:00", "yyyy-MM-dd HH:mm:ss", "MM") 为 "03"。
     * A blank date or one that does not match fromPattern gives "".
     */
    public static String formatDateString(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, fromPattern);
        if (parsed == null) {
            return "";
        }
        return new SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed);
    }

    /**
     * 日期字符串转毫秒数；空或不符合格式时为 0
     */
    public static long formatStringToLong(String date, String pattern) {
        Date parsed = parse(date, pattern);
        return parsed == null ? 0L : parsed.getTime();
    }

    /**
     * 毫秒数按给定格式输出
     */
    public static String longToDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 秒数转为 mm:ss，满一小时为 HH:mm:ss，例如 125 为 "02:05"，3725 为 "01:02:05"；不大于 0 为 "00:00"
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // 3600 gives hour 1, minute 0, second 0, so "01:00:00".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour == 0) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int value) {
        // Only pads to two digits; a value of 100 stays "100".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 指定日期（yyyy-MM-dd）的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        return addDays(specifiedDay, -1);
    }

    /**
     * 指定日期（yyyy-MM-dd）的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        return addDays(specifiedDay, 1);
    }

    private static String addDays(String day, int amount) {
        Date parsed = parse(day, DATE_PATTERN);
        if (parsed == null) {
            // Unreadable input is handed back unchanged rather than as "".
            return day;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // Calendar carries across month and year ends: "2020-03-01" minus one day is "2020-02-29".
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 两个日期（yyyy-MM-dd）之间的每一天，含首尾，例如 ("2020-03-30", "2020-04-01") 为
     * [2020-03-30, 2020-03-31, 2020-04-01]。An unreadable date or an end before the start gives an
     * empty list.
     */
    public static List<String> getDays(String startTime, String endTime) {
        List<String> days = new ArrayList<String>();
        Date start = parse(startTime, DATE_PATTERN);
        Date end = parse(endTime, DATE_PATTERN);
        if (start == null || end == null) {
            return days;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // Both ends parse to midnight, so equal start and end give one day, and the loop stops
        // once the calendar passes the end.
        while (!calendar.getTime().after(end)) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * 距现在的时间：刚刚、n分钟前、n小时前、n天前；30 天及以上显示日期 yyyy-MM-dd。
     * A time that cannot be read with pattern is returned as it was given ("" for null).
     */
    public static String getTimeDifferenceFromNow(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return time == null ? "" : time;
        }
        // A time in the future gives a negative difference, which falls under one minute and takes
        // the first branch.
        long diff = System.currentTimeMillis() - date.getTime();
        long minutes = diff / (60 * 1000);
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // Integer division rounds down: 90 minutes shows as 1 hour, and 47 hours as 1 day.
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    private static Date parse(String date, String pattern) {
        // Blank input is caught here; the text is trimmed again before parsing, so surrounding
        // spaces never matter.
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
