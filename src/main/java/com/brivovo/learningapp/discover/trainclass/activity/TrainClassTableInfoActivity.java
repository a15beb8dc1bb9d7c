/*
 * Shows one schedule entry: initView reads its id and binds six TextViews, and initData posts the
 * id to getClassSchduleInfo. TrainDataListener turns the reply into a TableBean and hands it to
 * onData, which fills each view with a labelled value, passing each string through
 * StringHelper.toTrim.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TableBean;
import com.brivovo.learningapp.discover.trainclass.httpserver.TrainDataListener;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 课程详情: one entry of a class schedule (extra "schduleTeacherId", from getClassSchduleInfo) with its
 * name, type, date and time, hours, teacher and place. Extra "name" tells which list opened it
 * (0 the class's timetable, 1 the manager's); both show the same.
 */
public class TrainClassTableInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Null when the extra is absent; it is posted unchanged.
     */
    private String schduleTeacherId;
    private TextView nameView, typeView, timeView, hourView, teacherView, addressView;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_table_info;
    }

    @Override
    public void initView() {
        mContext = this;
        schduleTeacherId = getIntent().getStringExtra("schduleTeacherId");
        ((TextView) findViewById(R.id.top_center_txt)).setText("课程详情");
        findViewById(R.id.goback).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.table_info_name);
        typeView = (TextView) findViewById(R.id.table_info_type);
        timeView = (TextView) findViewById(R.id.table_info_time);
        hourView = (TextView) findViewById(R.id.table_info_hour);
        teacherView = (TextView) findViewById(R.id.table_info_teacher);
        addressView = (TextView) findViewById(R.id.table_info_address);
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 10000 ms, a ten-second timeout.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("schduleTeacherId", schduleTeacherId);
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classSchdule/getClassSchduleInfo", params, new TrainDataListener<TableBean>(mContext, TableBean.class) {
            @Override
            protected void onData(TableBean bean) {
                // group style 3 carries the group number, as in the schedule list
                if (bean.getGroupStyle() == 3) {
                    // For example, a name "Math" with group number 2 is shown as "Math【组2】"; other
                    // group styles show the name alone.
                    nameView.setText(StringHelper.toTrim(bean.getSchduleName()) + "【组" + bean.getGroupno() + "】");
                } else {
                    nameView.setText(StringHelper.toTrim(bean.getSchduleName()));
                }
                typeView.setText("课程类型：" + StringHelper.toTrim(bean.getTypeName()));
                timeView.setText("上课时间：" + StringHelper.toTrim(bean.getClassdate()) + " " + StringHelper.toTrim(bean.getClasstime()));
                // The hour is joined without toTrim, so an hour of 2 reads "课时：2课时".
                hourView.setText("课时：" + bean.getHour() + "课时");
                teacherView.setText("授课老师：" + StringHelper.toTrim(bean.getTeacherName()));
                String address = StringHelper.toTrim(bean.getAddress());
                // When the trimmed address is an empty string, the label reads 暂无 rather than
                // being left blank.
                addressView.setText("上课地点：" + (address.equals("") ? "暂无" : address));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
