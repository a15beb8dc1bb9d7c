package com.velrovik.ldzp.view.materialcalendarview;

/**
 * Told when the user taps a day that can be picked.
 */
public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
