/*
 * Gives every calendar day whose date falls in the closed millisecond range from startTime to
 * stopTime the my_selector drawable as its selection background. shouldDecorate picks those days
 * and decorate applies the drawable, which is loaded once in the constructor and reused for each
 * matching day.
 */
package com.brivovo.learningapp.person.trainclassmanager.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.DayViewDecorator;
import com.velrovik.ldzp.view.materialcalendarview.DayViewFacade;

/**
 * 表示一段日期的背景
 */
public class HighlightTrainingDecorator implements DayViewDecorator {

    private final Drawable highlightDrawable;
    private long startTime = 0;
    private long stopTime = 0;

    public HighlightTrainingDecorator(long startTime,long stopTime,Context c) {
        highlightDrawable = c.getResources().getDrawable(R.drawable.my_selector);
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        long dayTime = day.getDate().getTime();
        // Both ends are inclusive, so a day exactly at startTime or stopTime is highlighted as
        // well.
        return dayTime >= this.startTime && dayTime <= this.stopTime;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(highlightDrawable);
    }

}
