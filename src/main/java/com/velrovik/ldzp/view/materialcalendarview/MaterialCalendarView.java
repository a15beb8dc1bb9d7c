/*
 * Builds its whole view tree in code: a header with two arrows around a title, a row of week day
 * names, and six week rows of seven CheckedTextView tiles. Every change to the shown month, the
 * selection or the decorators ends in render(), which refills all 42 tiles from shownMonth, runs
 * the decorators on each day of the month and hides week rows that hold no day. Taps reach
 * onDayClicked() only from enabled tiles that carry a CalendarDay tag, and the arrows go through
 * changeMonth(). Listeners are called only for these user actions, never from the public setters.
 */
package com.velrovik.ldzp.view.materialcalendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovik.ldzp.view.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A one-month calendar: a title with arrows to page between months, a row of week day names and
 * a grid of days (weeks start on Sunday). One day can be selected. Decorators choose a background
 * drawable, a short text under the number, or disable days; disabled days cannot be picked.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Six rows cover the worst case: a 31-day month whose first falls on Saturday has offset 6, so
     * day 31 lands at cell 36, in row 5.
     */
    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Sunday first, matching the column offset computed in render().
     */
    private static final String[] WEEK_DAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TEXT_DISABLED = Color.parseColor("#BBBBBB");
    private static final int COLOR_SELECTION = Color.parseColor("#A6D4FF");

    /**
     * Run in insertion order on every render; nothing removes them.
     */
    private final List<DayViewDecorator> decorators = new ArrayList<DayViewDecorator>();
    /**
     * The same tiles are reused for every month; only their tag, text, background, checked,
     * enabled and visibility states change.
     */
    private final CheckedTextView[][] tiles = new CheckedTextView[WEEKS][DAYS_IN_WEEK];
    private final LinearLayout[] weekRows = new LinearLayout[WEEKS];
    private TextView titleView;

    // first day of the month on show
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * Null when nothing is selected; it may lie outside the shown month, in which case no tile is
     * checked.
     */
    private CalendarDay selectedDay;
    /**
     * Kept so rows built in init() and later setTileHeightDp() calls use the same value.
     */
    private int tileHeightDp = 44;
    private TitleFormatter titleFormatter;
    private OnDateSelectedListener onDateSelectedListener;
    private OnMonthChangedListener onMonthChangedListener;

    public MaterialCalendarView(Context context) {
        super(context);
        init();
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        CalendarDay today = CalendarDay.today();
        // clear() drops the current time, so shownMonth holds only the year, the month and day 1.
        shownMonth.clear();
        shownMonth.set(today.getYear(), today.getMonth(), 1);

        // title row
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = makeArrow("‹");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = makeArrow("›");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        // Fixed-width arrows and a weight-1 title keep the title centred between them.
        header.addView(previous, new LayoutParams(dp(48), dp(44)));
        header.addView(titleView, new LayoutParams(0, dp(44), 1f));
        header.addView(next, new LayoutParams(dp(48), dp(44)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // week day names
        LinearLayout weekNames = new LinearLayout(getContext());
        weekNames.setOrientation(HORIZONTAL);
        for (String name : WEEK_DAY_NAMES) {
            TextView nameView = new TextView(getContext());
            nameView.setText(name);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextColor(COLOR_TEXT);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            weekNames.addView(nameView, new LayoutParams(0, dp(30), 1f));
        }
        addView(weekNames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // day grid
        ColorStateList dayColors = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{COLOR_TEXT_DISABLED, COLOR_TEXT});
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                CheckedTextView tile = new CheckedTextView(getContext());
                tile.setGravity(Gravity.CENTER);
                tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // The first matching state wins: disabled tiles get the grey, and the empty state
                // set matches everything else, which gets the normal colour.
                tile.setTextColor(dayColors);
                tile.setIncludeFontPadding(false);
                tile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // Out-of-month tiles have a null tag and disabled tiles are skipped, so
                        // neither can change the selection.
                        if (tag instanceof CalendarDay && v.isEnabled()) {
                            onDayClicked((CalendarDay) tag);
                        }
                    }
                });
                tiles[week][d] = tile;
                row.addView(tile, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            weekRows[week] = row;
            // Row height comes from tileHeightDp at construction; setTileHeightDp() changes it
            // afterwards.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(tileHeightDp)));
        }
        // Fills the grid once so the view shows today's month before any setter is called.
        render();
    }

    private TextView makeArrow(String arrow) {
        TextView view = new TextView(getContext());
        view.setText(arrow);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(COLOR_TEXT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return view;
    }

    /**
     * Adds decorators; later ones win where two set the same thing on a day.
     */
    public void addDecorators(DayViewDecorator... newDecorators) {
        if (newDecorators != null) {
            // A null array is ignored, but the grid is still redrawn.
            decorators.addAll(Arrays.asList(newDecorators));
        }
        render();
    }

    /**
     * Height of one week row in dp.
     */
    public void setTileHeightDp(int heightDp) {
        tileHeightDp = heightDp;
        // Only the layout changes; the grid is not redrawn, as tile contents do not depend on
        // height.
        for (LinearLayout row : weekRows) {
            LayoutParams lp = (LayoutParams) row.getLayoutParams();
            lp.height = dp(heightDp);
            row.setLayoutParams(lp);
        }
    }

    /**
     * Shows the month that holds the selected day (this month when none is selected) and
     * redraws it with the decorators as they stand now.
     */
    public void setCurrentItem() {
        CalendarDay day = selectedDay != null ? selectedDay : CalendarDay.today();
        shownMonth.clear();
        // Day 1 of the month, so later MONTH arithmetic in changeMonth() never clamps a day.
        shownMonth.set(day.getYear(), day.getMonth(), 1);
        render();
    }

    /**
     * Selects (or, with false, unselects) the day of the given date, without telling the listener.
     */
    public void setDateSelected(Date date, boolean selected) {
        if (date == null) {
            return;
        }
        CalendarDay day = CalendarDay.from(date);
        // Unselecting clears only when the date equals the current selection; any other date
        // leaves it as it is.
        if (selected) {
            selectedDay = day;
        } else if (day.equals(selectedDay)) {
            selectedDay = null;
        }
        render();
    }

    /**
     * Makes this day the selected one (null clears the selection), without telling the listener.
     */
    public void setSelectedDate(CalendarDay day) {
        selectedDay = day;
        render();
    }

    public CalendarDay getSelectedDate() {
        return selectedDay;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.onMonthChangedListener = listener;
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        this.titleFormatter = formatter;
        updateTitle();
    }

    private void onDayClicked(CalendarDay day) {
        selectedDay = day;
        // Redrawn before the listener runs, so a listener reading getSelectedDate() or the tiles
        // already sees the new state.
        render();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, day, true);
        }
    }

    private void changeMonth(int by) {
        // shownMonth stays on day 1, so adding months never overflows a short month: from 1
        // January, -1 goes to 1 December of the year before.
        shownMonth.add(Calendar.MONTH, by);
        render();
        if (onMonthChangedListener != null) {
            // CalendarDay.from gives the first of the new month.
            onMonthChangedListener.onMonthChanged(this, CalendarDay.from(shownMonth));
        }
    }

    private void updateTitle() {
        CalendarDay first = CalendarDay.from(shownMonth);
        if (titleFormatter != null) {
            titleView.setText(titleFormatter.format(first));
        } else {
            // Without a formatter the first of the month is formatted with a year-month pattern in
            // the default locale.
            titleView.setText(new SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(first.getDate()));
        }
    }

    private void render() {
        updateTitle();
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH);
        int daysInMonth = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // cells before the 1st
        int offset = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int week = 0; week < WEEKS; week++) {
            boolean rowUsed = false;
            for (int d = 0; d < DAYS_IN_WEEK; d++) {
                CheckedTextView tile = tiles[week][d];
                // Cell index minus offset, one-based: with offset 3, tile [0][3] is day 1 and tile
                // [1][0] is day 5.
                int dayOfMonth = week * DAYS_IN_WEEK + d - offset + 1;
                if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                    tile.setTag(null);
                    tile.setText("");
                    tile.setChecked(false);
                    tile.setBackground(null);
                    tile.setEnabled(false);
                    // INVISIBLE rather than GONE, so blank cells keep their share of the row width
                    // and the columns stay aligned.
                    tile.setVisibility(INVISIBLE);
                    continue;
                }
                rowUsed = true;
                CalendarDay day = new CalendarDay(year, month, dayOfMonth);
                // A fresh facade per day, so settings never carry from one day to the next; where
                // several decorators match, later ones overwrite earlier ones.
                DayViewFacade facade = new DayViewFacade();
                for (DayViewDecorator decorator : decorators) {
                    if (decorator.shouldDecorate(day)) {
                        decorator.decorate(facade);
                    }
                }
                tile.setTag(day);
                tile.setVisibility(VISIBLE);
                // Disabling greys the text through the colour list and makes the click listener
                // ignore the tile.
                tile.setEnabled(!facade.isDaysDisabled());
                String number = String.valueOf(dayOfMonth);
                String content = facade.getContent();
                if (content != null && content.length() > 0) {
                    SpannableString text = new SpannableString(number + "\n" + content);
                    // The span starts after the newline: with number "12" it covers index 3 to the
                    // end, shrinking only the content to 70% size.
                    text.setSpan(new RelativeSizeSpan(0.7f), number.length() + 1, text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tile.setText(text);
                } else {
                    tile.setText(number);
                }
                // A new background every render, so a drawable's state from the previous month's
                // tile is not kept.
                tile.setBackground(backgroundFor(facade.getSelectionDrawable()));
                // equals returns false for a null selection, so no tile is checked when nothing is
                // selected.
                tile.setChecked(day.equals(selectedDay));
            }
            // Rows whose seven cells all fall outside the month are GONE, so a 28-day February
            // beginning on Sunday shows only four rows.
            weekRows[week].setVisibility(rowUsed ? VISIBLE : GONE);
        }
    }

    /**
     * Each tile gets its own copy of a decorator's drawable; without one, a checked tile shows a
     * light round mark.
     */
    private Drawable backgroundFor(Drawable decorated) {
        if (decorated != null) {
            Drawable.ConstantState state = decorated.getConstantState();
            // Copying through ConstantState and mutate() gives each tile its own drawable state,
            // so one tile being checked does not change how others draw; a drawable without a
            // constant state is used as it is.
            return state != null ? state.newDrawable(getResources()).mutate() : decorated;
        }
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(COLOR_SELECTION);
        // Only the checked state has a drawable, so unchecked tiles draw no background.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, mark);
        return selector;
    }

    private int dp(int value) {
        // applyDimension scales by display density and the cast truncates: 44 dp at density 2.75
        // is 121 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
