/*
 * Shows a training class's attendance calendar and, for the selected day, the sign-in state of its
 * morning, noon and afternoon slots. The class arrives as a serialized extra whose start and end
 * dates bound which days count. initIntentData must run before initView because the calendar
 * decorators and the today-selection read those bounds. Selecting a day posts the class id and
 * date to the attendance count endpoint, and the reply fills the three slot labels and their
 * status fields. A slot whose status is "0" opens the settings screen for that slot, and returning
 * with RESULT_OK from that screen or from the QR code screen reloads the selected day.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.person.trainclassmanager.bean.Attendance;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainKaoqinResult;
import com.brivovo.learningapp.person.trainclassmanager.decorators.MySelectorDecorator;
import com.brivovo.learningapp.person.trainclassmanager.decorators.PrimeDayDisableDecorator;
import com.brivovo.learningapp.person.trainclassmanager.decorators.StartTimeTrainDecorator;
import com.brivovo.learningapp.person.trainclassmanager.decorators.StopTimeTrainDecorator;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.materialcalendarview.CalendarDay;
import com.velrovik.ldzp.view.materialcalendarview.MaterialCalendarView;
import com.velrovik.ldzp.view.materialcalendarview.OnDateSelectedListener;
import com.velrovik.ldzp.view.materialcalendarview.OnMonthChangedListener;
import com.velrovik.ldzp.view.materialcalendarview.format.TitleFormatter;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.Date;
import java.util.List;

/**
 * 考勤管理
 */
public class TrainClassKaoqinManagerActivity extends Activity implements View.OnClickListener {
    /**
     * Class passed in under the "trainBean" extra; its id is sent with every count request and
     * forwarded to the QR code and settings screens.
     */
    private TrainClassBean trainClassBean;
    private MaterialCalendarView widget;
    /**
     * Day whose counts are shown. It is set to today only when today lies in the class range, and
     * again on every calendar selection; otherwise it stays null, which makes onActivityResult
     * skip the reload.
     */
    private CalendarDay selectedDdate;
    /**
     * Calendar row height in dp, passed to setTileHeightDp in initWidget.
     */
    private int currentTileHeight = 38;
    /**
     * Class bounds parsed from the yyyy-MM-dd start and end strings; both stay 0 when no class
     * extra was given.
     */
    private long startTime = 0, stopTime = 0;
    /**
     * 0 until the first parsed count reply arrives, then 1, so the calendar refresh in onSuccess
     * runs once per activity instance.
     */
    private int firstLoad = 0;

    // 考勤状态
    private LinearLayout kaoqinStatus;

