/*
 * Shows the training practice layout with a single back control. initView wires that control to
 * finish the page, and initData does nothing.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.view.View;

import com.brivovo.base.BaseActivity;
import com.velrovik.ldzp.R;

public class TrainClassPracticeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.trainclass_goback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trainclass_goback:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_practice;
    }
}
