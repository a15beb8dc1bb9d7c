/*
 * Shows the training classes as two TrainClassFragment pages in an AbSlidingTabView, both built
 * once in initView and given request types 2 and 1. The intent's "name" extra picks the starting
 * page before the page listener is attached. Every later switch goes through onPageSelected, which
 * reloads page 1 of the fragment now showing. The header buttons go back, open the class search,
 * or open the attendance scanner once camera permission is held.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ab.view.sliding.AbSlidingTabView;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The training classes in two tabs, mine and all (TrainClassFragment each). Extra "name": the tab to
 * show first, 0 mine (the default) or 1 all.
 */
public class TrainClassTabIndexActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /** Sent as the "type" of the class list request; not the tab positions (0 mine, 1 all). */
    private static final int MY_TRAINCLASS_TAB = 2;     //我的培训班
    /**
     * Equals the all tab's pager position only numerically; onPageSelected tests the literal
     * positions 0 and 1, not these constants.
     */
    private static final int ALL_TRAINCLASS_TAB = 1;    //全部培训班

    /**
     * Kept as fields so onPageSelected can ask the fragment at each position to reload without
     * looking it up in the pager.
     */
    private TrainClassFragment myFragment;
    private TrainClassFragment allFragment;
    private AbSlidingTabView mAbSlidingTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are made fresh in initView, so fragments the system saved are not restored beside them.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_tab_index);
        initView();
    }

    private void initView() {
        findViewById(R.id.goback).setOnClickListener(this);
        ((TextView) findViewById(R.id.topTextView)).setText("培训班");
        findViewById(R.id.trainclass_list_loading).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.searchView)).setOnClickListener(this);
        findViewById(R.id.rl_sweep).setOnClickListener(this);

        myFragment = new TrainClassFragment(this, MY_TRAINCLASS_TAB);
        allFragment = new TrainClassFragment(this, ALL_TRAINCLASS_TAB);
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // With only two pages, a limit of 1 keeps both fragments alive, so a tab switch never
        // rebuilds a fragment and the reload has to be asked for explicitly.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(1);
        // The fragment and title lists are matched by index, so index 0 is mine and 1 is all;
        // onPageSelected and the "name" extra both rely on that order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(myFragment);
        fragments.add(allFragment);
        List<String> titles = new ArrayList<>();
        titles.add("我的培训班");
        titles.add("全部培训班");
        mAbSlidingTabView.setTabTextColor(Color.GRAY);
        mAbSlidingTabView.setTabSelectColor(Color.BLACK);
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
        mAbSlidingTabView.addItemViews(titles, fragments);
        // the first tab shown loads by itself, so it is chosen before listening for page changes
        if (getIntent().getIntExtra("name", 0) == 1) {
            // Any other value, including a missing extra (default 0), leaves the pager on the mine
            // tab.
            mAbSlidingTabView.setCurrentItem(1);
        }
        mAbSlidingTabView.getViewPager().addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs only for switches made after initView has finished, whether by swipe or by tap.
     */
    @Override
    public void onPageSelected(int position) {
        // every tab switch reloads page 1 of the selected list
        if (position == 0) {
            myFragment.initData(1);
        } else if (position == 1) {
            allFragment.initData(1);
        }
        // The position is handed back to the tab view and its tabs are redrawn so the strip
        // matches the page the pager landed on.
        mAbSlidingTabView.setCurrentItem(position);
        mAbSlidingTabView.notifyTabDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.searchView) {
            Intent intent = new Intent(this, TrainClassSearch1Activity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.rl_sweep) { //扫一扫考勤
            // The permission is checked on every tap; when it is missing, only the request (code
            // 100) is made, and a further tap after granting opens the scanner.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, TrainClassKaoqinActivity.class);
                // Here "name" is the string "0", not an int as in this activity's own extra.
                intent.putExtra("name", "0");
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        }
    }
}
