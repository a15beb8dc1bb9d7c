/*
 * Shows the user's question banks as a horizontal menu linked to a paging view, with one
 * QuestionBankFragment per bank. Without a network the list is read from the local questionstation
 * table. With one, the server's list is merged into that table first, and the menu is then rebuilt
 * from the table in onFinish. initQueStationAdapter stores the list, feeds it to the menu and
 * builds the fragments through MenuAdapter, whose getContentViews reads stationList, so the field
 * must be set first. Menu taps move the pager, and page changes check the matching menu button.
 */
package com.brivovo.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.exam.bean.QuestionModule;
import com.brivovo.exam.bean.QuestionStation;
import com.brivovo.exam.bean.QuestionStationBean;
import com.brivovo.learningapp.dao.exam.QuestionStationDao;
import com.brivovo.exam.dbservice.QuestionModuleService;
import com.brivovo.exam.view.QuestionBankHorizontalScrollMenu;
import com.brivovo.exam.view.QuestionBankHorizontalScrollMenuAdapter;
import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.view.index.NoSlideViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Argument key under which each page fragment receives its bank id.
	 */
	public static final String QUESTIONSTATION_ID ="QUESTIONSTATION_ID";
	private AbHttpUtil mAbHttpUtil;
	private GlobalApplication application;
	private String user_id;
	private QuestionBankHorizontalScrollMenu horizontalScrollMenu;
	private List<QuestionStation> stationList = new ArrayList<QuestionStation>();
	private QuestionStationDao stationDao = null;
	private FragmentAdapter fragmentAdapter;
	private MenuAdapter menuAdapter;
	private NoSlideViewPager items_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exam_question_bank);
		OtherActivityManager.addActivity(this);
		initObject();
		initView();
		initBankType();
		ViseLog.e("练一练题库列表");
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

		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	private void initObject(){
		application = (GlobalApplication)getApplication();
		User user = application.getUserBean();
		if(user!=null){
			// user_id stays null when the application holds no user, and is sent that way in the
			// request.
			user_id = user.getId();
		}
		stationDao = new QuestionStationDao(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
	}
	
	public void initView(){
		((TextView)findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.exam_practice));
		((TextView)findViewById(R.id.next)).setVisibility(View.GONE);
		((ImageView)findViewById(R.id.goback)).setOnClickListener(this);
		findViewById(R.id.top_line).setVisibility(View.GONE);
		RelativeLayout item = (RelativeLayout)findViewById(com.xuexiang.xui.R.id.top); 
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		horizontalScrollMenu = (QuestionBankHorizontalScrollMenu)findViewById(R.id.hsm_container);
		// Must run before initBankType, since the station adapter needs horizontalScrollMenu and
		// the pager.
		initItemsContent(horizontalScrollMenu);
	}
	
	private void initBankType() {
		if (!NetUtils.isNetworkAvailable(this)) {
			List<QuestionStation> localList = queryLocalStation();
			initQueStationAdapter(localList);
		} else {
			getNetWorkBankType();
		}
	}
	
	private void getNetWorkBankType() {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(1000 * 20);
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", user_id);
		String url = "https://exam-server.example:10060/V2/examtraining/examtraining_queryUserQueType";
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				QuestionStationBean userQueType = GsonUtils.fromJson(content, QuestionStationBean.class);
				if (userQueType != null) {
					List<QuestionStation> queType = userQueType.getRows();
					List<QuestionModule> dicList = userQueType.getDicList();
					stationDao.startReadableDatabase();
					//删除所有推荐标志推荐的题库
					stationDao.delete("recommend = ?", new String[]{"1"});
					stationDao.insertList(queType);
					//如果返回题库列表记录不为空，同步自身推荐题库
					if(queType!=null&&queType.size()>0){
						List<QuestionStation> recommendStation = stationDao.queryList("recommend = ?", new String[]{"2"});//查询保存的自定义列表
						// Trims saved custom (recommend 2) rows so returned plus custom banks
						// approach six; e.g. 5 returned and 3 custom give 5+3-6=2, so the first
						// two custom rows in query order are deleted. A zero or negative result
						// deletes nothing, and no more than the custom count can go.
						int surplusSize = queType.size()+recommendStation.size()-6;//剩下的空位置
						for(int i=0;i<surplusSize&&i<recommendStation.size();i++){
							QuestionStation qs = recommendStation.get(i);
							stationDao.delete(qs.get_id());//删除多出的自定义题库
						}
					}
					if(dicList!=null){
						// The dictionary list is stored separately through QuestionModuleService.
						new QuestionModuleService(QuestionBankActivity.this).saveQuestionModule(dicList);
					}
					stationDao.closeDatabase();
				}
			}

			@Override
			public void onFinish() {
				// The menu is built from the table, not from the response, so online and offline
				// loads share the same ordering.
				List<QuestionStation> localList = queryLocalStation();
				initQueStationAdapter(localList);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(QuestionBankActivity.this, error.getMessage());
			}

			@Override
			public void onStart() {
				
			}
		});
	}
	
	private MyOnPageChangeListener mPageListener = new MyOnPageChangeListener(); 
    
    private void initItemsContent(QuestionBankHorizontalScrollMenu horizontalScrollMenu){
    	items_content = (NoSlideViewPager)horizontalScrollMenu.findViewById(R.id.vp_content);
    	items_content.setSwiped(true);
    }
    
    /**
	 * 初始化View中的ViewPager
	 */
    private void initContentViews(List<Fragment> mQuestionBanks){
    	// Null and empty lists both reach initFragmentManager as null, which leaves the current
    	// pages unchanged.
    	if(mQuestionBanks != null && mQuestionBanks.size() != 0){
    		initFragmentManager(mQuestionBanks);
    	}else{
    		initFragmentManager(null);
    	}
	}
    
    /**
	 * 初始化FragmentManager
	 */
	private void initFragmentManager(List<Fragment> list) {
		if (list != null && list.size() > 0) {
			// The adapter and page listener are attached once; later loads only swap the fragment
			// list and notify.
			if (fragmentAdapter == null) {
				fragmentAdapter = new FragmentAdapter(
						getSupportFragmentManager(), list);
				items_content.setAdapter(fragmentAdapter);
				items_content.setOnPageChangeListener(mPageListener);
			} else {
				fragmentAdapter.setFragments(list);
				fragmentAdapter.notifyDataSetChanged();
			}
		}
	}

	 class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
    	@Override
    	public void onPageScrollStateChanged(int state) {
    		
    	}

    	@Override
    	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    		
    	}

    	@Override
    	public void onPageSelected(int position) {
    		// Keeps the menu in step with swipes by checking the radio button at the page index,
    		// so the menu needs at least as many buttons as there are pages.
    		horizontalScrollMenu.getRb_items()
    				.get(position).setChecked(true);
    	}
    }
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 60002 rebuilds the menu and pages from the local table.
		if (requestCode == 60002) {
			List<QuestionStation> localList = queryLocalStation();
			initQueStationAdapter(localList);
		}
	}
	
	
	private List<QuestionStation> queryLocalStation(){
		stationDao.startReadableDatabase();
		// Sorted by recommend flag, then sortnum, both ascending, so flag-1 server banks come
		// before flag-2 custom ones.
		String sql = "select * from questionstation order by recommend asc,sortnum asc";
		List<QuestionStation> localList = stationDao.rawQuery(sql, null,QuestionStation.class);
		stationDao.closeDatabase();
		return localList;
	}
	
	 private void initQueStationAdapter(List<QuestionStation> list){
		 stationList = list;
		// The first call creates and attaches the adapter; later calls hand over the new list and
		// ask the menu to redraw with the same adapter.
		if (menuAdapter == null) {
			menuAdapter = new MenuAdapter();
			horizontalScrollMenu.setChannelItemList(stationList);
			horizontalScrollMenu.setAdapter(menuAdapter);
		}else{
			horizontalScrollMenu.setChannelItemList(list);
			horizontalScrollMenu.notifyDataSetChanged(menuAdapter);
		}
		// Fragments are regenerated from stationList on every call, one per bank in list order.
		initContentViews(menuAdapter.getContentViews());
    	
    }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				finish();
				break;
		}
	}

	class MenuAdapter extends QuestionBankHorizontalScrollMenuAdapter {

		@Override
		public List<Fragment> getContentViews() {
			List<Fragment> viewList = new ArrayList<Fragment>();
			for(QuestionStation station:stationList){
				// Each fragment gets only the bank id in its arguments, and page order follows
				// stationList.
				QuestionBankFragment subjectsView = new QuestionBankFragment();
				Bundle bundle = new Bundle();
				bundle.putString(QUESTIONSTATION_ID, station.getId());
				subjectsView.setArguments(bundle);
				viewList.add(subjectsView);
			}
			return viewList;
		}

		@Override
		public void onPageChanged(int nowPosition, boolean if_or) {
			// A menu-side change moves the pager, the reverse of what MyOnPageChangeListener does.
			items_content.setCurrentItem(nowPosition);
		}
	}
}
