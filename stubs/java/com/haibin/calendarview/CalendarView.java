// Stand-in for the CalendarView library's month calendar (com.haibin:calendarview is not served by
// any registry): a grid of the shown month's days under a row of weekday names. A sideways swipe
// turns the month, within the range set by setRange. Days outside the range are greyed and
// reported through onCalendarOutOfRange; days the intercept listener rejects are greyed and
// reported through onCalendarInterceptClick; days of the scheme map carry a dot.
// Taps select a range (first tap the start, a later day the end; getSelectCalendarRange gives
// every day of it). A layout may set android:choiceMode="singleChoice" for one selected day
// instead, which starts on today (or the range's nearest end) and is reported to the select
// listener as soon as that is set.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A single View that draws one month and turns months on a sideways fling. The library's
 * CalendarView is a FrameLayout that holds a pager of month views, a week bar and a year view. It
 * takes its selection mode from its own select_mode attribute, where this stub reads
 * android:choiceMode.
 */
public class CalendarView extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = 0xFF299EE3;
    private static final int RANGE_BAND = 0x33299EE3;
    private static final int TEXT = 0xFF333333;
    private static final int TEXT_DISABLED = 0xFFCCCCCC;
    private static final int SCHEME_DOT = 0xFFFF8800;

    private final boolean mSingleMode;
    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    private int mShowYear;
    private int mShowMonth;
    private int mMinKey = 19000101;
    private int mMaxKey = 20991231;
    private final Set<String> mSchemeKeys = new HashSet<String>();

    /** Single mode: the selected day; range mode: the range's first day. */
    private Calendar mSelectStart;
    /** Range mode: the range's last day, null while only the start is chosen. */
    private Calendar mSelectEnd;

    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final float mDensity;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.choiceMode});
        mSingleMode = a.getInt(0, AbsListView.CHOICE_MODE_MULTIPLE) == AbsListView.CHOICE_MODE_SINGLE;
        a.recycle();

        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mShowYear = mCurYear;
        mShowMonth = mCurMonth;
        if (mSingleMode) {
            mSelectStart = makeCalendar(mCurYear, mCurMonth, mCurDay);
        }

        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    int months = mShowYear * 12 + mShowMonth - 1 + (velocityX < 0 ? 1 : -1);
                    showMonth(months / 12, months % 12 + 1);
                    return true;
                }
                return false;
            }
        });
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    /** Limits selection and month turning to these days (months counted from 1). */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinKey = key(minYear, minMonth, minDay);
        mMaxKey = key(maxYear, maxMonth, maxDay);
        showMonth(mShowYear, mShowMonth);
        if (mSingleMode && mSelectStart != null && !isInRange(key(mSelectStart))) {
            int k = key(mSelectStart) < mMinKey ? mMinKey : mMaxKey;
            mSelectStart = makeCalendar(k / 10000, k / 100 % 100, k % 100);
            if (mSelectListener != null) {
                mSelectListener.onCalendarSelect(mSelectStart, false);
            }
        }
        invalidate();
    }

    /** Marks the days of the map's calendars (the map's keys are their toString()). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemeKeys.clear();
        if (schemes != null) {
            for (Calendar calendar : schemes.values()) {
                mSchemeKeys.add(calendar.toString());
            }
        }
        invalidate();
    }

    /** Every day of the selected range in order; empty while nothing is selected. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<Calendar>();
        if (mSelectStart == null) {
            return days;
        }
        int endKey = key(mSelectEnd != null ? mSelectEnd : mSelectStart);
        java.util.Calendar day = toJava(mSelectStart);
        for (int k = key(mSelectStart); k <= endKey; k = key(day)) {
            days.add(makeCalendar(k / 10000, k / 100 % 100, k % 100));
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        if (listener != null && mSingleMode && mSelectStart != null) {
            listener.onCalendarSelect(mSelectStart, false);
        }
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** Shows the month, moved into the range, and reports a change of month or year. */
    private void showMonth(int year, int month) {
        int months = year * 12 + month - 1;
        int minMonths = (mMinKey / 10000) * 12 + mMinKey / 100 % 100 - 1;
        int maxMonths = (mMaxKey / 10000) * 12 + mMaxKey / 100 % 100 - 1;
        months = Math.max(minMonths, Math.min(maxMonths, months));
        int newYear = months / 12;
        int newMonth = months % 12 + 1;
        if (newYear == mShowYear && newMonth == mShowMonth) {
            return;
        }
        boolean yearChanged = newYear != mShowYear;
        mShowYear = newYear;
        mShowMonth = newMonth;
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(newYear, newMonth);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(newYear);
        }
    }

    private void onTap(float x, float y) {
        float weekHeight = weekRowHeight();
        if (y < weekHeight || getWidth() == 0) {
            return;
        }
        int column = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = (int) ((y - weekHeight) / cellHeight());
        int day = row * 7 + column - firstDayOffset() + 1;
        if (day < 1 || day > daysInShownMonth()) {
            return;
        }
        Calendar calendar = makeCalendar(mShowYear, mShowMonth, day);
        int k = key(calendar);
        if (!isInRange(k)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (isIntercepted(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (mSingleMode || mSelectStart == null || mSelectEnd != null || k < key(mSelectStart)
                || crossesInterceptedDay(mSelectStart, calendar)) {
            mSelectStart = calendar;
            mSelectEnd = null;
        } else {
            mSelectEnd = calendar;
        }
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, true);
        }
    }

    /** Whether a day between the two (exclusive) is rejected by the intercept listener. */
    private boolean crossesInterceptedDay(Calendar from, Calendar to) {
        if (mInterceptListener == null) {
            return false;
        }
        java.util.Calendar day = toJava(from);
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        for (int k = key(day); k < key(to); day.add(java.util.Calendar.DAY_OF_MONTH, 1), k = key(day)) {
            if (isIntercepted(makeCalendar(k / 10000, k / 100 % 100, k % 100))) {
                return true;
            }
        }
        return false;
    }

    private boolean isIntercepted(Calendar calendar) {
        return mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar);
    }

    private boolean isInRange(int k) {
        return k >= mMinKey && k <= mMaxKey;
    }

    private Calendar makeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.scheme = mSchemeKeys.contains(calendar.toString());
        return calendar;
    }

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    private static int key(Calendar calendar) {
        return key(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    private static int key(java.util.Calendar day) {
        return key(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                day.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static java.util.Calendar toJava(Calendar calendar) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return day;
    }

    /**
     * The columns always start on Sunday, to match WEEK_NAMES, while the library can also start
     * the week on Monday or Saturday.
     */
    private int firstDayOffset() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mShowYear, mShowMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int daysInShownMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mShowYear, mShowMonth - 1, 1);
        return first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float weekRowHeight() {
        return 32 * mDensity;
    }

    private float cellHeight() {
        return 48 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (weekRowHeight() + 6 * cellHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float weekHeight = weekRowHeight();
        float cellHeight = cellHeight();
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2f;

        mTextPaint.setColor(TEXT);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2f, weekHeight / 2f + textOffset, mTextPaint);
        }

        int offset = firstDayOffset();
        int days = daysInShownMonth();
        int startKey = mSelectStart != null ? key(mSelectStart) : -1;
        int endKey = mSelectEnd != null ? key(mSelectEnd) : startKey;
        float radius = Math.min(cellWidth, cellHeight) / 2f - 4 * mDensity;
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float cx = cellWidth * (index % 7) + cellWidth / 2f;
            float cy = weekHeight + cellHeight * (index / 7) + cellHeight / 2f;
            Calendar calendar = makeCalendar(mShowYear, mShowMonth, day);
            int k = key(calendar);
            boolean enabled = isInRange(k) && !isIntercepted(calendar);
            boolean edge = k == startKey || k == endKey;

            if (!edge && k > startKey && k < endKey) {
                mFillPaint.setColor(RANGE_BAND);
                canvas.drawRect(cx - cellWidth / 2f, cy - radius, cx + cellWidth / 2f, cy + radius, mFillPaint);
            }
            if (edge) {
                mFillPaint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            }
            if (calendar.hasScheme()) {
                mFillPaint.setColor(edge ? 0xFFFFFFFF : SCHEME_DOT);
                canvas.drawCircle(cx, cy + radius * 0.65f, 2.5f * mDensity, mFillPaint);
            }

            if (edge) {
                mTextPaint.setColor(0xFFFFFFFF);
            } else if (!enabled) {
                mTextPaint.setColor(TEXT_DISABLED);
            } else if (k == key(mCurYear, mCurMonth, mCurDay)) {
                mTextPaint.setColor(ACCENT);
            } else {
                mTextPaint.setColor(TEXT);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mTextPaint);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
