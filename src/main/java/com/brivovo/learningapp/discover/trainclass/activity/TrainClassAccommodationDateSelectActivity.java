/*
 * Shows a calendar for picking either a check-in or a check-out date for a training class stay,
 * and hands the picked date back to the calling screen as an activity result. onCreate reads the
 * intent extras into fields first: the stay range, the class range, a month count, any dates
 * already chosen and a type flag. initView then passes these fields to CalendarPickerView, so the
 * reading must happen before the view is set up. A tap is checked against the opposite date if one
 * was already chosen. A valid tap returns epoch milliseconds under the matching extra key and
 * closes the screen, while an invalid one only shows a toast.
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
import com.brivovo.learningapp.view.calendarview.CalendarPickerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * @description 选择入住或退房时间
 */
public class TrainClassAccommodationDateSelectActivity extends Activity implements View.OnClickListener {

    private CalendarPickerView calendar;

    private TextView topCenterTxt;
    private TextView nextTextView;
    private ImageView infoBack;

    /**
     * Bounds of the allowed stay, parsed from "yyyy-MM-dd" extras; the start also becomes the
     * first date the calendar shows.
     */
    private Date startAccommodationDate;
    private Date stopAccommodationDate;

    private Date startTrainClassDate;
    private Date stopTrainClassDate;
    /**
     * Check-in and check-out dates chosen on an earlier visit; each stays null when its extra is
     * empty, and a null value turns off the ordering check against it.
     */
    private Date selectInAccommodationDate;
    private Date selectOutAccommodationDate;

