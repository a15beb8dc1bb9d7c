/*
 * Shows the attendance of one class slot on one day as two sliding tabs, the first for signed and
 * the second for unsigned attendees. The intent extras are copied into fragment arguments under
 * the keys "trainClassId", "date" and "time_slot", and the slot also picks the title. The back
 * arrow and the system back key both end through back(), so either way the caller receives
 * RESULT_OK.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ab.view.sliding.AbSlidingTabView;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤详情 of one attendance slot: the signed and the unsigned attendees in two tabs
 * (TrainClassKaoqinSignedFragment, TrainClassKaoqinNosignFragment). Extras: "trainclass_id",
 * "selectedDdate" (yyyy-MM-dd) and "time_slot" ("0" forenoon, "1" noon, "2" afternoon). Leaving
 * returns RESULT_OK so the attendance manager reloads the day.
 */
public class TrainClassManagerKaoqinSettingActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.train_archives_manager);

        String timeSlot = getIntent().getStringExtra("time_slot");
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_center_txt);
        // Any value other than "1" or "2", null included, falls back to the forenoon title.
        if ("1".equals(timeSlot)) {
            title.setText("中午考勤");
        } else if ("2".equals(timeSlot)) {
            title.setText("下午考勤");
        } else {
            title.setText("上午考勤");
        }
        // The layout has a next button that this screen does not use.
        findViewById(R.id.next).setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("trainClassId", getIntent().getStringExtra("trainclass_id"));
        bundle.putString("date", getIntent().getStringExtra("selectedDdate"));
        bundle.putString("time_slot", timeSlot);
        TrainClassKaoqinSignedFragment signedFragment = new TrainClassKaoqinSignedFragment();
        signedFragment.setArguments(bundle);
        TrainClassKaoqinNosignFragment nosignFragment = new TrainClassKaoqinNosignFragment();
        // The second fragment gets its own copy of the arguments, so the two fragments never share
        // a Bundle.
        nosignFragment.setArguments(new Bundle(bundle));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(signedFragment);
        fragments.add(nosignFragment);
        List<String> titles = new ArrayList<>();
        titles.add("已签到");
        titles.add("未签到");

        AbSlidingTabView mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        mAbSlidingTabView.setTabTextColor(Color.GRAY);
        mAbSlidingTabView.setTabSelectColor(Color.BLACK);
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
        // Titles and fragments are paired by index, so both lists must keep the same order.
        mAbSlidingTabView.addItemViews(titles, fragments);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goback) {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * setResult comes before finish so that the result is delivered.
     */
    private void back() {
        setResult(RESULT_OK);
        finish();
    }
}
