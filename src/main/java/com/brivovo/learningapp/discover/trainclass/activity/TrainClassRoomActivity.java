/*
 * Lets the user pick a range of stay dates on a calendar within a training class's period and
 * returns that range to the caller. onCreate reads the start date, the end date and a list of
 * existing stay periods from the intent before building the view, because view setup uses all
 * three. The calendar's selectable range comes from the two dates. Every day inside an existing
 * stay is marked as a scheme date, which the intercept callback then refuses. Confirming with at
 * least two days selected finishes with RESULT_OK and a "select_times" extra.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.utils.TrainClassUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainClassRoomActivity extends Activity implements CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener {
    private List<Map<String, Object>> datatimes;
    private String enddate;
    private CalendarView mCalendarView;
    private ImageView mImageBack;
    private TextView mTextCurrent;
    private TextView mTextSure;
    private TextView mTextTopContent;
    private Map<String, Calendar> map;
    private String startdate;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_roomdate);
        initData();
        initView();
    }

    private void initData() {
        // Both dates must be year-month-day strings separated by "-", since setCalendarViewRange
        // splits them into three numeric parts.
        this.startdate = getIntent().getExtras().getString(TrainClassUtils.START_TRAINCLASS_DATE);
        this.enddate = getIntent().getExtras().getString(TrainClassUtils.STOP_TRAINCLASS_DATE);
        // Each entry is a map holding "stay_stat_time" and "stay_stop_time" strings, which
        // initCalendarView expands into individual days.
        this.datatimes = (List) getIntent().getExtras().getSerializable("datatimes");
    }

    private void initView() {
        this.mTextTopContent = (TextView) findViewById(R.id.top_center_txt);
        this.mImageBack = (ImageView) findViewById(R.id.goback);
        this.mTextSure = (TextView) findViewById(R.id.next);
        this.mImageBack.setOnClickListener(this);
        this.mTextSure.setOnClickListener(this);
        this.mTextTopContent.setText("选择日期");
        this.mTextSure.setText("确定");
        this.mTextCurrent = (TextView) findViewById(R.id.currentDate);
        this.mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        this.mCalendarView.setOnCalendarSelectListener(this);
        this.mCalendarView.setOnYearChangeListener(this);
        this.mCalendarView.setOnMonthChangeListener(this);
        this.mCalendarView.setOnCalendarInterceptListener(this);
        // The header starts at the calendar's current year and month, and onMonthChange updates it
        // as the user pages.
        this.mTextCurrent.setText(this.mCalendarView.getCurYear() + "年" + this.mCalendarView.getCurMonth() + "月");
        setCalendarViewRange();
        initCalendarView();
    }

    /**
     * The range handed to the calendar uses the dates returned by DateHelper's day-before and
     * day-after helpers, not the raw class dates. Both fields are overwritten with those results,
     * so a second call would shift the range again.
     */
    private void setCalendarViewRange() {
        this.startdate = DateHelper.getSpecifiedDayBefore(this.startdate);
        this.enddate = DateHelper.getSpecifiedDayAfter(this.enddate);
        String[] start = this.startdate.split("-");
        String[] end = this.enddate.split("-");
        this.mCalendarView.setRange(NumberHelper.stringToInt(start[0]), NumberHelper.stringToInt(start[1]), NumberHelper.stringToInt(start[2]), NumberHelper.stringToInt(end[0]), NumberHelper.stringToInt(end[1]), NumberHelper.stringToInt(end[2]));
    }

    private void initCalendarView() {
        this.map = new HashMap();
        // Every day of every stay period becomes a scheme Calendar keyed by its toString form, so
        // overlapping periods collapse to one entry per day.
        for (Map<String, Object> map : this.datatimes) {
            List<String> dateslist = DateHelper.getDays((String) map.get("stay_stat_time"), (String) map.get("stay_stop_time"));
            for (String s : dateslist) {
                this.map.put(getSchemeCalendar(s).toString(), getSchemeCalendar(s));
            }
        }
        // The marked days are the ones onCalendarIntercept blocks from selection.
        this.mCalendarView.setSchemeDate(this.map);
    }

    /**
     * Builds a library Calendar from a "-"-separated year-month-day string, setting only the year,
     * month and day.
     */
    private Calendar getSchemeCalendar(String datetime) {
        String[] ymd = datetime.split("-");
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(ymd[0]));
        calendar.setMonth(Integer.parseInt(ymd[1]));
        calendar.setDay(Integer.parseInt(ymd[2]));
        return calendar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                return;
            case R.id.next:
                List<Calendar> selectCalendarRange = this.mCalendarView.getSelectCalendarRange();
                // A range needs at least two selected days. A single selected day leaves size 1,
                // and only the reminder toast is shown.
                if (selectCalendarRange.size() > 1) {
                    // Calendar.toString gives the compact yyyyMMdd form, which is reformatted to
                    // the dashed form for the result.
                    String start_date = DateHelper.formatDateString(selectCalendarRange.get(0).toString(), "yyyyMMdd", "yyyy-MM-dd");
                    String end_date = DateHelper.formatDateString(selectCalendarRange.get(selectCalendarRange.size() - 1).toString(), "yyyyMMdd", "yyyy-MM-dd");
                    Intent intent = new Intent();
                    // The extra has the form "start,end,count", where count is the number of
                    // selected days minus one. For example, selecting four consecutive days gives
                    // a count of 3.
                    intent.putExtra("select_times", String.format("%s,%s,%s", start_date, end_date, Integer.valueOf(selectCalendarRange.size() - 1)));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                AbToastUtil.showToast(this, "请选择住宿时间");
                return;
            default:
                return;
        }
    }

    @Override // com.haibin.calendarview.CalendarView.OnCalendarSelectListener
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override // com.haibin.calendarview.CalendarView.OnCalendarSelectListener
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }

    @Override // com.haibin.calendarview.CalendarView.OnCalendarInterceptListener
    public boolean onCalendarIntercept(Calendar calendar) {
        // Any day carrying a scheme, meaning it lies inside an existing stay, is intercepted and
        // cannot be picked.
        return calendar.hasScheme();
    }

    @Override // com.haibin.calendarview.CalendarView.OnCalendarInterceptListener
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        // The toast wording depends on whether the intercepted day was reached by a click.
        AbToastUtil.showToast(this, calendar.toString() + (isClick ? "已住宿不可选择" : "拦截设定为无效日期"));
    }

    @Override // com.haibin.calendarview.CalendarView.OnYearChangeListener
    public void onYearChange(int year) {
    }

    @Override // com.haibin.calendarview.CalendarView.OnMonthChangeListener
    public void onMonthChange(int year, int month) {
        this.mTextCurrent.setText(year + "年" + month + "月");
    }
}
