/*
 * Decorates a MaterialCalendarView for a class that runs from 5 to 20 March 2024. Days outside
 * that range must be disabled, the first and last days must get 开班 and 结班 on a second line, and
 * the days between must show only their number. tile finds a day's view by searching the view tree
 * for its CalendarDay tag.
 */
package com.brivovo.learningapp.person.trainclassmanager.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.MaterialCalendarView;
import com.velrovik.tools.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainClassCalendarDecoratorsTest {

    @Test
    public void attendanceCalendarDisablesDaysOutsideClassAndMarksOpeningAndClosingDay() {
        // Both bounds are millisecond values that DateHelper parses from yyyy-MM-dd strings. The
        // same values feed the disabling decorator and the two label decorators.
        long startTime = DateHelper.formatStringToLong("2024-03-05", "yyyy-MM-dd");
        long stopTime = DateHelper.formatStringToLong("2024-03-20", "yyyy-MM-dd");
        MaterialCalendarView calendar = new MaterialCalendarView(
                Robolectric.buildActivity(Activity.class).setup().get());
        calendar.addDecorators(
                new PrimeDayDisableDecorator(startTime, stopTime),
                new StartTimeTrainDecorator(startTime),
                new StopTimeTrainDecorator(stopTime));
        // Month index 2 stands for March here, as the 开班 asserted on day 5 bears out.
        calendar.setSelectedDate(new CalendarDay(2024, 2, 12));
        calendar.setCurrentItem();

        // Day 4 falls just before the start and day 21 just after the stop, so both are disabled.
        // Both boundary days stay enabled.
        assertFalse(tile(calendar, 4).isEnabled());
        assertTrue(tile(calendar, 5).isEnabled());
        // The start day's text is its number, a newline, then the label.
        assertEquals("5\n开班", tile(calendar, 5).getText().toString());
        assertTrue(tile(calendar, 12).isEnabled());
        assertEquals("12", tile(calendar, 12).getText().toString());
        assertTrue(tile(calendar, 20).isEnabled());
        assertEquals("20\n结班", tile(calendar, 20).getText().toString());
        assertFalse(tile(calendar, 21).isEnabled());
    }

    /**
     * A depth-first search that returns the first view whose tag equals the CalendarDay for that
     * March 2024 day, cast to TextView. It returns null if no view matches, so a missing tile
     * fails later with a NullPointerException at the assertion.
     */
    private static TextView tile(View view, int dayOfMarch2024) {
        if (new CalendarDay(2024, 2, dayOfMarch2024).equals(view.getTag())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = tile(group.getChildAt(i), dayOfMarch2024);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
