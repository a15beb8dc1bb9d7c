/*
 * Shows the training archive as three swipeable tabs, for training classes, exams and study, each
 * backed by its own fragment inside a sliding tab view. The font scale is pinned to 1 when the
 * context is attached. Both the title-bar back icon and the system back key end the screen with
 * RESULT_OK.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ab.view.sliding.AbSlidingTabView;
import com.brivovo.learningapp.person.trainarchives.activity.ExamRecordFragment;
import com.brivovo.learningapp.person.trainarchives.activity.RecordsIndexFragment;
import com.brivovo.learningapp.person.trainarchives.activity.TrainClassIndexFragment;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TrainClassArchivesActivity.java
 * @Description: 培训档案Activity
 *
 */
public class TrainClassArchivesActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    /**
     * Public and static, so the class holds it and other classes can reach it; each onCreate
     * replaces it.
     */
    public static AbSlidingTabView mAbSlidingTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.train_archives_manager);
        //初始化自定义标题
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Pinning the font scale here, before setContentView inflates anything, keeps text sizes
        // independent of the system font-size setting.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // A copy of the current configuration is changed, so only fontScale differs from it.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1;
        applyOverrideConfiguration(configuration);
    }




    /**
     * 初始化控件
     */
    private void initView(){

        //自定义标题栏
        ImageView mBack = (ImageView)findViewById(R.id.goback);
        mBack.setOnClickListener(this);
        TextView mTitle = (TextView)this.findViewById(R.id.top_center_txt);
        mTitle.setText("培训档案");
        TextView mNext = (TextView)this.findViewById(R.id.next);
        mNext.setVisibility(View.GONE);

        //-----以下为多标签切换页面代码，可更换导航页面-----
        mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        mAbSlidingTabView.setTabTextColor(Color.GRAY);
        mAbSlidingTabView.setTabSelectColor(Color.BLACK);
        mAbSlidingTabView.setTabPadding(20, 0, 20, 0);
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);

        // Titles and fragments are paired by position, so both lists must keep the same order and
        // length.
        List<String> tabtitles = new ArrayList<>();
        tabtitles.add("培训班");
        tabtitles.add("考试");
        tabtitles.add("学习");

        List<Fragment> fragments = new ArrayList<>();
        TrainClassIndexFragment fragment1 = new TrainClassIndexFragment();
        ExamRecordFragment fragment2 = new ExamRecordFragment();
        RecordsIndexFragment fragment3 = new RecordsIndexFragment();

        //添加3个导航页面
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        mAbSlidingTabView.addItemViews(tabtitles, fragments);
        // onPageSelected below keeps the tab highlight in step with swipes.
        mAbSlidingTabView.getViewPager().setOnPageChangeListener(this);
    }

    /**
     * 导航页面跳转监听
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Moves the tab selection to the page swiped in and redraws the tab strip.
        mAbSlidingTabView.setCurrentItem(arg0);
        mAbSlidingTabView.notifyTabDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                this.back();
                break;
        }
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        // RESULT_OK is returned whichever way the user leaves.
        this.setResult(RESULT_OK);
        finish();
    }
}
