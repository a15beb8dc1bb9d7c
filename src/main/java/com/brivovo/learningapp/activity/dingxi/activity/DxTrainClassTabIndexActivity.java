package com.brivovo.learningapp.activity.dingxi.activity;

import android.os.Bundle;

import com.ab.view.sliding.AbSlidingTabView;
import com.brivovo.learningapp.dingxi.TrainClassIndexActivity;
import com.velrovik.ldzp.R;

/**
 * The Dingxi class index (my classes, all classes) opened on the tab given by the int extra
 * "name": 0 my classes, 1 all classes.
 */
public class DxTrainClassTabIndexActivity extends TrainClassIndexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AbSlidingTabView tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        final int tab = getIntent().getIntExtra("name", 0);
        // Posted so that the pages exist when the tab switch makes the shown page load its list.
        tabView.post(new Runnable() {
            @Override
            public void run() {
                tabView.setCurrentItem(tab);
            }
        });
    }
}