    /**
     * Slot labels; each shows either the grey not-started text or signed/total in black.
     */
    private TextView forenoon_kaoqin, noon_kaoqin, afternoon_kaoqin;
    // 上午考勤状态
    private String forenoon_kaoqin_status;
    // 中午考勤状态
    private String noon_kaoqin_status;
    // 下午考勤状态
    private String afternoon_kaoqin_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_person_trainclass_kaoqin_manager);
        initConfig();
        initIntentData();
        initView();
        String currentDate = DateHelper.getCurrentDate();
        // Today is turned into a yyyy-MM-dd string and parsed with the same pattern as the class
        // bounds, so the inclusive comparison is made on the same day-level basis on both sides.
        long formatStringToLong = DateHelper.formatStringToLong(currentDate, "yyyy-MM-dd");
        //在考勤范围里面
        if (formatStringToLong >= startTime && formatStringToLong <= stopTime) {
            // The status panel stays hidden until this reply arrives, because initView hid it.
            initData(currentDate);
        } else {
            //没有在考勤范围之内不展示
            kaoqinStatus.setVisibility(View.GONE);
        }

    }


    private void initConfig() {
    }

    private void initIntentData() {
        trainClassBean = (TrainClassBean) getIntent().getSerializableExtra("trainBean");
        // Without a class extra both bounds stay 0, so the range checks in onCreate and initWidget
        // pass only for a parsed today of exactly 0.
        if (trainClassBean != null) {
            startTime = DateHelper.formatStringToLong(StringHelper.toTrim(trainClassBean.getStarttime()), "yyyy-MM-dd");
            stopTime = DateHelper.formatStringToLong(StringHelper.toTrim(trainClassBean.getEndtime()), "yyyy-MM-dd");
        }
    }

    private void initView() {
        ImageView img_goBack = (ImageView) findViewById(R.id.goback);
        img_goBack.setOnClickListener(this);
        TextView tv_next = (TextView) findViewById(R.id.next);
        // The right-hand top button is relabelled and reused as the entry to the attendance QR
        // code screen.
        tv_next.setText(getResources().getString(R.string.me_kqewm));
        tv_next.setOnClickListener(this);
        TextView tv_center = (TextView) findViewById(R.id.top_center_txt);
        tv_center.setText(getResources().getString(R.string.me_kqgl));
        // 考勤状态
        RelativeLayout forenoon_kaoqin_Relative = (RelativeLayout) findViewById(R.id.forenoon_kaoqin_Relative);
        RelativeLayout noon_kaoqin_Relative = (RelativeLayout) findViewById(R.id.noon_kaoqin_Relative);
        RelativeLayout afternoon_kaoqin_Relative = (RelativeLayout) findViewById(R.id.afternoon_kaoqin_Relative);
        // All three slot rows route to onClick, which opens settings only for a slot whose status
        // is "0".
        forenoon_kaoqin_Relative.setOnClickListener(this);
        noon_kaoqin_Relative.setOnClickListener(this);
        afternoon_kaoqin_Relative.setOnClickListener(this);
        forenoon_kaoqin = (TextView) findViewById(R.id.forenoon_kaoqin);
        noon_kaoqin = (TextView) findViewById(R.id.noon_kaoqin);
        afternoon_kaoqin = (TextView) findViewById(R.id.afternoon_kaoqin);
        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        kaoqinStatus = (LinearLayout) findViewById(R.id.trainclass_kaoqinrecord_status);
        //默认不显示
        kaoqinStatus.setVisibility(View.GONE);
        initWidget(widget);
    }

    /**
     * @param selectTime 选择的时间
     */
    private void initData(String selectTime) {
        // Posts trainclass_id and the yyyy-MM-dd date with a 10 second timeout; a failure only
        // shows the error message as a toast.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclass_id", StringHelper.toTrim(trainClassBean.getId()));
        params.put("date", selectTime);
        mAbHttpUtil
                .post("https://api.example:10060/V2/attendance/attendance_queryAttCount",
                        params, new AbStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // Content is parsed only when OnSucessParamTool accepts the raw
                                // reply; a rejected reply or a null parse leaves the panel and
                                // labels as they were.
                                if (OnSucessParamTool.onSucessResult(TrainClassKaoqinManagerActivity.this, content)) {
                                    TrainKaoqinResult trainKaoqinResult = GsonUtils.fromJson(content, TrainKaoqinResult.class);
                                    if (trainKaoqinResult != null) {
                                        //有数据展示
                                        kaoqinStatus.setVisibility(View.VISIBLE);
                                        initKaoqinStatus(trainKaoqinResult);
                                        if (firstLoad == 0) {
                                            firstLoad = 1;//程序进入后，第一次加载数据完成执行刷新日历
                                            widget.setCurrentItem();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String content,
                                                  Throwable error) {
                                AbToastUtil.showToast(TrainClassKaoqinManagerActivity.this, error.getMessage());
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
    }

    private void initKaoqinStatus(TrainKaoqinResult trainKaoqinResult) {
        // The same class total is the denominator for all three slots.
        int total = trainKaoqinResult.getTotal();//总人数
        List<Attendance> rows = trainKaoqinResult.getRows();
        // Rows are matched by time_slot "0", "1" and "2"; any other slot value is ignored. A slot
        // absent from the reply keeps the text and status from the previously loaded date, and if
        // two rows carry the same slot the later one wins.
        for (Attendance attendance : rows) {
            String time_slot = StringHelper.toTrim(attendance.getTime_slot());
            switch (time_slot) {
                case "0"://上午
                    // In each of the three cases, an _is_date value other than "1" or "0" leaves
                    // that slot's label and status unchanged.
                    if (StringHelper.toTrim(attendance.get_is_date()).equals("1")) {//1未开始，0开始
                        //未开始
                        forenoon_kaoqin_status = "1";
                        initNotStart(forenoon_kaoqin);
                    } else if (StringHelper.toTrim(attendance.get_is_date()).equals("0")) {
                        // Status "0" is what later lets a tap on this row open the slot's
                        // settings.
                        forenoon_kaoqin_status = "0";
                        initStartView(forenoon_kaoqin, total, attendance);
                    }
                    break;
                case "1"://中午
                    if (StringHelper.toTrim(attendance.get_is_date()).equals("1")) {//1未开始，0开始
                        //未开始
                        noon_kaoqin_status = "1";
                        initNotStart(noon_kaoqin);
                    } else if (StringHelper.toTrim(attendance.get_is_date()).equals("0")) {
                        noon_kaoqin_status = "0";
                        initStartView(noon_kaoqin, total, attendance);
                    }
                    break;
                case "2"://下午
                    if (StringHelper.toTrim(attendance.get_is_date()).equals("1")) {//1未开始，0开始
                        //未开始
                        afternoon_kaoqin_status = "1";
                        initNotStart(afternoon_kaoqin);
                    } else if (StringHelper.toTrim(attendance.get_is_date()).equals("0")) {
                        afternoon_kaoqin_status = "0";
                        initStartView(afternoon_kaoqin, total, attendance);
                    }
                    break;
            }
        }
    }

    private void initStartView(TextView textView, int total, Attendance attendance) {
        // For example, 12 signed of a total of 30 reads "12/30".
        textView.setText(attendance.getSign_num() + "/" + total);
        textView.setTextColor(getResources().getColor(R.color.black));
    }

    private void initNotStart(TextView textView) {
        textView.setText("未开始");
        textView.setTextColor(getResources().getColor(R.color.grey));
    }

    private void initWidget(final MaterialCalendarView widget) {
        widget.setTileHeightDp(currentTileHeight);
        widget.setBackgroundColor(getResources().getColor(R.color.white));
        // All four decorators are built from the class bounds, so they rely on initIntentData
        // having run first.
        widget.addDecorators(
                new PrimeDayDisableDecorator(startTime, stopTime),
                new MySelectorDecorator(startTime, stopTime, this),
                new StartTimeTrainDecorator(startTime),
                new StopTimeTrainDecorator(stopTime)
        );
        //判断当前日期是否在培训时间内
        long formatStringToLong = DateHelper.formatStringToLong(DateHelper.getCurrentDate(), "yyyy-MM-dd");
        // Same inclusive today-in-range test as onCreate. Setting selectedDdate here gives the
        // reply to onCreate's initData call a day that later reloads can reuse.
        if (formatStringToLong >= startTime && formatStringToLong <= stopTime) {
            //在培训时间内，才选中当前日期
            selectedDdate = CalendarDay.today();
            // The date selection listener is attached only further down, so this selection does
            // not start a second load on top of the one in onCreate.
            widget.setDateSelected(new Date(), true);
        }

        widget.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView calendarView, CalendarDay calendarDay) {
                // Paging back to the month that holds the selected day reapplies that selection;
                // months that do not contain it are left untouched.
                if (selectedDdate != null) {
                    if (selectedDdate.getMonth() == calendarDay.getMonth() && selectedDdate.getYear() == calendarDay.getYear()) {
                        calendarView.setSelectedDate(selectedDdate);
                    }
                }
            }
        });
        widget.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay calendarDay) {
                // Titles use the pattern yyyy年M月, the year followed by the unpadded month number.
                long date_value = calendarDay.getDate().getTime();
                return DateHelper.longToDate(date_value, "yyyy年M月");
            }
        });
        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Only selections trigger a load; deselection events are ignored, so selectedDdate
                // keeps the last chosen day.
                if (selected) {
                    selectedDdate = date;
                    String formatDate = getFormatDate(date);
                    initData(formatDate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.next:
                // Opens the QR code screen in attendance mode (tpye 0) with the same request code
                // as the settings screen, so returning from either one reloads the selected day.
                Intent intent = new Intent();
                intent.setClass(this, TrainClassKaoqinQrCodeActivity.class);
                intent.putExtra("trainClassBean", trainClassBean);
                intent.putExtra("tpye", 0);
                startActivityForResult(intent, 90020);
                break;
            case R.id.forenoon_kaoqin_Relative://上午考勤
                // Only a started slot (status "0") opens its settings; a slot that has not started
                // or has not been loaded ignores taps.
                if (StringHelper.toTrim(forenoon_kaoqin_status).equals("0")) {
                    toKaoqinSetting("0");
                }
                break;
            case R.id.noon_kaoqin_Relative://中午考勤
                if (StringHelper.toTrim(noon_kaoqin_status).equals("0")) {
                    toKaoqinSetting("1");
                }
                break;
            case R.id.afternoon_kaoqin_Relative://下午考勤
                if (StringHelper.toTrim(afternoon_kaoqin_status).equals("0")) {
                    toKaoqinSetting("2");
                }
                break;
        }
    }

    /**
     * @param date CalendarDay
     * @return 时间格式化
     */
    private String getFormatDate(CalendarDay date) {
        // Converts the day to milliseconds and back to a yyyy-MM-dd string, the form the endpoint
        // and the settings screen receive.
        long date_value = date.getDate().getTime();
        return StringHelper.toTrim(DateHelper.longToDate(date_value, "yyyy-MM-dd"));
    }

    /**
     * @param time_slot 考勤时间段
     */
    private void toKaoqinSetting(String time_slot) {
        // selectedDdate is set here in practice: slot statuses come only from replies to initData,
        // and every path that calls initData sets selectedDdate before the call.
        String formatDate = getFormatDate(selectedDdate);
        Intent intent = new Intent();
        intent.setClass(this, TrainClassManagerKaoqinSettingActivity.class);
        intent.putExtra("time_slot", time_slot);//考勤时间段
        intent.putExtra("selectedDdate", formatDate);//选中时间
        intent.putExtra("trainclass_id", StringHelper.toTrim(trainClassBean.getId()));//培训班id
        startActivityForResult(intent, 90020);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a screen launched with request code 90020 returns RESULT_OK; the QR
        // code screen always returns that, so coming back from it also refreshes.
        if (requestCode == 90020 && resultCode == RESULT_OK) {
            if (selectedDdate != null) {
                String formatDate = getFormatDate(selectedDdate);
                initData(formatDate);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
