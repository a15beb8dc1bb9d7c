package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A document course of a class (extras "learnId", "trainclassId"): its introduction and lessons
 * (getLearnLessonList); a lesson opens in TrainDocImageActivity at the page where it was left
 * (the lesson's pages sit under its enterUrl on the media host).
 */
public class TrainClassDocActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private String learnId;
    private String trainclassId;
    private TrainClassLessonBean lessonBean;
    private TextView nameView, teacherView, typeView, introductionView, loadView;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_learn_catalog;
    }

    @Override
    public void initView() {
        mContext = this;
        learnId = getIntent().getStringExtra("learnId");
        trainclassId = getIntent().getStringExtra("trainclassId");
        ((TextView) findViewById(R.id.top_center_txt)).setText("文档课程");
        findViewById(R.id.goback).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.learn_name);
        teacherView = (TextView) findViewById(R.id.learn_teacher);
        typeView = (TextView) findViewById(R.id.learn_type);
        introductionView = (TextView) findViewById(R.id.learn_introduction);
        loadView = (TextView) findViewById(R.id.learn_loading);
        listView = (ListView) findViewById(R.id.learn_lesson_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("learnId", "" + learnId);
        params.put("trainclassId", trainclassId);
        mAbHttpUtil.post("https://www.train-api.example:10090/gansuTrainApiV2/classLearn/getLearnLessonList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!OnSucessParamTool.onSucessResult(mContext, content)) {
                    return;
                }
                TrainClassLessonBean response = GsonUtils.fromJson(content, TrainClassLessonBean.class);
                if (response == null || response.getData() == null) {
                    loadView.setText("暂无数据");
                    if (response != null) {
                        AbToastUtil.showToast(mContext, response.getError());
                    }
                    return;
                }
                lessonBean = response;
                nameView.setText(StringHelper.toTrim(response.getData().getLearnName()));
                teacherView.setText("讲师：" + StringHelper.toTrim(response.getData().getTeacher()));
                typeView.setText("类别：" + StringHelper.toTrim(response.getData().getKnowledgeName()));
                introductionView.setText("简介：" + StringHelper.toTrim(response.getData().getBriefIntroduction()));
                List<String> names = new ArrayList<>();
                if (response.getData().getRecords() != null) {
                    for (TrainClassLessonBean.TrainClassLessonItemBean item : response.getData().getRecords()) {
                        names.add(StringHelper.toTrim(item.getName()));
                    }
                }
                loadView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                loadView.setText("暂无数据");
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrainClassLessonBean.TrainClassLessonItemBean item = lessonBean.getData().getRecords().get(position);
        DocParamBean param = new DocParamBean();
        param.setPlay_url("http://media.train-api.example:10100" + StringHelper.toTrim(item.getEnterUrl()));
        param.setPic_count((int) item.getLessonCount());
        param.setPic_num((long) item.getPosition());
        param.setLearn_id(learnId);
        param.setLearn_name(lessonBean.getData().getLearnName());
        param.setLesson_id(item.getLessonId());
        param.setLesson_name(item.getName());
        // lesson_sort is 1-based
        param.setLesson_sort(position + 1);
        Intent intent = new Intent(this, TrainDocImageActivity.class);
        intent.putExtra("doc_param", param);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
