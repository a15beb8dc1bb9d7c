/*
 * Gives each calendar day whose date lies in the closed millisecond range from startTime to
 * stopTime the my_selector drawable as its selection background. It works like
 * HighlightTrainingDecorator, except that it takes an Activity instead of a general Context to
 * load the drawable.
 */
package com.brivovo.learningapp.person.trainclassmanager.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.DayViewDecorator;
import com.velrovik.ldzp.view.materialcalendarview.DayViewFacade;

/**
 * 表示一段日期的背景
 */
public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private long startTime = 0;
    private long stopTime = 0;

    public MySelectorDecorator(long startTime, long stopTime, Activity context) {
        drawable = context.getResources().getDrawable(R.drawable.my_selector);
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        long dayTime = day.getDate().getTime();
        // The day's Date is compared in milliseconds, and both bounds are inclusive.
        return dayTime >= this.startTime && dayTime <= this.stopTime;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }

}
