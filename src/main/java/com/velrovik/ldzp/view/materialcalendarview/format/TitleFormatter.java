package com.velrovik.ldzp.view.materialcalendarview.format;

import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;

/**
 * Gives the month title shown above the calendar; the day passed is the first of that month.
 */
public interface TitleFormatter {

    CharSequence format(CalendarDay day);
}
