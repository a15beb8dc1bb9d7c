/*
 * Labels the calendar day whose date equals stopTime with the text 结班, leaving every other day
 * unchanged.
 */
package com.brivovo.learningapp.person.trainclassmanager.decorators;

import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.DayViewDecorator;
import com.velrovik.ldzp.view.materialcalendarview.DayViewFacade;

/**
 * 标记结班日期
 */
public class StopTimeTrainDecorator implements DayViewDecorator {

    private long stopTime = 0;

    public StopTimeTrainDecorator(long stopTime) {
        this.stopTime = stopTime;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        long dayTime = day.getDate().getTime();
        // This is exact millisecond equality, so stopTime must be the very instant held by that
        // day's Date, or no day matches.
        return dayTime == this.stopTime;

    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setContent("结班");
    }

}
