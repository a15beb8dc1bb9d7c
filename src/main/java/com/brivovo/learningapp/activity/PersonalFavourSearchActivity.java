/*
 * Searches the signed-in user's favourites by title and shows the results page by page in a list
 * that loads more from its footer. A tap on the search button resets currentPage to 1 and calls
 * initSearchFavourData, whose asynchronous reply is parsed and handed to initFavourAdapter; each
 * footer pull raises currentPage and requests the next page. currentPage, pageCount and favourData
 * are shared by these steps: pageCount from the last reply limits how far paging may go, and
 * favourData is the one list the adapter keeps, so later pages and new searches reuse it. Tapping
 * a row opens a course or a topic, depending on its collect type.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.adapter.favour.SearchFavourAdapter;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.favour.FavourBean;
import com.brivovo.learningapp.bean.favour.SearchFavourBean;
import com.brivovo.learningapp.index.topic.activity.TopicDetailActivity;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 搜索个人收藏
 *
 */
public class PersonalFavourSearchActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView resultListView;
	private TextView searchCancel, loadingTextView;
	private EditText searchTextView;
	private ImageView searchImg, searchClaear;
	/**
	 * Page last requested; footer loads raise it, and refused or failed loads step it back.
	 */
	private int currentPage = 1;
	/**
	 * Total pages from the last non-empty reply; it starts at 0, so paging past page 1 is refused
	 * until a search succeeds.
	 */
	private  int pageCount = 0;
	/**
	 * Set from the first non-empty page and then kept, because the adapter is bound to this exact
	 * list object.
	 */
	private List<FavourBean> favourData;
	private SearchFavourAdapter sFavourListAdapter;
	private AbHttpUtil mAbHttpUtil;
	 private User userBean=new User();
	 /**
	  * Stays empty when the application holds no user bean; it is sent as user_id with every
	  * search.
	  */
	 private String user_id="";

	// pull Down To Refresh
	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favour_search);
		OtherActivityManager.addActivity(this);
		// 初始化等操作
		initView();
		userBean =((GlobalApplication) getApplication()).getUserBean();
		if(userBean!=null) {
			user_id=userBean.getId();
		}
	}
	/**
	 * Binds the adapter on the first non-empty page and appends to the same list on every later
	 * one; null or empty data changes nothing, so the list keeps what it showed.
	 */
	private void initFavourAdapter(List<FavourBean> data) {
		if (data != null && data.size() > 0) {
			if (favourData == null) {
				favourData = data;
				sFavourListAdapter = new SearchFavourAdapter(
						PersonalFavourSearchActivity.this,
						R.layout.personal_favour_list_item, favourData,
						new int[] {R.id.hotplay_img, R.id.hotplay_title,
								R.id.resourceType,R.id.hotplay_playcount,
								R.id.favour_date,R.id.favour_check,
								R.id.favour_layout,
								R.id.other_favour_item_linear,
								R.id.topic_favour_item_linear,
								R.id.topic_hotplay_img, R.id.topic_hotplay_title,
								R.id.topic_hotplay_playcount,
								R.id.topic_favour_date,R.id.topic_favour_check,
								R.id.topic_favour_layout,
								R.id.activity_favorite_price_num_txt});
				resultListView.setAdapter(sFavourListAdapter);
			} else {
				// 必须使用favourData.addAll(data);不能使用favourData = data;因为适配器使用的是原来的favourData地址
				favourData.addAll(data);
				// 动态刷新时使用
				sFavourListAdapter.notifyDataSetChanged();
			}

		}
	}

	private void initSearchFavourData(String keyword, final int pageNow) {
		// The guard reads currentPage, already raised by the caller, rather than pageNow. Example:
		// pageCount is 3 and a footer pull raises currentPage to 4; 4 > 3 and 4 != 1, so it steps
		// back to 3, shows the no-more toast and closes the footer. Before any search pageCount is
		// 0, so a footer pull (currentPage 2) is refused the same way.
		if (currentPage>pageCount&&currentPage!=1) {
			currentPage--;
			AbToastUtil.showToast(PersonalFavourSearchActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
		}else{
			// 初始化网络请求
			if (mAbHttpUtil == null) {
				mAbHttpUtil = AbHttpUtil.getInstance(this);
			}
			mAbHttpUtil.setTimeout(20000);
			// pageNow, title and user_id travel as parameters of a GET request; an empty keyword
			// is still sent.
			AbRequestParams params = new AbRequestParams();
			params.put("pageNow", "" + pageNow);
			params.put("title", keyword);
			params.put("user_id",user_id);
			mAbHttpUtil.get("https://www.learning.example:10060/V2/user/user_queryCollectList", params,
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							// Any reply returns the buttons to the empty-box state (cancel shown,
							// search and clear hidden), even while text is still in the box.
							searchCancel.setVisibility(View.VISIBLE);
							searchImg.setVisibility(View.GONE);
							searchClaear.setVisibility(View.GONE);
							// Only a reply accepted here changes the list or the hint text;
							// otherwise only the loading hint is hidden.
							if (OnSucessParamTool.onSucessResult(
									PersonalFavourSearchActivity.this, content)) {
								// 判断获取的数据是否为空
								SearchFavourBean favourBean = GsonUtils
										.fromJson(content, SearchFavourBean.class);
								// A reply counts as results only when its page size is above zero;
								// its rows are then used as they are, and if they are null or
								// empty, initFavourAdapter leaves the list untouched.
								if (favourBean != null
										&& favourBean.getPageSize() > 0) {
									// 获得收藏包括的课程list
									List<FavourBean> data = favourBean
											.getRows();
									// Stored before the list is touched, so the next footer load
									// is checked against this reply's total.
									pageCount=favourBean.getPageCount();
									resultListView.setVisibility(View.VISIBLE);
									loadingTextView.setVisibility(View.GONE);
									// 新的搜索从第一页开始，替换之前的结果
									if (pageNow == 1 && favourData != null) {
										// Clears in place instead of replacing favourData, so
										// initFavourAdapter takes its append branch and the bound
										// adapter sees the new rows.
										favourData.clear();
									}
									initFavourAdapter(data);
								} else {
									// 无法获取到相关数据，清空列表并显示提示“暂无相关内容”
									if (favourData!=null) {
										// favourData is kept, empty, so a later search appends
										// into the same list the adapter holds.
										favourData.clear();
										sFavourListAdapter.notifyDataSetInvalidated();
									}
									loadingTextView.setText("暂无相关内容");
									loadingTextView.setVisibility(View.VISIBLE);
									resultListView.setVisibility(View.GONE);
								}
							} else {
								loadingTextView.setVisibility(View.GONE);
							}
						}

						@Override
						public void onStart() {
							// 开始执行前
							loadingTextView.setText("正在努力加载中，请稍后");
							loadingTextView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFinish() {
							// Closes the footer after every finished request, including page-1
							// searches that no footer pull started.
							mAbPullToRefreshView.onFooterLoadFinish();
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							AbToastUtil.showToast(
									PersonalFavourSearchActivity.this,
									error.getMessage());
							mAbPullToRefreshView.onFooterLoadFinish();
							loadingTextView.setVisibility(View.GONE);
							// Undoes the page step of a failed footer load, so the next pull asks
							// for the same page again: if loading page 3 fails, currentPage
							// returns to 2 and the next pull requests 3. This is skipped when
							// currentPage has moved on since the request was sent.
							if (pageNow > 1 && currentPage == pageNow) {
								currentPage--;
							}
						}

					});
		}

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 设置上拉加载监听，关闭下拉刷新
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.favour_search_refresh);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		resultListView = (ListView) findViewById(R.id.favour_search_result_lists);
		resultListView.setOnItemClickListener(this);
		searchImg = (ImageView) findViewById(R.id.favour_search_btn);
		searchImg.setOnClickListener(this);
		searchCancel = (TextView) findViewById(R.id.favour_search_cancel);
		searchCancel.setOnClickListener(this);
		searchClaear = (ImageView) findViewById(R.id.favour_search_clear);
		searchClaear.setOnClickListener(this);
		loadingTextView = (TextView) findViewById(R.id.favour_search_loading);
		loadingTextView.setVisibility(View.GONE);
		// 搜索框
		searchTextView = (EditText) findViewById(R.id.favour_search_edit);
		searchTextView.addTextChangedListener(new TextWatcher() {

			// Holds only the state of the latest edit; nothing outside afterTextChanged reads it.
			boolean isnull = true;

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				isnull = StringUtils.isEmpty(s);
				// Empty text hides the result list and offers cancel instead of search and clear;
				// typing never starts a search, only the search button does.
				if (isnull) {
					searchCancel.setVisibility(View.VISIBLE);
					searchImg.setVisibility(View.GONE);
					searchClaear.setVisibility(View.GONE);
					resultListView.setVisibility(View.GONE);
				} else {
					searchCancel.setVisibility(View.GONE);
					searchImg.setVisibility(View.VISIBLE);
					searchClaear.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
			case R.id.favour_search_btn:
				// currentPage is reset here because the guard in initSearchFavourData reads
				// currentPage, not its page argument.
				inputMethodManager.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
				loadingTextView.setVisibility(View.GONE);
				currentPage = 1;
				initSearchFavourData(searchTextView.getText().toString(), 1);
				// The list is shown at once with whatever favourData still holds, before the reply
				// arrives.
				resultListView.setVisibility(View.VISIBLE);
			break;
			case R.id.favour_search_clear:
				// Setting empty text fires the TextWatcher, which hides the list and brings back
				// the cancel button.
				searchTextView.setText("");
			break;
			case R.id.favour_search_cancel:
				inputMethodManager.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
				this.finish();
			break;
			default:
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes favourData directly, the list the adapter was given.
		FavourBean favourBean = favourData.get(position);
		Learn bean = new Learn();
		// collect_type is trimmed before comparing: "1" opens a course through LearnIntentUtils
		// with its id, type and name, "2" opens the topic detail screen, and any other value does
		// nothing.
		if (favourBean != null) {
			// 课程
			if (StringHelper.toTrim(favourBean.getCollect_type()).equals("1")) {
				bean.setId(favourBean.getLearn_id());
				bean.setType(NumberHelper.stringToInt(favourBean
						.getImg_type()));
				bean.setName_front(favourBean.getLearn_name());
				LearnIntentUtils.getInstance(this).IsFreeToLearnIntent(bean, user_id);
			}
			//专题
			else if(StringHelper.toTrim(favourBean.getCollect_type()).equals("2")){
				Intent intent=new Intent();
				// The trimmed learn id is passed under the TOPIC_ID extra key.
				intent.putExtra("TOPIC_ID", StringHelper.toTrim(favourBean.getLearn_id()));
				intent.setClass(this, TopicDetailActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// 加载下一页
		currentPage++;
		// Pages with the text now in the box, which may differ from the text the first page was
		// searched with.
		initSearchFavourData(searchTextView.getText().toString(), currentPage);
	}
}
