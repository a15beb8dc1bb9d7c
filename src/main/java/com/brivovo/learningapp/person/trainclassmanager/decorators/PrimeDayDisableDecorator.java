package com.brivovo.learningapp.person.trainclassmanager.decorators;

import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.DayViewDecorator;
import com.velrovik.ldzp.view.materialcalendarview.DayViewFacade;

/**
 * Matches exactly the days that a range decorator with the same bounds leaves out, so the two
 * never overlap.
 */
public class PrimeDayDisableDecorator implements DayViewDecorator {

    private long startTime;
    private long stopTime;


    public PrimeDayDisableDecorator(long startTime,long stopTime){
        this.startTime = startTime;
        this.stopTime = stopTime;
    }
    /**
     * Applies to days outside the range from startTime to stopTime.
     *
     * @param day {@linkplain CalendarDay} to possibly decorate
     * @return true if the given day lies before startTime or after stopTime
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // This local shadows the field. The field is reached only through this.startTime.
        long startTime = day.getDate().getTime();
        return startTime < this.startTime || startTime > this.stopTime;

    }

    /**
     * Sets the matching days to 'Disabled'.
     */
    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
