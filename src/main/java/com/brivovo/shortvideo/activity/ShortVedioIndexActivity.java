/*
 * Hosts the short-video screen: a CustomViewPager holding one ShortVedioFragment, published
 * through a static field so other code can reach the pager. Font scale is pinned to 1.0 in
 * attachBaseContext, so the system font-size setting does not resize text on this screen.
 */
package com.brivovo.shortvideo.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.view.CustomViewPager;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

public class ShortVedioIndexActivity extends FragmentActivity {

    private FragmentAdapter fragmentAdapter;
    private List<Fragment> iFragments;
    /**
     * This is reassigned on every creation, so it refers to the most recent instance's pager,
     * and is cleared when that instance is destroyed.
     */
    public static CustomViewPager indexViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvedio_index);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Comparing by identity leaves the field alone when a newer instance has already replaced
        // it with its own pager.
        if (indexViewPager == findViewById(R.id.main_content_viewpager)) {
            indexViewPager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    /**
     * Runs from attachBaseContext because applyOverrideConfiguration is only accepted before
     * resources are first used; the copy keeps every other setting of the current configuration.
     */
    private void overrideFontScale(Context context) {
        if (context == null) return;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1.0;
        applyOverrideConfiguration(configuration);
    }

    private void initView() {
        iFragments = new ArrayList<>();
        iFragments.add(new ShortVedioFragment());
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), iFragments);
        indexViewPager = (CustomViewPager) findViewById(R.id.main_content_viewpager);
        indexViewPager.setAdapter(fragmentAdapter);
        indexViewPager.setOffscreenPageLimit(2);
    }

}
