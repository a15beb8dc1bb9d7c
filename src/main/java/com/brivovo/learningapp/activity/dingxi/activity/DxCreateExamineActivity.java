/*
 * Keeps the question banks picked for a new exam and shows their names in a plain list, with an
 * empty message when none are picked. The select button opens the picker with the current picks.
 * The RxBus event with code 20099 replaces the picks with the picker's result. Registering in
 * initView and unregistering in onDestroy bound the time during which events are taken.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.base.BaseActivity;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.examine.activity.SelectQuestionActivity;
import com.brivovo.examine.entity.SelectItemEvent;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;

/**
 * 创建考试: the question banks of a new exam are picked in SelectQuestionActivity, which gets the
 * banks picked so far under "entity" and sends the new picks back as RxBus event 20099; they are
 * listed here by name.
 */
public class DxCreateExamineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty and is replaced as a whole by each event; this screen never edits it in place.
     */
    private ArrayList<QuestionBank> mEntityList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mNoDataTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dx_create_examine;
    }

    @Override
    public void initView() {
        RxBus.get().register(this);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.select_tv).setOnClickListener(this);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.select_list)).setAdapter(mAdapter);
    }

    @Override
    public void initData() {
    }

    @Subscribe(code = 20099)
    public void rxBusEvent(SelectItemEvent event) {
        // A null list from the event counts as no picks. Names are trimmed before they are shown,
        // and the no-data message is shown exactly when the list is empty.
        mEntityList = event.getList() == null ? new ArrayList<QuestionBank>() : event.getList();
        mAdapter.clear();
        for (QuestionBank bank : mEntityList) {
            mAdapter.add(StringHelper.toTrim(bank.getName()));
        }
        mNoDataTv.setVisibility(mEntityList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.select_tv:
                Intent intent = new Intent(this, SelectQuestionActivity.class);
                // putParcelableArrayListExtra needs an ArrayList of Parcelable items, which is why
                // mEntityList is declared as an ArrayList of QuestionBank.
                intent.putParcelableArrayListExtra("entity", mEntityList);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
