/*
 * Shows one teacher. initView reads the teacher id and an int type from the intent, and initData
 * posts both to getTeacherById. The returned Teacher fills the name, type, major and introduction
 * labels. Only the back button is handled.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.bean.Teacher;
import com.brivovo.learningapp.discover.trainclass.httpserver.TrainDataListener;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 老师信息: a teacher (extra "teacherId", from getTeacherById) with type, major and introduction.
 * Extra "type" is the caller's kind (2 from the teacher pick list) and goes along with the request.
 */
public class TrainClassTeacherInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private String teacherId;
    private int type;
    private TextView nameView, typeView, majorView, briefView;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_teacher_info;
    }

    @Override
    public void initView() {
        mContext = this;
        teacherId = getIntent().getStringExtra("teacherId");
        // A missing "type" extra is read as 0 and sent that way.
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.top_center_txt)).setText("老师信息");
        findViewById(R.id.goback).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.teacher_info_name);
        typeView = (TextView) findViewById(R.id.teacher_info_type);
        majorView = (TextView) findViewById(R.id.teacher_info_major);
        briefView = (TextView) findViewById(R.id.teacher_info_brief);
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("teacherId", teacherId);
        // The int is sent as its decimal string, so 2 becomes "2".
        params.put("type", type + "");
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/teacher/getTeacherById", params, new TrainDataListener<Teacher>(mContext, Teacher.class) {
            @Override
            protected void onData(Teacher teacher) {
                // Each field passes through toTrim before it is shown, and the three lower labels
                // get their captions in front.
                nameView.setText(StringHelper.toTrim(teacher.getName()));
                typeView.setText("类型：" + StringHelper.toTrim(teacher.getTypename()));
                majorView.setText("专业：" + StringHelper.toTrim(teacher.getMajorname()));
                briefView.setText("简介：" + StringHelper.toTrim(teacher.getBrief()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // goback is the only view this listener is attached to.
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
