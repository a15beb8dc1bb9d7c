/*
 * Searches topics by keyword on the same endpoint as the topic index, sending the page number, a
 * page size of 10 and the user id when a user is logged in. The search button trims the typed text
 * into title, resets currentPage to 1 and sends the request. Pull-up loads the next page for the
 * stored title; pull-down refresh is turned off. A text watcher swaps the cancel button for the
 * search and clear buttons depending on whether the box is empty. A status line shows loading or
 * no-result text, and tapping a row opens TopicDetailActivity.
 */
package com.brivovo.learningapp.index.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.index.topic.adapter.TopicSearchAdapter;
import com.brivovo.learningapp.index.topic.bean.ResultTopicInfos;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**  
 * 专题搜索
 */
public class TopicSearchActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener {
	private ListView 		resultListView;
	/**
	 * Null until the first non-empty result; page 1 replaces it and later pages append to it.
	 */
	private List<TopicInfo>topicList;
	private LinearLayout    layoutResultSearch;
	private EditText  		searchTextView;
	private TextView 		searchCancel;
	private ImageView	    searchImg;
	private ImageView		searchClaear;
	private TextView		resultTextView;
	private TopicSearchAdapter searchAdapter;
	/**
	 * Supplies the logged-in user; it is only read when a search is sent, so setting it after
	 * initView is enough.
	 */
	private GlobalApplication  application;
	private AbHttpUtil      mAbHttpUtil;
	/**
	 * Keyword of the last search, reused by loadMoreTask so later pages match page 1.
	 */
	private String title="";
	private int currentPage = 1;
	/**
	 * Set only from non-empty results; while it is 0, the guard in initSearchResult refuses every
	 * page beyond 1.
	 */
	private int pageCount = 0;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_a_topic_search_index);
		initView();
		application = (GlobalApplication)getApplication();
	}
	
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }
    
    private void overrideFontScale(Context context) {
        if (context == null)
            return;
        
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1.0;
        applyOverrideConfiguration(configuration);
    }
    
	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.search_baike_refresh);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Only footer loading is active on this screen.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		layoutResultSearch = (LinearLayout)findViewById(R.id.search_result_liner);
		resultListView =(ListView)findViewById(R.id.search_result_lists);
		resultListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		resultListView.setOnItemClickListener(this);
		searchClaear = (ImageView)findViewById(R.id.search_clear);
		searchImg =(ImageView)findViewById(R.id.search_img_btn);
		searchCancel = (TextView)findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(this);
		searchClaear.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		resultTextView = (TextView)findViewById(R.id.search_no_resultdata);
		resultTextView.setVisibility(View.GONE);
		searchTextView = (EditText)findViewById(R.id.search_index_edit);
		// Shows the cursor again after initResultPage has hidden it.
		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchTextView.setCursorVisible(true);//再次点击显示光标
			}
		});
		// On gaining focus the keyboard is shown; on losing it, the cursor and keyboard are
		// hidden, using searchImg's window token.
		searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean arg1) {
				InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if(arg1){
					searchTextView.setCursorVisible(true);
					imm.showSoftInput(searchTextView, 0);
				}else{
					searchTextView.setCursorVisible(false);
					imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
				}
			}
		});
		searchTextView.addTextChangedListener (new TextWatcher() {
			// Records whether the text was empty at the last change, so buttons switch only when
			// the text goes from empty to non-empty or back. Example: typing "ab" switches on "a",
			// and "b" changes nothing.
			private boolean isnull = true;
			@Override
			public void afterTextChanged(Editable editText) {
				if (StringUtils.isEmpty(editText)) {
                    if (!isnull) {
                    	searchCancel.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.GONE);
                        searchClaear.setVisibility(View.GONE);
                        // Emptying the box also hides the result area.
                        layoutResultSearch.setVisibility(View.GONE);
                        isnull = true;
                    }
                } else if (isnull) {
                	searchCancel.setVisibility(View.GONE);
                    searchImg.setVisibility(View.VISIBLE);
                    searchClaear.setVisibility(View.VISIBLE);
                    isnull = false;
                }
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
	}
	
	/**
	 * 搜索结果页面初始化
	 */
	private void initResultPage(String value) {
		// The keyboard is hidden so the results are not covered.
		searchTextView.clearFocus();
		searchTextView.setCursorVisible(false);
		InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
		initSearchResult(value, currentPage);
	}
	
	/**
	 * 搜索结果
	 * @param title
	 * @param pageNow
	 */
	private void initSearchResult(String title, final int pageNow) {
		// Refuses pages beyond pageCount. With pageCount 2, a third pull-up raises currentPage to
		// 3, is refused, and currentPage goes back to 2.
		if (currentPage > pageCount && currentPage != 1) {
			currentPage--;
			AbToastUtil.showToast(this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		// One HTTP helper is fetched on first use and reused for later requests.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", pageNow + "");
		params.put("pageSize", "10");
		params.put("title", title + "");
		User userBean=application.getUserBean();
		if(userBean!=null){
			// user_id is sent only when the application has a User object.
			params.put("user_id",userBean.getId()+"");
		}
		mAbHttpUtil.get("https://api.learning.example:10060/V2/topic/topic_queryTopicList", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				resultTextView.setVisibility(View.VISIBLE);
				resultTextView.setText("正在努力加载中，请稍后");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				resultTextView.setVisibility(View.GONE);
				if (OnSucessParamTool.onSucessResult(TopicSearchActivity.this, content)) {
					ResultTopicInfos resultSubjectInfos = GsonUtils.fromJson(content,
							ResultTopicInfos.class);
					if (resultSubjectInfos != null) {
						List<TopicInfo> psList = resultSubjectInfos.getTopicList();
						// A non-empty page shows the list and adds its rows. An empty or
						// unparsable response shows the no-content text and hides the list.
						if (psList != null && psList.size() > 0) {
							resultListView.setVisibility(View.VISIBLE);
							resultTextView.setVisibility(View.GONE);
							pageCount = resultSubjectInfos.getPageCount();
							initAdapter(pageNow, psList);
						} else {
							resultTextView.setText("暂无相关内容");
							resultListView.setVisibility(View.GONE);
							resultTextView.setVisibility(View.VISIBLE);
						}
					} else {
						resultTextView.setText("暂无相关内容");
						resultListView.setVisibility(View.GONE);
						resultTextView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(TopicSearchActivity.this, error.getMessage());
				resultTextView.setVisibility(View.GONE);
				// Goes back one page only if no newer request has moved currentPage, so the next
				// pull-up retries the failed page.
				if (pageNow > 1 && currentPage == pageNow) {
					currentPage = pageNow - 1;
				}
			}

			@Override
			public void onFinish() {
				// The footer animation is ended after every request, including page 1.
				mAbPullToRefreshView.onFooterLoadFinish();
			}

		});
		
	}

	/**
	 * 添加数据
	 * @param pageNow
	 * @param list
	 */
	private void initAdapter(int pageNow, List<TopicInfo> list) {
		// Page 1 replaces topicList, or uses a new empty list when given null, and sets a new
		// adapter. Later pages append to the list built by page 1.
		if (pageNow == 1) {
			topicList = list;
			if (topicList == null) {
				topicList = new ArrayList<TopicInfo>();
			}
			searchAdapter = new TopicSearchAdapter(this, topicList,
					R.layout.activity_index_a_topic_search_item, new int[] {
							R.id.activity_index_a_subject_item_title,
							R.id.activity_index_a_subject_item_desc,
							R.id.activity_index_a_topic_item_line_id });
			resultListView.setAdapter(searchAdapter);
		} else {
			topicList.addAll(list);
			searchAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			finish();
			break;
		case R.id.search_clear:
			// Emptying the text triggers the watcher, which hides the result area and restores the
			// cancel button.
			searchTextView.setText("");
			break;
		case R.id.search_img_btn:
			layoutResultSearch.setVisibility(View.VISIBLE);
			// The trimmed text is stored in title so load-more sends the same keyword.
			title = StringHelper.toTrim(searchTextView.getText().toString());
			currentPage=1;
			initResultPage(title);
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		if (topicList != null && topicList.size() > 0) {
			// This list has no header, so the position is the index into topicList.
			TopicInfo item = topicList.get(position);
			if (item != null) {
				intent.setClass(this, TopicDetailActivity.class);
				intent.putExtra("TOPIC_ID", item.getId());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	
	private void loadMoreTask() {
		// Raised before the request; initSearchResult or onFailure lowers it again on refusal or
		// failure.
		currentPage++;
		initSearchResult(title, currentPage);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
