/*
 * Builds one list row per month between two dates and lets the user tap days inside the selectable
 * range. init turns both bounds into midnight dates, fills the months list and attaches the
 * MonthAdapter, whose MonthHolder lays out a 6×7 grid and styles each day from the shared selected
 * dates, highlight ranges and decorators. A tap goes through onDayTapped, which updates
 * selectedDates, has the adapter rebind the visible months and reports to the listener. init reads
 * the chosen check-in/check-out dates to pick the opening month, so they affect it only if set
 * first.
 */
package com.brivovo.learningapp.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovik.ldzp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling list of month calendars from the first to the last date given to
 * {@link #init(Date, Date)}. Days in that range can be tapped to select them. The train-class days
 * are shown in bold, the accommodation period on a tinted background and the check-in/check-out
 * days already chosen in their own colour.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        /** One date at a time. */
        SINGLE,
        /** Any number of dates; tapping a selected date unselects it. */
        MULTIPLE
    }

    /** A day was selected or unselected by a tap. */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /** Lets a caller restyle a day cell after the calendar has styled it. */
    public interface CalendarCellDecorator {
        void decorate(TextView cellView, Date date);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * One Calendar per shown month, each set to day 1 of that month; the adapter's positions index
     * this list.
     */
    private final List<Calendar> months = new ArrayList<Calendar>();
    /**
     * Holds midnight dates only, so contains and remove match any tapped cell of the same day.
     */
    private final List<Date> selectedDates = new ArrayList<Date>();
    private final MonthAdapter adapter = new MonthAdapter();
    /**
     * Never null: setDecorators replaces null with an empty list.
     */
    private List<? extends CalendarCellDecorator> decorators = Collections.emptyList();
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private OnDateSelectedListener listener;
    private Date minDate;
    private Date maxDate;
    /**
     * Bold range, inclusive at both ends; it takes effect only when both bounds are set.
     */
    private Date startTrainClassDate;
    private Date stopTrainClassDate;
    /**
     * Tinted range, inclusive at both ends, used only when both bounds are set.
     */
    private Date startAccommodationDate;
    private Date stopAccommodationDate;
    /**
     * The check-in and check-out days shown in their own colour. The check-in day takes precedence
     * over the check-out day when init picks the opening month.
     */
    private Date selectInAccommodationDate;
    private Date selectOutAccommodationDate;

    public CalendarPickerView(Context context) {
        super(context);
        setDivider(null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }

    /** Sets the selection mode returned by {@link #init(Date, Date)}. */
    public class FluentInitializer {
        /**
         * Clears any selection when the mode changes, so MULTIPLE picks never survive into SINGLE
         * mode.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            selectedDates.clear();
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    /**
     * Shows the months from minDate to maxDate. Days from minDate (inclusive) to maxDate
     * (exclusive) can be selected.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        // Both bounds are cut to midnight, so a maxDate of 14:30 on the 20th still makes the 19th
        // the last selectable day.
        this.minDate = dayOf(minDate);
        this.maxDate = dayOf(maxDate);
        // Starts each init with no selection and rebuilds the month list from scratch.
        selectedDates.clear();
        months.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(this.minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.setTime(this.maxDate);
        last.set(Calendar.DAY_OF_MONTH, 1);
        // Adds every month from minDate's month to maxDate's month, inclusive. For example, Jan 15
        // to Mar 3 gives Jan, Feb and Mar, three rows.
        while (!month.after(last)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(adapter);
        // open on the month of the day already chosen, if any
        Date shown = selectInAccommodationDate != null ? selectInAccommodationDate : selectOutAccommodationDate;
        if (shown != null) {
            // If the chosen day lies outside the shown months, indexOfMonth returns 0 and the list
            // opens on the first month.
            setSelection(indexOfMonth(shown));
        }
        return new FluentInitializer();
    }

    /** The last date selected, or null. */
    public Date getSelectedDate() {
        // In SINGLE mode the list holds at most one date; in MULTIPLE mode this is the most
        // recently added date.
        return selectedDates.isEmpty() ? null : selectedDates.get(selectedDates.size() - 1);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setDecorators(List<? extends CalendarCellDecorator> decorators) {
        this.decorators = decorators == null ? Collections.<CalendarCellDecorator>emptyList() : decorators;
        adapter.notifyDataSetChanged();
    }

    public void setStartTrainClassDate(Date date) {
        // These range setters do not rebind the rows; the new values show the next time months are
        // bound.
        startTrainClassDate = dayOf(date);
    }

    public void setStopTrainClassDate(Date date) {
        stopTrainClassDate = dayOf(date);
    }

    public void setStartAccommodationDate(Date date) {
        startAccommodationDate = dayOf(date);
    }

    public void setStopAccommodationDate(Date date) {
        stopAccommodationDate = dayOf(date);
    }

    public void setSelectInAccommodationDate(Date date) {
        selectInAccommodationDate = dayOf(date);
    }

    public void setSelectOutAccommodationDate(Date date) {
        selectOutAccommodationDate = dayOf(date);
    }

    private int indexOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            Calendar m = months.get(i);
            // Matches by year and month only; the day and time are ignored.
            if (m.get(Calendar.YEAR) == c.get(Calendar.YEAR) && m.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                return i;
            }
        }
        return 0;
    }

    /** The date at 00:00, or null. */
    private static Date dayOf(Date date) {
        // A null date stays null, which leaves the matching range or bound unset.
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static boolean inRange(Date day, Date from, Date to) {
        // Both ends count as inside. A missing bound makes every day fall outside.
        return from != null && to != null && !day.before(from) && !day.after(to);
    }

    private boolean isSelectable(Date day) {
        // minDate is inclusive and maxDate exclusive; before init both are null, so no day is
        // selectable.
        return minDate != null && maxDate != null && !day.before(minDate) && day.before(maxDate);
    }

    private void onDayTapped(Date day) {
        if (!isSelectable(day)) {
            return;
        }
        // In SINGLE mode, tapping the selected day keeps it selected and reports it as selected
        // again.
        if (selectedDates.contains(day)) {
            if (selectionMode == SelectionMode.MULTIPLE) {
                selectedDates.remove(day);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onDateUnselected(day);
                }
                return;
            }
        } else {
            // SINGLE mode replaces the old selection; MULTIPLE mode adds to it.
            if (selectionMode == SelectionMode.SINGLE) {
                selectedDates.clear();
            }
            selectedDates.add(day);
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDateSelected(day);
        }
    }

    private int dp(float value) {
        // Converts density-independent pixels to whole pixels for the current screen, dropping any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** One list row per month: title, week-day header and six weeks of day cells. */
    private class MonthAdapter extends BaseAdapter {
        /**
         * Month titles use a fixed Chinese year-month pattern, whatever the device locale.
         */
        private final SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthHolder holder;
            // Builds the row's views once and keeps them in the tag. Recycled rows are rebound, so
            // bind must reset every cell.
            if (convertView == null) {
                holder = new MonthHolder(getContext());
                convertView = holder.root;
                convertView.setTag(holder);
            } else {
                holder = (MonthHolder) convertView.getTag();
            }
            holder.bind(months.get(position));
            return convertView;
        }

        private class MonthHolder {
            final LinearLayout root;
            final TextView title;
            /**
             * 42 cells (6 weeks × 7 days) cover the longest case: a 31-day month starting on
             * Saturday has offset 6 and ends in cell 36.
             */
            final TextView[] cells = new TextView[42];

            MonthHolder(Context context) {
                root = new LinearLayout(context);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(dp(8), dp(8), dp(8), dp(8));
                title = new TextView(context);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(getResources().getColor(R.color.view_calendar_text));
                title.setPadding(0, dp(6), 0, dp(6));
                root.addView(title);
                LinearLayout header = new LinearLayout(context);
                for (String weekDay : WEEK_DAYS) {
                    TextView tv = new TextView(context);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(weekDay);
                    tv.setTextColor(getResources().getColor(R.color.view_calendar_disabled_text));
                    header.addView(tv, new LinearLayout.LayoutParams(0, dp(30), 1));
                }
                root.addView(header);
                for (int week = 0; week < 6; week++) {
                    LinearLayout row = new LinearLayout(context);
                    for (int d = 0; d < 7; d++) {
                        TextView cell = new TextView(context);
                        cell.setGravity(Gravity.CENTER);
                        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1);
                        lp.setMargins(dp(1), dp(1), dp(1), dp(1));
                        row.addView(cell, lp);
                        cells[week * 7 + d] = cell;
                    }
                    root.addView(row);
                }
            }

            void bind(Calendar month) {
                title.setText(titleFormat.format(month.getTime()));
                Calendar day = (Calendar) month.clone();
                // Weeks start on Sunday. If the 1st is a Wednesday, DAY_OF_WEEK is 4 and the
                // offset is 3, so cells 0 to 2 stay blank and cell 3 shows day 1.
                int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
                int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < cells.length; i++) {
                    TextView cell = cells[i];
                    int dayOfMonth = i - offset + 1;
                    // Blank cells drop their click listener and background, because a recycled row
                    // may have used them for a day before.
                    if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                        cell.setText("");
                        cell.setBackgroundColor(Color.TRANSPARENT);
                        cell.setOnClickListener(null);
                        cell.setClickable(false);
                        continue;
                    }
                    day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Normalised again so the date equals the entries in selectedDates and the
                    // highlight fields.
                    final Date date = dayOf(day.getTime());
                    bindDay(cell, date, dayOfMonth);
                }
            }

            void bindDay(TextView cell, final Date date, int dayOfMonth) {
                cell.setText(String.valueOf(dayOfMonth));
                boolean selectable = isSelectable(date);
                boolean selected = selectedDates.contains(date);
                boolean chosen = date.equals(selectInAccommodationDate) || date.equals(selectOutAccommodationDate);
                int textColor = R.color.view_calendar_text;
                int background = 0;
                // Only one look applies, in this order: not selectable, selected, chosen, then the
                // accommodation range. A selected day inside the accommodation period therefore
                // shows the selection colour.
                if (!selectable) {
                    textColor = R.color.view_calendar_disabled_text;
                } else if (selected) {
                    textColor = R.color.view_calendar_selected_text;
                    background = R.color.view_calendar_selected_bg;
                } else if (chosen) {
                    textColor = R.color.view_calendar_selected_text;
                    background = R.color.view_calendar_chosen_bg;
                } else if (inRange(date, startAccommodationDate, stopAccommodationDate)) {
                    background = R.color.view_calendar_accommodation_bg;
                }
                cell.setTextColor(getResources().getColor(textColor));
                // A zero background means none. The transparent colour clears any colour left in a
                // recycled cell.
                if (background == 0) {
                    cell.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    cell.setBackgroundResource(background);
                }
                // Bold is separate from the colour rules, so a train-class day stays bold in any
                // state.
                cell.setTypeface(null, inRange(date, startTrainClassDate, stopTrainClassDate)
                        ? Typeface.BOLD : Typeface.NORMAL);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayTapped(date);
                    }
                });
                // Decorators run last, so their changes override the calendar's own styling.
                for (CalendarCellDecorator decorator : decorators) {
                    decorator.decorate(cell, date);
                }
            }
        }
    }
}
