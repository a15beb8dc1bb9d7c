/*
 * Shows a paged list of assessment entries for one training class, filtered by a type picked with
 * radio buttons, and opens a questionnaire for some tapped entries. onCreate installs an empty
 * adapter; onResume, tab changes and pull-down refresh reset to page 1 and call initData, while
 * pull-up increments the page first. initData runs an HTTP GET whose success callback passes the
 * entries to initClassAdapter, which replaces the list on page 1 and appends on later pages. The
 * callbacks share and change currentPage, pageCount, type and assessBeans.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.bean.trainassess.ResultTrainAssess;
import com.brivovo.learningapp.bean.trainassess.TrainAssess;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassEvaluationAdapter;
import com.brivovo.learningapp.httpservice.assess.AssessSubjectService;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class TrainEvaluationActivity extends Activity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TrainClassEvaluationAdapter evaluationAdapter;
	private RadioGroup evaluationRadioGroup;
	private ImageView baikeBack;// 返回

	private CustomListView customListView;
	private TextView loadingTextView;
	private AbPullToRefreshView mAbPullToRefreshView = null;

	private int currentPage=1;//当前页
	/**
	 * Starts at 0 and is overwritten from each successful response; initData compares currentPage
	 * against it.
	 */
	private int pageCount=0;//总页数
	private String currentTime=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	private User userInfo;
	private GlobalApplication appliaction;
	/**
	 * Takes "1", "2" or "3" from the radio buttons; sent as the "type" request parameter and
	 * passed to the questionnaire service.
	 */
	private String type="1";
	private String trainclass_id;
	/**
	 * The same list object the adapter holds, so later pages can be appended in place.
	 */
	private List<TrainAssess> assessBeans;
	/**
	 * Assigned on each initData call and handed to AssessSubjectService on item clicks.
	 */
	private AbHttpUtil mAbHttpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainclass_evaluation);
		appliaction=(GlobalApplication) getApplication();
		if (appliaction!=null) {
			userInfo=appliaction.getUserBean();
		}
		trainclass_id=getIntent().getStringExtra("trainclass_id");
		initView();
		// Installs an empty adapter so assessBeans is non-null and the list has an adapter before
		// any response arrives.
		initClassAdapter(1, null);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches page 1 each time the activity comes to the foreground.
		checkByType(type);
	}

	private void initView() {
		loadingTextView = (TextView)findViewById(R.id.train_evaluation_loading);
		loadingTextView.setVisibility(View.GONE);
		baikeBack = (ImageView) findViewById(R.id.trainclass_goback);

		customListView = (CustomListView) findViewById(R.id.train_evaluation_listview);
		customListView.setOnItemClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.train_evaluation_list_refresh);
		evaluationRadioGroup=(RadioGroup)findViewById(R.id.train_evaluation_radioLayout);
		evaluationRadioGroup.setOnCheckedChangeListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		baikeBack.setOnClickListener(this);
	}

	/*
	 * trainassess_getTrainAssessList(string:pageNow, string:userId,string:
	 * trainClassId,String:type)
	 */
	private void initData(final int pageNow,String intentdate,String type) {
		// Undoes a pull-up past the last page: with pageCount 3, loadMoreTask makes currentPage 4,
		// which is set back to 3 and no request is made. Page 1 is exempt because pageCount is
		// still 0 before the first response.
		if (currentPage > pageCount&&currentPage!=1) {
			currentPage--;
			AbToastUtil.showToast(TrainEvaluationActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		mAbHttpUtil = AbHttpUtil.getInstance(TrainEvaluationActivity.this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", pageNow+"");
		params.put("trainClassId", trainclass_id);
		params.put("type",type);
		// When there is no user, the userId parameter is left out.
		if (userInfo!=null) {
			params.put("userId", userInfo.getId());
		}

		mAbHttpUtil.get("https://www.training-portal.example:10060/V2/gansuTrainApiV2/trainassess/trainassess_getTrainAssessList", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						loadingTextView.setVisibility(View.VISIBLE);
						loadingTextView.setText("正在努力加载中，请稍后");
					}

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						loadingTextView.setVisibility(View.GONE);
						if (OnSucessParamTool.onSucessResult(TrainEvaluationActivity.this, content)) {
							ResultTrainAssess result = GsonUtils.fromJson(content, ResultTrainAssess.class);
							if (result!=null) {
								List<TrainAssess> trainAssessList = result.getTrainAssessList();
								// The empty message appears only for page 1; an empty later page
								// leaves the existing rows shown.
								if ((trainAssessList==null||trainAssessList.size()==0)&&pageNow==1) {
									loadingTextView.setVisibility(View.VISIBLE);
									loadingTextView.setText("暂无相关内容");
								}
								// Stored before initClassAdapter so the next pull-up is checked
								// against the latest page count.
								pageCount=result.getPageCount();
								initClassAdapter(pageNow, trainAssessList);
							}
						}
					}

					// 执行完成后
					@Override
					public void onFinish() {
						// 结束刷新或加载更多
						if (pageNow==1) {
							// Closes the indicator that started the request: the header for page
							// 1, the footer for later pages.
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}else{
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						loadingTextView.setVisibility(View.GONE);
						AbToastUtil.showToast(TrainEvaluationActivity.this,error.getMessage());
						// Rolls back the increment from loadMoreTask so the next pull-up asks for
						// the same page again; for example, a failed page 3 sets currentPage back
						// to 2. The equality check skips the rollback when currentPage has since
						// changed, for example after a refresh reset it to 1.
						if (pageNow>1&&currentPage==pageNow) {
							currentPage--;
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

				});
	}

	private void initClassAdapter(int pageNow, List<TrainAssess> trainAssessList) {
		if (pageNow==1) {
			// Page 1 replaces the whole list and builds a new adapter; a null result becomes an
			// empty list.
			assessBeans=trainAssessList;
			if (assessBeans==null) {
				assessBeans=new ArrayList<TrainAssess>();
			}
			evaluationAdapter=new TrainClassEvaluationAdapter(this, assessBeans, R.layout.train_evaluation_list_item, new int[]{
					R.id.train_evaluation_item_title,
					R.id.train_evaluation_item_startTime,
					R.id.train_evaluation_item_endTime,
					R.id.train_evaluation_item_state});
			customListView.setAdapter(evaluationAdapter);
			customListView.setOnItemClickListener(this);
		}else {
			// Later pages add to the list the adapter already holds and then notify it; null or
			// empty pages change nothing.
			if (trainAssessList!=null&&trainAssessList.size()>0) {
				assessBeans.addAll(trainAssessList);
				evaluationAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trainclass_goback:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	private void refreshTask(){
		currentPage=1;
		currentTime=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initData(currentPage, currentTime,type);
	}
	private void loadMoreTask(){
		// Incremented before the request; initData or onFailure set it back when the page is past
		// the end or fails.
		currentPage++;
		initData(currentPage, currentTime,type);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only trimmed is_finish values "2" and "3" open the questionnaire; taps on other entries
		// do nothing.
		String is_finish = assessBeans.get(position).getIs_finish();
		if (StringHelper.toTrim(is_finish).equals("2")||StringHelper.toTrim(is_finish).equals("3")) {
			//请求自评问卷题目
			new AssessSubjectService(TrainEvaluationActivity.this, mAbHttpUtil, assessBeans.get(position).getId(), type, assessBeans.get(position).getResource_name(), is_finish).getAssessSubjectList();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Each tab sets type and reloads page 1, which replaces the current list.
		case R.id.train_train_evaluation:
			type="1";
			checkByType(type);
			break;

		case R.id.train_lesson_evaluation:
			type="2";
			checkByType(type);
			break;
		case R.id.train_teacher_evaluation:
			type="3";
			checkByType(type);
			break;
		default:
			break;
		}
	}
	private void checkByType(String type) {
		// Same reset as refreshTask, used by onResume and tab changes.
		currentPage=1;
		currentTime=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initData(currentPage, currentTime,type);
	}
}
