package com.velrovik.ldzp.view.materialcalendarview;

/**
 * Changes the look of the days it chooses: the calendar asks shouldDecorate for each shown day
 * and lets decorate fill a {@link DayViewFacade} for the ones that match.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
