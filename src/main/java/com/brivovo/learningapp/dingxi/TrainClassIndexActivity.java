/*
 * Hosts two tabs of training classes, "my" and "all", in a sliding tab view. Each tab is a
 * TrainClassIndexFragment given a type code, and the pager reloads page 1 of a tab whenever it is
 * selected. Text ignores the system font size setting because the base context's configuration is
 * overridden with scale 1.0 before any view is inflated. The header offers back, a camera-gated
 * scan button that opens the attendance screen, and a search button that opens a web search
 * screen.
 */
package com.brivovo.learningapp.dingxi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassKaoqinActivity;
import com.brivovo.learningapp.school.ResearchWebViewActivity;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

public class TrainClassIndexActivity extends FragmentActivity implements  View.OnClickListener , ViewPager.OnPageChangeListener {

    private ImageView backImageView;
    private TextView topTextView;
    private TextView loadTextView;

    private ImageView searchImageView;

    private TrainClassIndexFragment allFragment;

    private TrainClassIndexFragment myFragment;
    private AbSlidingTabView mAbSlidingTabView;
    /**
     * These values become each fragment's type and are sent to the server as "type". They are not
     * pager positions: position 0 holds the type-2 fragment and position 1 the type-1 fragment.
     */
    private static final int MY_TRAINCLASS_TAB = 2;     //我的项目
    private static final int ALL_TRAINCLASS_TAB = 1;     //全部项目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_tab_index);

        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        // Works on a copy so the base context's own configuration object is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        // applyOverrideConfiguration must run before this context first hands out its resources,
        // otherwise it throws, which is why it lives in attachBaseContext.
        applyOverrideConfiguration(configuration);
    }

    private void initView(){

        backImageView = (ImageView)findViewById(R.id.goback);
        backImageView.setOnClickListener(this);

        topTextView = (TextView)findViewById(R.id.topTextView);
        loadTextView = (TextView)findViewById(R.id.trainclass_list_loading);
        topTextView.setText("培训班");

        searchImageView = (ImageView)findViewById(R.id.searchView);

        findViewById(R.id.rl_sweep).setOnClickListener(this);

        searchImageView.setOnClickListener(this);

        // List order below decides pager positions, and onPageSelected relies on myFragment being
        // at 0 and allFragment at 1.
        myFragment = new TrainClassIndexFragment(TrainClassIndexActivity.this,MY_TRAINCLASS_TAB);
        allFragment = new TrainClassIndexFragment(TrainClassIndexActivity.this,ALL_TRAINCLASS_TAB);
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // With only two pages, a limit of 1 keeps the unselected fragment alive, so switching tabs
        // does not rebuild its view.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(1);
        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(myFragment);
        mFragmentList.add(allFragment);
        List<String> mContentItem = new ArrayList<>();
        mContentItem.add("我的培训班");
        mContentItem.add("全部培训班");

        mAbSlidingTabView.setTabTextColor(Color.GRAY);
        mAbSlidingTabView.setTabSelectColor(Color.BLACK);
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.cont_tab_bg_selector);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);

        mAbSlidingTabView.addItemViews(mContentItem, mFragmentList);


        mAbSlidingTabView.getViewPager().addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every selection requests page 1 of that tab from the server, so returning to a tab
        // always shows its first page fresh.
        if(position == 0){
            myFragment.initData(1);
        }else if(position == 1){
            allFragment.initData(1);
        }
         // Keeps the tab strip's highlighted item in step with the page the pager moved to.
         mAbSlidingTabView.setCurrentItem(position);
         mAbSlidingTabView.notifyTabDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.goback) {
            finish();
        } else if (id == R.id.rl_sweep) { //扫一扫
            // The attendance scan screen needs the camera, so it opens only when the permission is
            // already granted.
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                //有调起相机拍照。
                Intent intent1 = new Intent(TrainClassIndexActivity.this, TrainClassKaoqinActivity.class);
                // Passes "0" under "name" to the scan screen.
                intent1.putExtra("name", "0");
                startActivity(intent1);
            } else {
                // This branch only asks for the permission with request code 100. A later tap,
                // once the permission is granted, takes the first branch.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else if (id == R.id.searchView) {
            intent = new Intent(TrainClassIndexActivity.this, ResearchWebViewActivity.class);  //项目搜索
            startActivity(intent);
        }
    }

}
