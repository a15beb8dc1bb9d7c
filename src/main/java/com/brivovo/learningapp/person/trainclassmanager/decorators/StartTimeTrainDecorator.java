/*
 * Labels the calendar day whose date equals startTime with the text 开班, leaving every other day
 * unchanged.
 */
package com.brivovo.learningapp.person.trainclassmanager.decorators;

import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.DayViewDecorator;
import com.velrovik.ldzp.view.materialcalendarview.DayViewFacade;

/**
 * 标记开班日期
 */
public class StartTimeTrainDecorator implements DayViewDecorator {

    private long startTime = 0;

    public StartTimeTrainDecorator(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        long dayTime = day.getDate().getTime();
        // This is exact millisecond equality, so startTime must be the very instant held by that
        // day's Date, or no day matches.
        return dayTime == this.startTime;

    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setContent("开班");
    }

}
