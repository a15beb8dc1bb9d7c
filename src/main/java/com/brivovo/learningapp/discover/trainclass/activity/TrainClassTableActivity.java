/*
 * Loads the schedule of one class with a POST, either to the edit-list endpoint (type 1) or to the
 * plain list, and shows it through TrainClassTableAdapter. initView reads the extras, registers on
 * RxBus and builds the adapter around the one list field, and initData depends on that state. Each
 * successful load clears and refills that same list in place before notifying the adapter. The
 * loading TextView also serves as the empty and error message. The RxBus registration lasts until
 * onDestroy and lets an event reload the list.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassTableAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassTableBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训课程 / 课程管理: the schedule of a class grouped by date (TrainClassTableAdapter). Extras:
 * "trainclass_id", "name" (1 the editable list of the class manager, 2 the plain list) and "stype"
 * (the class style, handed to the adapter). The search button opens TrainClassSearchCurriculumActivity
 * on the same list.
 */
public class TrainClassTableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The only list handed to the adapter; loads change its contents rather than replace it, so
     * the activity and the adapter always share one list.
     */
    private List<TrainClassTableBean.TrainTableBean> list = new ArrayList<>();
    private TrainClassTableAdapter tableAdapter;
    private TextView loadView;
    private Context mContext;
    /**
     * Null when the extra is absent; it is sent and forwarded to the search screen just as it is.
     */
    private String trainclassId;
    /** 1 selects the edit-list endpoint, anything else the plain list (as in the search screen). */
    private int type;
    /**
     * Read from "stype" (default 0) but forwarded to the search screen under the key "trainstyle".
     */
    private int trainstyle;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_table;
    }

    @Override
    public void initView() {
        mContext = this;
        // lets rxBusEvent reload after a schedule entry is deleted or edited (code 20016)
        RxBus.get().register(this);
        trainclassId = getIntent().getStringExtra("trainclass_id");
        // A missing extra gives 2, which means the plain list and the title 培训课程.
        type = getIntent().getIntExtra("name", 2);
        trainstyle = getIntent().getIntExtra("stype", 0);
        ((TextView) findViewById(R.id.top_center_txt)).setText(type == 1 ? "课程管理" : "培训课程");
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        loadView = (TextView) findViewById(R.id.train_timetable_loading);
        // Stays hidden until a request's onStart shows the loading text.
        loadView.setVisibility(View.GONE);
        RecyclerView listView = (RecyclerView) findViewById(R.id.recyclerview);
        tableAdapter = new TrainClassTableAdapter(this);
        tableAdapter.setData(list);
        tableAdapter.setType(type);
        tableAdapter.setTrainstyle(trainstyle);
        // A staggered grid with one span lays the rows out as a plain vertical list.
        listView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        listView.setAdapter(tableAdapter);
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 10000 ms, that is a ten-second timeout, set on the returned instance before every
        // request.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("name", "");
        params.put("trainclassId", trainclassId);
        String url;
        if (type == 1) {
            url = "https://www.training.example:10090/gansuTrainApiV2/classSchdule/editClassSchduleList";
        } else {
            url = "https://www.training.example:10090/gansuTrainApiV2/classSchdule/getClassSchduleList";
        }
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int statusCode, String backInfo) {
                // When this check fails, nothing is changed, so the list keeps its old rows and
                // the label keeps the loading text set in onStart.
                if (OnSucessParamTool.onSucessResult(mContext, backInfo)) {
                    TrainClassTableBean tableBean = GsonUtils.fromJson(backInfo, TrainClassTableBean.class);
                    // A reply parsed with success false shows its error and returns before the
                    // clear, so the rows already shown stay; a null parse falls through to the
                    // empty branch.
                    if (tableBean != null && !tableBean.isSuccess()) {
                        AbToastUtil.showToast(mContext, tableBean.getError());
                        return;
                    }
                    // Cleared before refilling so that a reload triggered by RxBus replaces the
                    // rows instead of appending to them.
                    list.clear();
                    if (tableBean != null && tableBean.getData() != null && tableBean.getData().size() > 0) {
                        list.addAll(tableBean.getData());
                        loadView.setVisibility(View.GONE);
                    } else {
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setText("暂无数据");
                    }
                    tableAdapter.setData(list);
                    tableAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The rows from an earlier load stay in the list, and "暂无数据" is shown over them.
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("暂无数据");
            }
        });
    }

    /**
     * Reloads for any non-null entity; the entity's contents are not read.
     */
    @Subscribe(code = 20016)
    public void rxBusEvent(Entity entity) {
        if (null != entity) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.next:
                // The search screen gets the same class id and list type, with the type under
                // "type" rather than "name".
                Intent intent = new Intent(this, TrainClassSearchCurriculumActivity.class);
                intent.putExtra("trainclass_id", trainclassId);
                intent.putExtra("type", type);
                intent.putExtra("trainstyle", trainstyle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no later event calls initData on a finished
        // activity.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
