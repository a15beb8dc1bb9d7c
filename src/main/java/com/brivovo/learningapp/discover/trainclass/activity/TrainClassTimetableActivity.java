/*
 * Posts the class id to getTrainClassCourse and parses the reply into ResultTrainClassCourse. When
 * the reply holds courses, initAdapter flags which rows carry a date and sets a fresh
 * TrainClassTimeTableAdapter on the list. An empty list, a reply rejected by OnSucessParamTool, or
 * a network failure all end in the "暂无课程" label. The loading TextView shows the progress text
 * while the request runs.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassTimeTableAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClassCourse;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassCourse;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表: the courses of a class (extra "trainclass_id") as the server lists them, the date shown on
 * the first course of each day (TrainClassTimeTableAdapter).
 */
public class TrainClassTimetableActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private String trainclassId;
    private TextView loadView;
    /**
     * A new adapter is set on it after each successful load rather than an existing one being
     * refreshed.
     */
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_timetable;
    }

    @Override
    public void initView() {
        mContext = this;
        trainclassId = getIntent().getStringExtra("trainclass_id");
        ((TextView) findViewById(R.id.top_center_txt)).setText("课程表");
        findViewById(R.id.goback).setOnClickListener(this);
        loadView = (TextView) findViewById(R.id.train_timetable_loading);
        listView = (ListView) findViewById(R.id.trainclass_timetable_list);
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclass_id", trainclassId);
        mAbHttpUtil.post("https://www.training.example:10090/gansuTrainApiV2/trainclass/getTrainClassCourse", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Unlike the schedule table, a rejected reply here replaces the loading text with
                // the empty text.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    ResultTrainClassCourse result = GsonUtils.fromJson(content, ResultTrainClassCourse.class);
                    // A reply that cannot be parsed and a reply without a course list both reach
                    // the empty branch.
                    List<TrainClassCourse> courses = result != null ? result.getTrainClassList() : null;
                    if (courses != null && courses.size() > 0) {
                        loadView.setVisibility(View.GONE);
                        initAdapter(courses);
                    } else {
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setText("暂无课程");
                    }
                } else {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setText("暂无课程");
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The failure is shown twice: as a toast with the error's message and as the empty
                // label.
                AbToastUtil.showToast(mContext, error.getMessage());
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("暂无课程");
            }
        });
    }

    /** Marks the first course of each day (start_time "yyyy-MM-dd HH:mm:ss") to carry the date. */
    private void initAdapter(List<TrainClassCourse> courses) {
        // Only the list is copied; the course objects are the parsed ones, so setShowTime below
        // changes them directly.
        List<TrainClassCourse> list = new ArrayList<>(courses);
        // Starts at null so the first course always shows its date.
        String lastDay = null;
        for (TrainClassCourse course : list) {
            String start = StringHelper.toTrim(course.getStart_time());
            // The first ten characters are the yyyy-MM-dd part, and a shorter string is compared
            // whole. Each course is compared only with the one before it: for courses on days D1,
            // D1, D2, D1 the flags are true, false, true, true, so a day repeats its date when the
            // server interleaves days.
            String day = start.length() >= 10 ? start.substring(0, 10) : start;
            course.setShowTime(!day.equals(lastDay));
            lastDay = day;
        }
        listView.setAdapter(new TrainClassTimeTableAdapter(this, list, R.layout.trainclass_timetable_item,
                new int[]{R.id.timetable_item_date_layout, R.id.timetable_item_day, R.id.timetable_item_month,
                        R.id.timetable_item_class_time, R.id.timetable_item_course, R.id.timetable_item_teacher,
                        R.id.timetable_item_site, R.id.timetable_item_content_layout, R.id.timetable_item_class_hours}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
