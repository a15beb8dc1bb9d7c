/*
 * Lets the user choose, for each day of a training period, which of three meals (早餐 breakfast, 中餐
 * lunch, 晚餐 dinner) to book, and hands the choices back to the launching screen. The choices live
 * in saveData, a map from a "year-month-day" string to the set of meal names, which arrives in the
 * "dinner_times" extra and is edited by the calendar and checkbox callbacks. Days that hold at
 * least one meal are marked on the calendar, and the marks are rebuilt whenever a day gains its
 * first meal or loses its last. Confirming puts the map back under "dinner_times" with RESULT_OK.
 * initData must run before initView, because the range and mark setup read the dates and the map
 * it loads.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.learningapp.discover.trainclass.utils.TrainClassUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TrainClassDinnerActivity extends Activity  implements CalendarView.OnCalendarSelectListener,CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    CalendarView mCalendarView;
    CheckBox mBreakFastCb,mLunchCb,mDinnerCb;
    TextView mTextSelecttime,mTextClickAll;

    private ImageView mImageBack;
    private TextView mTextTopContent;
    private TextView mTextSure;
    private TextView mTextCurrent;

    /**
     * selectdate is the key of the day the user last selected, built without zero padding, so
     * month 5 and day 7 give a key ending in "-5-7"; it stays null until a day is selected.
     */
    private String startdate,enddate,selectdate;
    private Map<String,Set<String>> saveData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_dinnerdate);
        initData();
        initView();
    }

    /**
     * The caller must supply both training dates and the "dinner_times" map in the extras, since
     * the map replaces the field's empty initial value and is iterated right away by
     * initCalendarView.
     */
    protected void initData() {
        this.startdate = getIntent().getExtras().getString(TrainClassUtils.START_TRAINCLASS_DATE);
        this.enddate = getIntent().getExtras().getString(TrainClassUtils.STOP_TRAINCLASS_DATE);
        this.saveData = (Map<String,Set<String>>)getIntent().getExtras().getSerializable("dinner_times");

    }

    protected void initView() {
        this.mTextTopContent = (TextView) findViewById(R.id.top_center_txt);
        this.mImageBack = (ImageView) findViewById(R.id.goback);
        this.mTextSure = (TextView)findViewById(R.id.next);
        this.mImageBack.setOnClickListener(this);
        this.mTextSure.setOnClickListener(this);
        this.mTextTopContent.setText("选择日期");
        this.mTextSure.setText("确定");

        this.mTextCurrent = (TextView) findViewById(R.id.currentDate);
        this.mCalendarView = (CalendarView)findViewById(R.id.calendarView);
        this.mTextSelecttime = (TextView)findViewById(R.id.selectTime);
        this.mTextClickAll = (TextView)findViewById(R.id.clickAll);
        this.mTextClickAll.setOnClickListener(this);

        this.mBreakFastCb = (CheckBox)findViewById(R.id.breakfastCb);
        this.mLunchCb = (CheckBox)findViewById(R.id.lunchCb);
        this.mDinnerCb = (CheckBox) findViewById(R.id.dinnerCb);

        this.mBreakFastCb.setOnCheckedChangeListener(this);
        this.mLunchCb.setOnCheckedChangeListener(this);
        this.mDinnerCb.setOnCheckedChangeListener(this);

        this.mCalendarView.setOnCalendarSelectListener(this);
        this.mCalendarView.setOnYearChangeListener(this);
        this.mCalendarView.setOnMonthChangeListener(this);

        this.mTextCurrent.setText(this.mCalendarView.getCurYear() + "年" + this.mCalendarView.getCurMonth() + "月");

        setCalendarViewRange();
        initCalendarView();
    }

    /**
     * Both bounds are shifted through DateHelper, then each is split on "-" and read as year,
     * month and day, so each string needs at least three dash-separated parts or the array access
     * throws.
     */
    private void setCalendarViewRange(){
        this.startdate = DateHelper.getSpecifiedDayBefore(this.startdate);
        this.enddate = DateHelper.getSpecifiedDayAfter(this.enddate);

        String[] startdates = this.startdate.split("-");
        String[] enddates = this.enddate.split("-");

        this.mCalendarView.setRange(NumberHelper.stringToInt(startdates[0]),NumberHelper.stringToInt(startdates[1]),
                NumberHelper.stringToInt(startdates[2]), NumberHelper.stringToInt(enddates[0]), NumberHelper.stringToInt(enddates[1]),
                NumberHelper.stringToInt(enddates[2]));

    }

    /**
     * Rebuilds every calendar mark from the map's keys, so calling it after a key is added or
     * removed keeps the marks in step with saveData; each key is parsed into a Calendar whose
     * toString() is the map key the view expects.
     */
    private void initCalendarView(){

        Map<String, Calendar> map = new HashMap<>();
        for (String key: this.saveData.keySet()) {
            map.put(getSchemeCalendar(key).toString(), getSchemeCalendar(key));
        }
        this.mCalendarView.setSchemeDate(map);
    }

    /**
     * Parses a "year-month-day" key; Integer.parseInt accepts leading zeros, so "05" and "5" give
     * the same month.
     */
    private Calendar getSchemeCalendar(String date) {
        String[] datetimes = date.split("-");
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(datetimes[0]));
        calendar.setMonth(Integer.parseInt(datetimes[1]));
        calendar.setDay(Integer.parseInt(datetimes[2]));
        return calendar;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.goback:
                finish();
                break;

            // The edited map is returned as-is; it was read through getSerializable, so the cast
            // holds for it.
            case R.id.next:
                Intent intent = new Intent();
                intent.putExtra("dinner_times",(Serializable) this.saveData);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Selects all three meals for the selected day. With no entry, a full set is stored
            // first, so the setChecked calls below fire onCheckedChanged, which only re-adds names
            // already present. With all three stored, a toast says so. Otherwise only the missing
            // meals are checked and the listener adds each.
            case  R.id.clickAll:

                if(this.saveData.get(selectdate) == null){
                    Set<String> dateList = new HashSet<>();
                    dateList.add("早餐");
                    dateList.add("中餐");
                    dateList.add("晚餐");
                    this.saveData.put(selectdate,dateList);

                    this.mBreakFastCb.setChecked(true);
                    this.mLunchCb.setChecked(true);
                    this.mDinnerCb.setChecked(true);
                    this.initCalendarView();

                }else if(this.saveData.get(selectdate).size() == 3){
                    Toast.makeText(this,"该时间早餐、中餐、晚餐已全选过",Toast.LENGTH_SHORT).show();
                }else{
                    String[] names = {"早餐","中餐","晚餐"};
                    for(String name : names){
                        CheckBox cb = (name.equals("早餐")? this.mBreakFastCb:(name.equals("中餐")?
                                this.mLunchCb:this.mDinnerCb));
                        if(!this.saveData.get(selectdate).contains(name)){
                            cb.setChecked(true);
                        }
                    }
                }
                break;

        }
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Shown when a tap falls outside the range set in setCalendarViewRange; the toast says the
        // day is not within the training period.
        Toast.makeText(this,"不在培训范围之内",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        this.mTextSelecttime.setText(calendar.getYear()+"年"+calendar.getMonth()+"月"+calendar.getDay()+ "日用餐选择");

        this.selectdate = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();

        // Each setChecked here also fires onCheckedChanged, but it only re-adds names already in
        // the set or removes names not in it, so the stored choices stay the same; on a day with
        // no entry, unchecking finds no set and changes nothing.
        if(this.saveData.get(selectdate) != null){
            String[] names = {"早餐","中餐","晚餐"};
            for(String name:names){
                CheckBox cb = (name.equals("早餐")? this.mBreakFastCb:(name.equals("中餐")? this.mLunchCb:this.mDinnerCb));

                if(this.saveData.get(selectdate).contains(name)){
                    cb.setChecked(true);
                }else{
                    cb.setChecked(false);
                }
            }

        }else{
            this.mBreakFastCb.setChecked(false);
            this.mLunchCb.setChecked(false);
            this.mDinnerCb.setChecked(false);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox label is used as the meal name, so the labels must match the strings used
        // in onClick and onCalendarSelect exactly after trimming.
        String checkName = buttonView.getText().toString().trim();

        if(isChecked){
            // The first meal on a day creates its set and refreshes the marks; later meals only
            // join the existing set.
            if(this.saveData.get(selectdate) == null){
                Set<String> dateList = new HashSet<>();
                dateList.add(checkName);
                this.saveData.put(selectdate,dateList);
                this.initCalendarView();

            }else{
                this.saveData.get(selectdate).add(checkName);
            }

        }else{
            if(this.saveData.get(selectdate) != null){
                this.saveData.get(selectdate).remove(checkName);
            }
            // Removing a day's last meal drops its key entirely, so that day's mark disappears
            // after the refresh.
            if(this.saveData.get(selectdate)!= null && this.saveData.get(selectdate).size() == 0){

                this.saveData.remove(selectdate);
                this.initCalendarView();
            }
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        this.mTextCurrent.setText(year + "年" + month + "月");
    }
}
