/*
 * Loads the plan statistics once in initData with an empty request, and the HttpsUtils callbacks
 * come back to this activity. doStart shows the loading dialog. doSuccess parses the reply into
 * TrainClassPlanBean, refills the list and sets a new adapter. doFinish or doFailure close the
 * dialog. The same list backs both the adapter and onItemClick, so a tapped position maps to the
 * project shown in that row.
 */
package com.brivovo.learningapp.person.trainclassplan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainClassPlanBean;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainPerjectBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.CacheActivity;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * 培训计划: the training projects of the plan (getTrainStatistics) with their periods done; a project
 * opens TrainClassPerjectActivity ("name" = project id).
 */
public class TrainClassPlanActivity extends BaseActivity implements IBaseHttpService, AdapterView.OnItemClickListener {

    private ListView planList;
    private TextView loadView;
    private CustomDialog dialog;
    /**
     * Filled only in doSuccess and read by onItemClick. It is cleared and refilled in place rather
     * than replaced, so the adapter and the clicks keep working on one list.
     */
    private List<TrainPerjectBean.PerjectBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_class_plan;
    }

    @Override
    public void initView() {
        dialog = new CustomDialog(this, R.style.CustomDialog);
        loadView = (TextView) findViewById(R.id.plan_loading);
        planList = (ListView) findViewById(R.id.plan_list);
        planList.setOnItemClickListener(this);
        findViewById(R.id.trainclass_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        HttpsUtils httpsUtils = new HttpsUtils(this, "https://train.example:10090/gansuTrainApiV2/trainclassSta/getTrainStatistics", new HttpParams());
        // The service must be set before post so that the request's callbacks reach this activity.
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }

    @Override
    protected void onDestroy() {
        CacheActivity.finishSingleActivity(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TrainClassPerjectActivity.class);
        intent.putExtra("name", StringHelper.toTrim(list.get(position).getId()));
        startActivity(intent);
    }

    @Override
    public void doStart() {
        dialog.show();
    }

    @Override
    public void doSuccess(int requestCode, Object result) {
        // The result object is turned back into JSON and parsed as TrainClassPlanBean. A null
        // parse returns early and leaves the previous rows and adapter on screen.
        TrainClassPlanBean bean = GsonUtils.fromJson(GsonUtils.toJson(result, "yyyy-mm-dd"), TrainClassPlanBean.class);
        if (bean == null) {
            return;
        }
        list.clear();
        if (bean.getData() != null) {
            list.addAll(bean.getData());
        }
        // An empty list shows the placeholder text. The error toast appears only when the reply
        // also reports no success, so an empty but successful reply shows just the text.
        if (list.isEmpty()) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setText("暂无数据");
            if (!bean.isSuccess()) {
                AbToastUtil.showToast(this, bean.getError());
            }
        } else {
            loadView.setVisibility(View.GONE);
        }
        planList.setAdapter(new ArrayAdapter<TrainPerjectBean.PerjectBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and puts the item's toString()
                // into text1, which the next lines overwrite with the name.
                View row = super.getView(position, convertView, parent);
                TrainPerjectBean.PerjectBean item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(StringHelper.toTrim(item.getName()));
                // e.g. "10期 (已完成4期)  总人天 300 (已完成120)"
                ((TextView) row.findViewById(android.R.id.text2)).setText(item.getTotal_periods() + "期 (已完成" + item.getComplete_periods()
                        + "期)  总人天 " + item.getTotal_days() + " (已完成" + item.getComplete_days() + ")");
                return row;
            }
        });
    }

    @Override
    public void doFinish() {
        // Guarded because the dialog field is only set in initView.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void doFailure(int requestCode, Throwable error) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // After the dialog is dismissed, the error message is shown as a toast; the list and
        // adapter stay as they were.
        AbToastUtil.showToast(this, error.getMessage());
    }
}
