/*
 * Hosts two tabs in a sliding tab view: unfinished downloads in FragmentLoad and finished ones in
 * FragmentFinish. The edit button switches between the tab strip and a bottom bar with select-all
 * and delete. Clicks on that bar go to the fragment that tab_index names. The fragments report
 * their counts back through mCheckedListener, which rewrites the bar's labels. The select-all
 * label text doubles as the toggle state, so it must only hold the two strings that
 * updateCheckedView compares against.
 */
package com.brivovo.down.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ab.view.sliding.AbSlidingTabView;
import com.brivovo.down.adapter.OnDownloadCheckedListener;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private TextView editTextView;
	/**
	 * 点击编辑按钮时，中间标签栏隐藏，显示底部操作栏；
	 */
	private RelativeLayout delete_relayout; // 底部显示删除和全选的布局
	private TextView allTextView; // 全选按钮
	private TextView deleteTextView; // 删除
	private ImageView goBack;

	// for slide
	private AbSlidingTabView mAbSlidingTabView;
	private FragmentLoad fragmentLoad;
	private FragmentFinish fragmentFinish;

	// tab 当前位置index
	private int tab_index;
	/**
	 * Read from the "from" intent extra, defaulting to 2, and only passed on to FragmentFinish.
	 */
	private int from;
	
	// Activity中和fragment进行事件的通信的结口
	private OnDownloadCheckedListener mCheckedListener = new OnDownloadCheckedListener() {

		@Override
		public void updateDeleteView(int allCount, int checkedCount) {
			// With 5 items and 5 checked, the labels become "全不选" and "删除(5)"; with 3 checked they
			// become "全选" and "删除(3)"; with 0 checked both reset.
			if(checkedCount > 0){
				if(checkedCount == allCount){
					allTextView.setText("全不选");
				}else{
					allTextView.setText("全选");
				}
				deleteTextView.setText("删除("+checkedCount +")");
			}else{
				initDeleteLayout();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are made fresh below, so fragments the system saved are not restored beside them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_tab);
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		editTextView = (TextView) findViewById(R.id.download_edit);
		delete_relayout = (RelativeLayout) findViewById(R.id.dl_btn_relayout);
		deleteTextView = (TextView) findViewById(R.id.del_download);
		allTextView = (TextView) findViewById(R.id.all_download);
		goBack = (ImageView) findViewById(R.id.goback);

		deleteTextView.setOnClickListener(this);
		editTextView.setOnClickListener(this);
		allTextView.setOnClickListener(this);
		goBack.setOnClickListener(this);

		from = getIntent().getIntExtra("from", 2);

		// With only two pages, a limit of 1 keeps both fragments alive while the user switches
		// tabs.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(1);
		// The listener reaches the fragments through their constructors, not through arguments.
		fragmentLoad = new FragmentLoad(mCheckedListener);
		fragmentFinish = new FragmentFinish(this, mCheckedListener);
		fragmentFinish.setFrom(from);
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(fragmentLoad);
		mFragments.add(fragmentFinish);

		List<String> tabs = new ArrayList<String>();
		tabs.add("未完成");
		tabs.add("已完成");

		mAbSlidingTabView.setTabTextColor(Color.GRAY);
		mAbSlidingTabView.setTabSelectColor(Color.BLACK);
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		// Titles and fragments pair by index, so index 0 is FragmentLoad and index 1 is
		// FragmentFinish, which the tab_index checks below rely on.
		mAbSlidingTabView.addItemViews(tabs, mFragments);
		mAbSlidingTabView.getViewPager().setOnPageChangeListener(this);
	}

	/**
	 * 更改字体大小不随系统变化而变化
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	private void overrideFontScale(Context context) {
		if (context == null)
			return;
		// Update fontScale to 1.0;
		Configuration newConfig = new Configuration(context.getResources().getConfiguration());
		newConfig.fontScale = 1.0f;
		applyOverrideConfiguration(newConfig);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the finished tab reloads its rows from the database, so lessons that finished
		// since are shown.
		if(position ==1){
			fragmentFinish.initAdapter();
		}
		// tab_index decides which fragment the edit, select-all and delete actions reach.
		tab_index = position;
		mAbSlidingTabView.setCurrentItem(position);
		mAbSlidingTabView.notifyTabDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_edit:
			updateEditView(); // 编辑的刷新界面
			break;
		case R.id.all_download:
			updateCheckedView(); // 全选的刷新界面
			break;
		case R.id.del_download:
			deleteDownload(); // 删除选中课时
			break;
		case R.id.goback:
			finish();
			break;

		}
	}

	@Override
	public void finish() {
		super.finish();
		// The back arrow also ends here, so the load adapter's handler is removed whenever the
		// activity finishes through this method.
		fragmentLoad.removeAdapterHandler();
	}

	/**
	 * 编辑事件的界面处理
	 */
	private void updateEditView() {
		// The bottom bar's visibility serves as the edit-mode flag: GONE means edit mode is off.
		if (delete_relayout.getVisibility() == View.GONE) {

			editTextView.setText("取消");
			mAbSlidingTabView.setTabLayoutVisible(View.GONE); // 中间标签栏隐藏
			delete_relayout.setVisibility(View.VISIBLE); // 底部删除界面显示
			
			updateAdapterEdit(true);

		} else {
			editTextView.setText("编辑");
			mAbSlidingTabView.setTabLayoutVisible(View.VISIBLE); // 中间标签栏显示
			delete_relayout.setVisibility(View.GONE); // 底部删除界面隐藏

			updateAdapterEdit(false);
			// Leaving edit mode resets the labels, so the next edit session starts at "全选" and
			// "删除".
			initDeleteLayout();
		}
	}

	/**
	 * 全选事件的界面处理
	 */
	private void updateCheckedView() {
		String isAll = allTextView.getText().toString();
		// Any label text other than these two strings makes a click do nothing.
		if ("全选".equals(isAll)) {
			allTextView.setText("全不选");
			updateAdapterCheckedAll(true);
		} else if ("全不选".equals(isAll)) {
			allTextView.setText("全选");
			updateAdapterCheckedAll(false);
		}
	}
	/**
	 * 处理编辑时adapter的数据处理
	 * @param isOpen
	 */
	private  void  updateAdapterEdit(boolean isOpen){
		
		// tab_index values other than 0 and 1 leave both fragments untouched.
		if(tab_index == 0){
			fragmentLoad.changeDownloadEdit(isOpen);
		}else if(tab_index == 1){
			fragmentFinish.changeDownloadEdit(isOpen);
		}
	}
	/**
	 * 全选(不全选) adapter的数据处理
	 * @param isChecked
	 */
	private void updateAdapterCheckedAll(boolean isChecked){
		
		if(tab_index == 0){
			fragmentLoad.changeChecked(isChecked);
		}else if(tab_index == 1){
			fragmentFinish.changeChecked(isChecked);
		}
	}
	/**
	 * 数据清求时，初始化删除界面
	 */
	private void initDeleteLayout(){
		allTextView.setText("全选");
		deleteTextView.setText("删除");
	}
	/**
	 * 点击删除时，删除选中的
	 */
	private void deleteDownload() {
		if(tab_index == 0){
			fragmentLoad.deleteCheckedDownload();
		}else if(tab_index ==1){
			fragmentFinish.deleteCheckedDownload();
		}
	}

}
