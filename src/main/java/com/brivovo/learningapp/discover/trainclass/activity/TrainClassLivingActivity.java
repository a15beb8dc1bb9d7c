/*
 * Shows one class live's cover, name and time from the LivingItemBean in the "info" extra; without
 * that extra the layout's defaults stay.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.LivingItemBean;
import com.bumptech.glide.Glide;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 直播间 of a class live that is on (extras "info", the LiveInfoBean.LiveInfo the list loaded, and
 * "liveId"): the live's cover, name and time.
 */
public class TrainClassLivingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trainclass_living);
        findViewById(R.id.goback).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_center_txt);
        TextView timeView = (TextView) findViewById(R.id.living_time);
        ImageView cover = (ImageView) findViewById(R.id.living_cover);
        LivingItemBean info = (LivingItemBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            title.setText(StringHelper.toTrim(info.getName()));
            // Builds the prefix, the start date, a space, then the start and end times joined by
            // "-", for example prefix + startdate + " 09:00-11:00".
            timeView.setText("直播时间：" + StringHelper.toTrim(info.getStartdate()) + " "
                    + StringHelper.toTrim(info.getStarttime()) + "-" + StringHelper.toTrim(info.getEndtime()));
            // the cover path is server-relative, as in the live list; empty uses the default cover
            String img = StringHelper.toTrim(info.getImg()).equals("") ? "/upload/live/upload-default-live.jpg" : StringHelper.toTrim(info.getImg());
            // Glide loads the host plus the relative path, showing live_bg while loading and in
            // place of a failed load.
            Glide.with(this)
                    .load("http://www.training.example:10120" + img)
                    .placeholder(R.drawable.live_bg)
                    .error(R.drawable.live_bg)
                    .into(cover);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            finish();
        }
    }
}
