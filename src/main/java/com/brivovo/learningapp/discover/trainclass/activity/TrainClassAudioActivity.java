/*
 * Shows a course's catalogue. initView reads two ids from the Intent and binds the views. initData
 * posts the ids to the lesson-list endpoint and, on a usable reply, keeps the whole reply in
 * lessonBean, fills the header texts and lists one lesson name per record. A tap on a row hands
 * the stored reply, the row index and that lesson's saved position to the player screen. The title
 * bar text comes from getCourseTitle, which a subclass can override.
 */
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
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio course of a class (extras "learnId", "trainclassId"): its introduction and lessons
 * (getLearnLessonList); a lesson plays in TrainClassAudioLessonActivity1 from where it was left.
 */
public class TrainClassAudioActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Protected so a subclass can read them; lessonBean stays null until a load succeeds.
     */
    protected String learnId;
    private String trainclassId;
    protected TrainClassLessonBean lessonBean;
    private TextView nameView, teacherView, typeView, introductionView, loadView;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_learn_catalog;
    }

    @Override
    public void initView() {
        // initData and its callbacks use mContext and the bound views, so initView has to run
        // before initData.
        mContext = this;
        // Neither extra is checked here; either one is null if the launching Intent did not set
        // it.
        learnId = getIntent().getStringExtra("learnId");
        trainclassId = getIntent().getStringExtra("trainclassId");
        ((TextView) findViewById(R.id.top_center_txt)).setText(getCourseTitle());
        findViewById(R.id.goback).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.learn_name);
        teacherView = (TextView) findViewById(R.id.learn_teacher);
        typeView = (TextView) findViewById(R.id.learn_type);
        introductionView = (TextView) findViewById(R.id.learn_introduction);
        loadView = (TextView) findViewById(R.id.learn_loading);
        listView = (ListView) findViewById(R.id.learn_lesson_list);
        listView.setOnItemClickListener(this);
    }

    /** The title bar text; TrainClassDocActivity shows the same screen for a document course. */
    protected String getCourseTitle() {
        return "音频课程";
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        // The request times out after 10000 ms, that is ten seconds.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // In Java, "" + learnId turns a null learnId into the text "null", while trainclassId is
        // put as it is.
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
                // When OnSucessParamTool rejects the reply, the method stops here and the loading
                // message stays on screen.
                if (!OnSucessParamTool.onSucessResult(mContext, content)) {
                    return;
                }
                TrainClassLessonBean response = GsonUtils.fromJson(content, TrainClassLessonBean.class);
                // A reply that parses to null or carries no data shows the no-data text; the
                // server's error is toasted only when there is a parsed reply to read it from.
                if (response == null || response.getData() == null) {
                    loadView.setText("暂无数据");
                    if (response != null) {
                        AbToastUtil.showToast(mContext, response.getError());
                    }
                    return;
                }
                // Stored before the views are filled; onItemClick later indexes into this same
                // reply.
                lessonBean = response;
                nameView.setText(StringHelper.toTrim(response.getData().getLearnName()));
                teacherView.setText("讲师：" + StringHelper.toTrim(response.getData().getTeacher()));
                typeView.setText("类别：" + StringHelper.toTrim(response.getData().getKnowledgeName()));
                introductionView.setText("简介：" + StringHelper.toTrim(response.getData().getBriefIntroduction()));
                List<String> names = new ArrayList<>();
                // A null record list leaves names empty, which keeps loadView visible with the
                // no-data text.
                if (response.getData().getRecords() != null) {
                    for (TrainClassLessonBean.TrainClassLessonItemBean item : response.getData().getRecords()) {
                        names.add(StringHelper.toTrim(item.getName()));
                    }
                }
                // loadView stays visible only when there are no lessons; its text becomes the
                // no-data message in both cases, so it no longer shows the loading text.
                loadView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                loadView.setText("暂无数据");
                listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed request only shows a toast with the error's message; loadView keeps its
                // loading text.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is set only after lessonBean is stored, and it gets one row per record in
        // the same order, so a row's position is also that lesson's index in getRecords().
        TrainClassLessonBean.TrainClassLessonItemBean item = lessonBean.getData().getRecords().get(position);
        Intent intent = new Intent(this, TrainClassAudioLessonActivity1.class);
        // The whole stored reply goes under "music" and the tapped index under "num", so the next
        // screen receives every lesson, not only the tapped one.
        intent.putExtra("music", lessonBean);
        intent.putExtra("num", position);
        // The lesson's saved position is cast to int before it is put, so the "time" extra is
        // stored as an int.
        intent.putExtra("time", (int) item.getPosition());
        intent.putExtra("name", lessonBean.getData().getLearnName());
        intent.putExtra("imgurl", lessonBean.getData().getImg());
        intent.putExtra("learnId", learnId);
        intent.putExtra("trainclassId", trainclassId);
        intent.putExtra("lessonId", item.getLessonId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener in initView, so no other id reaches this
        // method.
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
