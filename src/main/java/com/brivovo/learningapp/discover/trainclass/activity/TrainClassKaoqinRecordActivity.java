/*
 * Shows the signed-in user's attendance records for one training class as a paged, pull-to-refresh
 * list. onCreate reads the class id from the intent and the user from the application, wires the
 * views, then fetches page 1. A header pull resets to page 1, and a footer pull advances
 * currentPage before calling initData. initData sends a GET with the class id, user id and page
 * number, marks which rows start a new date via IsShowTime, and hands the rows to initAdapter,
 * which rebuilds the list on page 1 and appends on later pages. currentPage, pageCount and
 * currentDate are shared across requests, so the order of pages matters.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassKaoqinRecordAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClassKaoqinRecords;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassKaoqinRecord;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：完成签到以后跳转，签到记录展示界面
 *
 */
public class TrainClassKaoqinRecordActivity extends Activity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	private ImageView infoBack;//顶部导航栏返回按键
	private TextView nextTextView;
	private AbPullToRefreshView mAbPullToRefreshView = null; //刷新视图
	private CustomListView customListView;//展示签到记录列表
	private TrainClassKaoqinRecordAdapter classTimeTableAdapter;//签到记录展示适配器
	
	private GlobalApplication application;
	private User user;//用户对象
	
	/**
	 * Rows shown in the list; initAdapter replaces them on page 1 and appends to them on later
	 * pages.
	 */
	private List<TrainClassKaoqinRecord> classCourses;
	private String trainClassId;//培训班ID
	
	private int currentPage = 1;// 当前页
	/**
	 * Set from each successful response and starts at 0, so before the first reply any page above
	 * 1 counts as past the end.
	 */
	private int pageCount = 0; // 总共页数
	/**
	 * Date of the last row marked by IsShowTime. It is kept across pages so a date heading isn't
	 * repeated at a page boundary, and it is cleared when page 1 is requested.
	 */
	private String currentDate;//当前显示的额日期值
	/**
	 * Captured at creation and refreshed on each header pull; load-more requests reuse the same
	 * value.
	 */
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	
	private AbHttpUtil mAbHttpUtil = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclass_kaoqin_record);
		initConfig();
		initView();
		initData(1,currentTime);
	}
	
	/**
	 * 初始化配置
	 */
	private void initConfig(){
		trainClassId = StringHelper.toTrim(getIntent().getStringExtra("trainClassId"));
		if(application==null){
		    this.application=(GlobalApplication)getApplication();
		    user=application.getUserBean();
	    }else{
	    	user=application.getUserBean();
	    }
	}
	
	/**
	 * 初始化试图
	 */
	private void initView(){
		infoBack = (ImageView) findViewById(R.id.goback); // 返回按钮
		infoBack.setOnClickListener(this);
		nextTextView = (TextView)findViewById(R.id.next);
		nextTextView.setVisibility(View.GONE);
		((TextView)findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.pxb_kqjl));
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_kaoqinrecord_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		customListView =(CustomListView)findViewById(R.id.trainclass_kaoqinrecord_list);
		customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(final int pageNow,String dateTime){
		
		// Guard for a footer pull past the last page. loadMoreTask has already incremented
		// currentPage, so with pageCount 3 a pull to page 4 is rolled back to 3, the user is told
		// there is no more, and the footer spinner stops without a request.
		if(currentPage > pageCount && currentPage != 1){
			currentPage--;
			AbToastUtil.showToast(TrainClassKaoqinRecordActivity.this,"没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		
		// A fresh first page starts date grouping anew; otherwise its first row would be compared
		// with the last date of the old list.
		if(pageNow==1){
			currentDate = "";
		}
		mAbHttpUtil = AbHttpUtil.getInstance(TrainClassKaoqinRecordActivity.this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
        params.put("trainclass_id", trainClassId);
        params.put("user_id", StringHelper.toTrim(user.getId()));
        params.put("pageNow", pageNow);
        
        mAbHttpUtil.get("https://www.learning.example:10060/V2/attendance/attendance_queryUserAttList", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {}
			@Override
			public void onSuccess(int statusCode, String content) {
				// Only responses accepted by OnSucessParamTool are parsed. pageCount is updated
				// before the rows are used, so the next footer check sees the new total.
				if(OnSucessParamTool.onSucessResult(TrainClassKaoqinRecordActivity.this,content)){
					ResultTrainClassKaoqinRecords resultTrainClassKaoqinRecords = GsonUtils.fromJson(content, ResultTrainClassKaoqinRecords.class);
					if(resultTrainClassKaoqinRecords!=null){
						List<TrainClassKaoqinRecord> trainClassKaoqinRecordList = resultTrainClassKaoqinRecords.getRows();
						pageCount = resultTrainClassKaoqinRecords.getPageCount();
						
						// A null or empty page skips date marking, but initAdapter still runs so
						// page 1 can be replaced with an empty list.
						if(trainClassKaoqinRecordList!=null && trainClassKaoqinRecordList.size()>0){
							trainClassKaoqinRecordList = IsShowTime(trainClassKaoqinRecordList);
						}
						initAdapter(pageNow, trainClassKaoqinRecordList);
						resultTrainClassKaoqinRecords.setRows(trainClassKaoqinRecordList);
					}
				}
			}
			
			@Override
			public void onFinish() {
				// Stops whichever spinner started this request: the header for page 1, the footer
				// for later pages.
				if(pageNow==1){
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}else{
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(TrainClassKaoqinRecordActivity.this, error.getMessage());
				// Undoes the increment from loadMoreTask only if currentPage still equals the
				// failed page, so a pull that has already moved it is left alone.
				if(pageNow>1 && currentPage==pageNow){
					currentPage--;
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}
	
	/**
	 * 实现是否显示时间（如果同一个时间不重复显示时间）
	 * @param trainClassKaoqinRecordList
	 * @return
	 */
	private List<TrainClassKaoqinRecord> IsShowTime(List<TrainClassKaoqinRecord> trainClassKaoqinRecordList){
		// Each row's k_date is compared with currentDate, and a row shows its time only when its
		// date differs from the previous row's. For dates A, A, B the flags are true, false, true.
		// If the next page starts with B, its first row gets false because currentDate carries
		// over.
		for (TrainClassKaoqinRecord trainClassKaoqinRecord : trainClassKaoqinRecordList) {
			String strCurDate = StringHelper.toTrim(trainClassKaoqinRecord.getK_date());
			
			if(StringHelper.toTrim(currentDate).equals("")){
				//表示第一次赋值
				currentDate = strCurDate;
				//是否显示时间
				trainClassKaoqinRecord.setIsShowTime(true);
			}else{
				if(!strCurDate.equals(currentDate)){
					currentDate = strCurDate;
					//是否显示时间
					trainClassKaoqinRecord.setIsShowTime(true);
				}else{
					//是否显示时间
					trainClassKaoqinRecord.setIsShowTime(false);
				}
			}
		}
		return trainClassKaoqinRecordList;
	}
	
	/**
	 * 初始化适配器
	 * @param pageNow
	 * @param trainClassKaoqinRecordList
	 */
	@SuppressWarnings("unchecked")
	private void initAdapter(int pageNow,List<TrainClassKaoqinRecord> trainClassKaoqinRecordList){
		// Page 1 builds a new adapter over a list that is never null. Later pages add to
		// classCourses and refresh the adapter built for page 1, so a later page relies on page 1
		// having loaded first.
		if (pageNow == 1) {
			classCourses = trainClassKaoqinRecordList;
			if(classCourses==null){ 
				classCourses = new ArrayList<TrainClassKaoqinRecord>();
			}
			classTimeTableAdapter = new TrainClassKaoqinRecordAdapter(TrainClassKaoqinRecordActivity.this, classCourses, R.layout.activity_trainclass_kaoqin_record_item,
					new int[] {R.id.activity_trainclass_kaoqin_record_item_time_table_relative, R.id.activity_trainclass_kaoqin_record_item_time_table_line_day,R.id.activity_trainclass_kaoqin_record_item_time_table_line_month,
							R.id.activity_trainclass_kaoqin_record_item_time_kaoqin_record,
							R.id.activity_trainclass_kaoqin_record_item_time_table_layout, R.id.activity_trainclass_kaoqin_record_item_record});
			customListView.setAdapter(classTimeTableAdapter);
		} else {
			if(trainClassKaoqinRecordList!=null){
				classCourses.addAll(trainClassKaoqinRecordList);
			}
			classTimeTableAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.goback://返回
			     finish();
			     break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	
	private void refreshTask() {
		// Returning to page 1 makes initData clear the date grouping and rebuild the list.
		currentPage = 1;
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initData(currentPage,currentTime);
	}
	
	private void loadMoreTask() {
		// Incremented before the request; initData rolls it back if the page is past pageCount or
		// the request fails.
		currentPage++;
		initData(currentPage,currentTime);
	}
}
