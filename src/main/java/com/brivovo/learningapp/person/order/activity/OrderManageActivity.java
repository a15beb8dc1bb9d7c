/*
 * Shows a user's orders in two sliding tabs, unfinished orders at index 0 and completed orders at
 * index 1. The tab view is published through a static field, and onDestroy clears it only while it
 * still points at this screen's own view. A RESULT_OK for request code 60004 switches the tabs and
 * the pager to the completed list.
 */
package com.brivovo.learningapp.person.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ab.view.sliding.AbSlidingTabView;
import com.brivovo.learningapp.activity.BaseFragmentActivity;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

/***
 * order management activity
 */
public class OrderManageActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	
    /**
     * Static, so it holds the tab view of the most recently created screen while that screen exists.
     */
    public static AbSlidingTabView mAbSlidingTabView;
    
	private ImageView goBack;
	
	private NoPayOrderFragment noPayOrderFragment;
	private PayOrderFragment payOrderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_order_manage);
		initView();
	}
	private void initView() {
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		payOrderFragment=new PayOrderFragment();
		noPayOrderFragment=new NoPayOrderFragment();
		
		// The positions in this list must match the titles list, because the tab view pairs them
		// by index.
		List<Fragment> fragments=new ArrayList<Fragment>();
		fragments.add(noPayOrderFragment);
		fragments.add(payOrderFragment);
		
		List<String> titles=new ArrayList<String>();
		titles.add("未完成");
		titles.add("已完成");
		mAbSlidingTabView.setTabTextColor(Color.GRAY);
        mAbSlidingTabView.setTabSelectColor(Color.BLACK);
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top); 
        mAbSlidingTabView.addItemViews(titles, fragments);
        // Forwards pager swipes to onPageSelected so the tab highlight follows the page.
        mAbSlidingTabView.getViewPager().setOnPageChangeListener(this);
        
        goBack=(ImageView) findViewById(R.id.goback);
        goBack.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static field, and comparing it with this
		// screen's own view keeps that newer reference from being cleared.
		if (mAbSlidingTabView != null && mAbSlidingTabView == findViewById(R.id.mAbSlidingTabView)) {
			mAbSlidingTabView = null;
		}
		super.onDestroy();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
    public void onPageSelected(final int position) {
		// Moves the tab strip to the selected page and redraws it.
		mAbSlidingTabView.setCurrentItem(position);
		mAbSlidingTabView.notifyTabDataSetChanged();
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 60004:
			if(resultCode==RESULT_OK){
				// Selects index 1, the completed list, on both the tab view and its pager before
				// refreshing the tabs.
				mAbSlidingTabView.setCurrentItem(1);
				mAbSlidingTabView.getViewPager().setCurrentItem(1);
				mAbSlidingTabView.notifyTabDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
