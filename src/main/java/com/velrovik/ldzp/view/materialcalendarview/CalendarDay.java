/*
 * Holds an immutable year, zero-based month and day of month, built from a Calendar, a Date or
 * today, and turns back into a Calendar or Date at midnight local time. Equality and hashing use
 * only the three numbers, so two instances for the same day compare equal wherever they came from.
 */
package com.velrovik.ldzp.view.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar (year, month 0-11 as in {@link Calendar}, day of month). Its date is the
 * start of that day in the default time zone.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() before set() zeroes hour, minute, second and millisecond, so getDate() gives the
        // start of the day and not the current clock time.
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Month (0-11) and day (1-31) each fit in two decimal digits, so valid days map to
        // distinct codes: year 2020, month 2, day 7 gives 20200207.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // The month is printed one-based, so a month field of 2 prints as 3.
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
