/*
 * Shows an entry screen where the exam tile appears only for users whose role code is
 * "class_teacher", and everyone else sees the other tile instead. initView reads the user id and
 * role from the application, picks the visible tile, wires clicks and sizes the header image.
 * onClick sends the exam tile to the class manager screen and the training class tile to
 * TrainClassIndexActivity.
 */
package com.brivovo.learningapp.dingxi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassManagerActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StatusBarUtils;

public class DingXiActivity extends BaseActivity implements View.OnClickListener {

    private String role_code_="";
    private GlobalApplication appliaction;
    String userid;

    @Override
    public void initView() {

        StatusBarUtils.setStatusBarColor(DingXiActivity.this,getResources().getColor(R.color.branchblue) , getResources().getColor(R.color.transparent), false);
        appliaction = (GlobalApplication) this.getApplication();
        // With no user bean, role_code_ stays "" so the non-teacher layout is chosen, and userid
        // stays null.
        if (appliaction.getUserBean()!=null){
            userid = appliaction.getUserBean().getId();
            role_code_ = appliaction.getUserBean().getRole_code_();
        }

        RelativeLayout rl_exam=findViewById(R.id.rl_exam);
        RelativeLayout rl_expect= findViewById(R.id.rl_expect);
        if ("class_teacher".equals(role_code_)){
            rl_exam.setVisibility(View.VISIBLE);
            rl_expect.setVisibility(View.GONE);
        }else {
            rl_exam.setVisibility(View.GONE);
            rl_expect.setVisibility(View.VISIBLE);
        }

        // Only these three views get click handling, and onClick dispatches on their ids.
        findViewById(R.id.rl_exam).setOnClickListener(this);
        findViewById(R.id.rl_trainclass).setOnClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);

        ImageView imageView=(ImageView)findViewById(R.id.pic_top);
        setRlwith(imageView);

    }

    private void setRlwith(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)imageView.getLayoutParams();
        // Keeps the header image at a 750:620 width-to-height ratio of the screen width.
        // Multiplying before dividing keeps integer precision, e.g. 1080 * 620 / 750 = 892 pixels.
        layoutParams.height = GlobalApplication.screenWidth * 620 / 750;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goback) {
            this.finish();
        } else if (id == R.id.rl_exam) {
            Intent it3 = new Intent();
            it3.setClass(DingXiActivity.this, TrainClassManagerActivity.class);
            startActivity(it3);
        } else if (id == R.id.rl_trainclass) {
            Intent it4 = new Intent();
            it4.setClass(DingXiActivity.this, TrainClassIndexActivity.class);
            startActivity(it4);
        }

    }

    /**
     * Nothing is loaded here, because the screen is built entirely in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingxi_list;
    }

}