    /**
     * Extra months the calendar shows after stopAccommodationDate; it is 1 when NumberHelper
     * cannot turn the extra into a number.
     */
    private int trainTrainMonthNum;
    /**
     * "1" means a check-in is being picked and "2" a check-out; with any other value the title is
     * left as it is and the result intent carries no date.
     */
    private String accommodationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_accommodation_date_select);
        //初始化配置
        initConfig();
        //初始化从上一页面传入的数据
        initIntentData();
        //初始化试图数据
        initView();
    }

    /**
     * @description 初始化配置
     */
    private void initConfig() {

    }

    private void initIntentData() {
        Intent trainClassInfoIntent = this.getIntent();
        // 住宿时间
        String startAccommodationDateString = StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.START_ACCOMODATION_DATE));
        // Each range date is parsed as "yyyy-MM-dd" into milliseconds and wrapped in a Date, with
        // no emptiness check, unlike the two chosen dates below.
        startAccommodationDate = new Date(DateHelper.formatStringToLong(startAccommodationDateString, "yyyy-MM-dd"));
        String stopAccommodationDateString = StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.STOP_ACCOMODATION_DATE));
        stopAccommodationDate = new Date(DateHelper.formatStringToLong(stopAccommodationDateString, "yyyy-MM-dd"));

        // 培训班的开始结束时间
        String startTrainClassDateString = StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.START_TRAINCLASS_DATE));
        startTrainClassDate = new Date(DateHelper.formatStringToLong(startTrainClassDateString, "yyyy-MM-dd"));

        String stopTrainClassDateString = StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.STOP_TRAINCLASS_DATE));
        stopTrainClassDate = new Date(DateHelper.formatStringToLong(stopTrainClassDateString, "yyyy-MM-dd"));

        // 培训的月数
        int trainMonthNum = NumberHelper.stringToInt(StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.TRAINCLASS_TRAINMONTH_NUM)), 1);
        trainTrainMonthNum = trainMonthNum;

        // 选择的具体的入住时间
        String selectInAccommodationDateString = StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.selectInAccommodationDate));
        // Comparing with "" keeps the field null when nothing was chosen before, so the date is
        // not parsed from an empty string.
        if (!selectInAccommodationDateString.equals("")) {
            selectInAccommodationDate = new Date(DateHelper.formatStringToLong(selectInAccommodationDateString, "yyyy-MM-dd"));
        }
        // 选择的具体的退房时间
        String selectOutAccommodationDateString = StringHelper.toTrim(trainClassInfoIntent.getStringExtra(TrainClassUtils.selectOutAccommodationDate));
        if (!selectOutAccommodationDateString.equals("")) {
            selectOutAccommodationDate = new Date(DateHelper.formatStringToLong(selectOutAccommodationDateString, "yyyy-MM-dd"));
        }

        // 选择的类型：1 入住，2 退房
        accommodationType = StringHelper.toTrim(trainClassInfoIntent.getStringExtra("accomodationType"));
    }

    /**
     * @description 初始化界面
     */
    private void initView() {
        //将下一步隐藏，并设置点击选择就跳转页面
        infoBack = (ImageView) findViewById(R.id.goback);
        infoBack.setOnClickListener(this);

        nextTextView = (TextView) findViewById(R.id.next);
        // The next button is hidden because tapping a date returns the result at once.
        nextTextView.setVisibility(View.GONE);

        topCenterTxt = (TextView) findViewById(R.id.top_center_txt);
        if (accommodationType.equals("1")) {
            topCenterTxt.setText("选择入住时间");
        } else if (accommodationType.equals("2")) {
            topCenterTxt.setText("选择退房时间");
        }

        // The calendar's last date is stopAccommodationDate moved forward by trainTrainMonthNum
        // months, so a count of 2 shows two more months after the stay ends.
        Calendar nextYear = Calendar.getInstance();
        nextYear.setTime(stopAccommodationDate);
        nextYear.add(Calendar.MONTH, trainTrainMonthNum);

        // 初始化日历
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        // The class range, the stay range and any earlier choices are all handed to the view
        // before init is called.
        calendar.setStartTrainClassDate(startTrainClassDate);
        calendar.setStopTrainClassDate(stopTrainClassDate);
        calendar.setStartAccommodationDate(startAccommodationDate);
        calendar.setStopAccommodationDate(stopAccommodationDate);
        calendar.setSelectInAccommodationDate(selectInAccommodationDate);
        calendar.setSelectOutAccommodationDate(selectOutAccommodationDate);
        calendar.setDecorators(Collections.emptyList());
        // The display runs from the start of the stay to the end computed above, in MULTIPLE
        // selection mode.
        calendar.init(startAccommodationDate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE);

        //配置点击事件监听
        initButtonListeners();
    }

    /**
     * @description 初始化按钮监听
     */
    private void initButtonListeners() {
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Intent trainClassIntent = new Intent();
                if (accommodationType.equals("1")) {
                    // Check-in must be strictly earlier than a chosen check-out: if check-out is
                    // the 10th, tapping the 10th shows the toast and keeps the screen open. The
                    // value is read from calendar.getSelectedDate() rather than from the date
                    // parameter.
                    if (selectOutAccommodationDate != null && selectOutAccommodationDate.getTime() <= calendar.getSelectedDate().getTime()) {
                        AbToastUtil.showToast(TrainClassAccommodationDateSelectActivity.this, "入住时间要小于退宿时间");
                        return;
                    }
                    long result = calendar.getSelectedDate().getTime();
                    trainClassIntent.putExtra(TrainClassUtils.selectInAccommodationDate, result);
                } else if (accommodationType.equals("2")) {
                    // The same rule from the other side: check-out must be strictly later than a
                    // chosen check-in, so an equal date is rejected.
                    if (selectInAccommodationDate != null && selectInAccommodationDate.getTime() >= calendar.getSelectedDate().getTime()) {
                        AbToastUtil.showToast(TrainClassAccommodationDateSelectActivity.this, "退房时间要大于入住时间");
                        return;
                    }
                    long result = calendar.getSelectedDate().getTime();
                    trainClassIntent.putExtra(TrainClassUtils.selectOutAccommodationDate, result);
                }
                // RESULT_OK is sent even when the type matched neither case, and in that case the
                // intent holds no date extra.
                setResult(RESULT_OK, trainClassIntent);
                finish();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.goback: {
                finish();
                break;
            }
            default:
                break;

        }
    }

}
