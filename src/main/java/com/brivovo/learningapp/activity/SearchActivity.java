/*
 * An Android search screen for learning content with four panels: history, hot searches, keyword
 * suggestions and results. While the input box is empty it shows the search history, read from the
 * local table local_search_history, and a hot-search list fetched over HTTP. Typing requests
 * keyword suggestions for the current text. A search can start from the button, a suggestion, a
 * history or hot item, or a request-code 90013 result. Each one resets the filters, saves the term
 * to history, reloads the knowledge categories and fetches page 1. Later filter taps and footer
 * loads re-query using the shared fields title, knowledgeid, orderBy, type, isfree and
 * currentPage, and footer loading stops once currentPage passes the server's pageCount.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.adapter.ClassifyAdapter;
import com.brivovo.learningapp.adapter.LearnAdpter.KnowledgeAdapter;
import com.brivovo.learningapp.adapter.search.HotSearchAdapter;
import com.brivovo.learningapp.adapter.search.SearchHistoryAdapter;
import com.brivovo.learningapp.adapter.search.SearchInputAdapter;
import com.brivovo.learningapp.adapter.search.SearchResultAdpter;
import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.search.SearchHotBean;
import com.brivovo.learningapp.bean.search.SearchLeanBean;
import com.brivovo.learningapp.dao.searchDao.SearchHistoryDao;
import com.brivovo.learningapp.index.utils.LearnCommonDataUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.table.search.SearchHistoryTable;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页搜索页面
 */
public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Source of the search term; its text watcher switches between the empty-box panels and the
	 * suggestion panel.
	 */
	private EditText searchTextView;
	private List<String> sortList;// 排序规则
	private List<String> typeList;// 文件类型
	private List<String> priceTypeList;// 费用类型
	private List<String> inputList;// 输入框搜索的
	private List<String> hoistoryList;// 历史搜索的
	private List<SearchHotBean> searchHotList;// 热门搜索的
	private List<Knowledge> knowledgesList;
	private List<Learn> learnList;
	private  SearchHistoryDao searchHistoryDao ;
	

	private SearchInputAdapter searchInputAdapter;
	private KnowledgeAdapter knowledgeAdapter;
	private HotSearchAdapter hotSearchAdapter;
	private SearchResultAdpter learnAdapter;

	// 分类列表
	private GridView classifyGridView;
	// 收索历史列表
	private GridView hoistoryGridView;
	// 排行版GridView
	private GridView sortGridView;
	// 文件类型
	private GridView typeGridView;
	// 费用
	private GridView priceTypeGridView;
	// 我们触发搜索关键字
	private ListView inputListView;
	// 热点搜索
	private ListView hotListView;
	//搜索结果列表 
	private ListView resultListView;
	
	//历史搜索Adapter
	private SearchHistoryAdapter historyAdapter ;

	//清楚历史
	private ImageView delHistory;
	
	// 记录选中的position
	private int cPosition = 0;
	/**
	 * Index of the highlighted cell in sortGridView; the next tap uses it to find the cell to
	 * un-highlight.
	 */
	private int rPosition = 0;
	/**
	 * Index of the highlighted cell in typeGridView, used the same way as rPosition.
	 */
	private int r1Position = 0;
	// 记录知识点
	private String knowledgeid = "001";
	/**
	 * Term of the search in progress; filter taps and footer loads re-send it so they refine the
	 * same query.
	 */
	private String title = "";
	/**
	 * Type code sent as the "type" parameter: "0" all, "1" video, "2" sound, "3" document, chosen
	 * by label text in onItemClick.
	 */
	private String type = "0";
	/**
	 * One-based page last requested; loadMoreTask raises it, and it is reset to 1 on every new
	 * search and every list tap.
	 */
	private int currentPage = 1;
	/**
	 * Page total from the last successful result response; initSearchResult compares currentPage
	 * against it to stop paging.
	 */
	private int pageCount = 0;
	// 默认按相关度排序
	private int orderBy = 0;
	private LinearLayout layoutInput; // 用户输入提示布局
	private LinearLayout layoutHistory; // 历史搜索布局
	private LinearLayout layoutHotSearch;
	private LinearLayout layoutResultSearch;
	private RelativeLayout yuyinTouchRelaytive;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Price filter sent as "isfree": -1 all, 0 free, 1 paid.
	 */
	private int isfree = -1;
	private TextView resultTextView;
	
	// 定义语音按钮的对象
	private Button yuyinSpeak;
	// 定义界面搜索布局的对象
	private ImageView searchClaear, searchImg, searchVioce;
	private TextView searchCancel;
	/**
	 * Index of the highlighted cell in priceTypeGridView; that grid is hidden in initView, so this
	 * only changes if it is shown.
	 */
	private int priceTypePosition = 0;
	
	//动画
	private AnimationDrawable animationDrawable;
	private ImageView yuyin_voice_image;//录音时候的动画

	private GlobalApplication application;
	
	/**
	 * Callbacks for the voice panel; every path calls completeVioceSpeak, and search()
	 * additionally runs a search on the current text.
	 */
	private SearchVioceImpl searchVioceImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in dependency order: voice callbacks first because view listeners call them,
		// then the three option lists that initView and initAdapter bind, then the views that the
		// history and hot-search callbacks fill.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_index);
		OtherActivityManager.addActivity(this);
		initSearchImpl();
		sortList = initSortData();
		typeList = initTypeData();
		priceTypeList = LearnCommonDataUtils.getInstance().initIsFreeList();
		initView();
		initHotSearchData();
		intSearchHistory();
		initAdapter();
		// The application is read last; it is only needed once a result request is built or a
		// result row is tapped.
		application = (GlobalApplication) getApplication();
	}
	
	// 固定字体缩放比例，不随系统设置变化
	@Override
	protected void attachBaseContext(Context newBase) {
		// The font-scale override goes here because applyOverrideConfiguration only takes effect
		// if called before the activity's resources are first used.
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * Copies the incoming configuration and forces fontScale to 1.0, so layouts keep their
	 * designed text size whatever the system setting.
	 */
	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = (float) 1.0;
		applyOverrideConfiguration(configuration);
	}
		
	/**
	 * Builds the voice-panel callbacks as an anonymous implementation of the nested
	 * SearchVioceImpl interface.
	 */
	private void initSearchImpl(){
		searchVioceImpl = new SearchVioceImpl() {
			public void search() {
				completeVioceSpeak();
				searchList();
			}

			public void onError() {
				completeVioceSpeak();
				AbToastUtil.showToast(SearchActivity.this, "未输入任何内容");
			}

			public void onCancel() {
				completeVioceSpeak();
			}
		};
	}	

	/**
	 * Gives focus back to the input box and hides the voice panel; the search_vioce click handler
	 * turned focus off when it opened the panel.
	 */
	private void completeVioceSpeak(){
		searchTextView.setFocusable(true);
		searchTextView.setFocusableInTouchMode(true);
		searchTextView.requestFocus();
		yuyinTouchRelaytive.setVisibility(View.GONE);
	}
	
	/**
	 * 读取历史搜索
	 */
	private void intSearchHistory() {
		// 1. 创建一个DAO对象
		mAbSqliteStorage = AbSqliteStorage.getInstance(SearchActivity.this);
		// A new DAO is built on every call, so reopening history after clearing the box re-reads
		// the table from scratch.
		searchHistoryDao = new SearchHistoryDao(SearchActivity.this);
		// 2. 通过DAO对象读取历史记录
		searchHistoryDao.startReadableDatabase();
		// Newest first by create_time, so the most recent search appears in the first grid cell.
		List<SearchHistoryTable> tables = searchHistoryDao.rawQuery(
				"select * from local_search_history order by create_time desc  ", null,
				SearchHistoryTable.class);
		searchHistoryDao.closeDatabase();
		List<String> searchlistDto = new ArrayList<String>();
		if(tables!=null&&tables.size()>0){
			for (SearchHistoryTable table : tables) {
				searchlistDto.add(table.getTitle());
			}
		}
		else{
			// With no rows the history section is hidden; the adapter is still bound below with an
			// empty list.
			LinearLayout history_liner = (LinearLayout) findViewById(R.id.search_history_liner);
			history_liner.setVisibility(View.GONE);
		}

		intSearchHistoryAdpter(searchlistDto);
	}
	
	
	/**
	 * On the first call the passed list becomes the adapter's backing list; later calls clear it
	 * and refill the existing adapter instead of rebinding.
	 */
	private void intSearchHistoryAdpter( List<String> searchlistDto){
		if (hoistoryList == null) {
			hoistoryList = searchlistDto;
			historyAdapter = new SearchHistoryAdapter(SearchActivity.this, R.layout.search_history_item, hoistoryList);
			hoistoryGridView.setAdapter(historyAdapter);
		} else {
			// 先清楚在加入进去
			hoistoryList.clear();
			historyAdapter.addAll(searchlistDto);
			historyAdapter.notifyDataSetChanged();
		}
		hoistoryGridView.setFocusableInTouchMode(false);
		hoistoryGridView.setOnItemClickListener(this);
	}
	
	/**
	 * 获取热搜榜的数据
	 */
	private void initHotSearchData() {
		// The HTTP helper is created lazily; the keyword, knowledge and hot-search fetches all
		// share this one instance and its 20-second timeout.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		mAbHttpUtil.get("https://www.learning.example:10060/V2/soso/soso_getAllHotSoList", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(int statusCode, String response) {
						// The body is only parsed after OnSucessParamTool accepts it; the response
						// is expected to be a JSON array of objects with id, title and nums.
						if (OnSucessParamTool.onSucessResult(SearchActivity.this, response)) {
							try {
								List<SearchHotBean> searHotBeans = new ArrayList<SearchHotBean>();
								JSONArray array = new JSONArray(response);
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array.getJSONObject(i);
										SearchHotBean hotBean = new SearchHotBean();
										hotBean.setId(object.optString("id"));
										hotBean.setTitle(object.optString("title"));
										hotBean.setNums(object.optString("nums"));
										searHotBeans.add(hotBean);
									}
								}
								// An empty hot list hides the whole hot-search section rather than
								// showing an empty list.
								if(searHotBeans.size()==0){
									LinearLayout hot_search = (LinearLayout) findViewById(R.id.search_hot_liner);
									hot_search.setVisibility(View.GONE);
								}
								else{
									intHotSearchAdpter(searHotBeans);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								AbToastUtil.showToast(SearchActivity.this, "数据解析失败");
							}
						}

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(SearchActivity.this, error.getMessage());
					}

					@Override
					public void onFinish() {

					}

				});
	}
	
	
	/**
	 * 用户输入关键字，从后台搜索内容
	 */
	private void initKeyWordData(String keyWord) {
		// Called on every text change while the box is non-empty, so one request goes out per
		// edit.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("title", "" + keyWord);
		mAbHttpUtil.get("https://www.learning.example:10060/V2/soso/soso_getKeyWord", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(int statusCode, String response) {

						try {
							List<String> keyworkList = new ArrayList<String>();
							// Each array element is stored via toString, so the response is
							// treated as a flat array of suggestion strings; a parse error is only
							// printed and the suggestions are left unchanged.
							JSONArray array = new JSONArray(response);
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									keyworkList.add( array.get(i).toString());
								}
							}
							intKeyWordListyAdpter(keyworkList);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(SearchActivity.this, error.getMessage());
					}

					@Override
					public void onFinish() {

					}

				});
	}
	
	/**
	 * 获取知识点列表数
	 */
	private void initKnowLedgeList() {
		// Fetches the knowledge categories shown in classifyGridView; intKnowledgeAdapter puts an
		// "all" entry with id "001" ahead of them.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_getKnowLedgeList", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String response) {
						List<Knowledge> knowLedgeList = new ArrayList<Knowledge>();
						try {
							JSONArray array = new JSONArray(response);
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									Knowledge know = new Knowledge();
									know.setId(object.optString("id"));
									know.setName(object.optString("name"));
									knowLedgeList.add(know);
								}
							}
							intKnowledgeAdapter(knowLedgeList);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(SearchActivity.this, error.getMessage());
					}

					@Override
					public void onFinish() {

					}

				});

	}
	
	/**
	 * Sends one result-page request with the given filters. The paging guard reads the currentPage
	 * field, not pageNow: with pageCount 3, a footer load raises currentPage to 4, it is dropped
	 * back to 3 and "no more" is shown. Page 1 is always requested, even when pageCount is still
	 * 0.
	 */
	private void initSearchResult(String title, int pageNow, String knowledge_id, int sortfiledRadio, String position){
		if(currentPage>pageCount&&currentPage!=1){
			currentPage--;
			AbToastUtil.showToast(SearchActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
		}
		else{
			AbRequestParams params = new AbRequestParams();
			params.put("pageNow", "" + pageNow);
			params.put("knowledge_id", knowledge_id);
			params.put("sortfiled", "" + sortfiledRadio);
			params.put("type", position);
			params.put("title", "" + title);
			// isfree is always sent, including -1 for "all".
			params.put("isfree", ""+isfree);
			// user_id is added only when a user is logged in; otherwise the parameter is omitted.
			User userBean = application.getUserBean();
			if(userBean!=null){
				params.put("user_id", ""+userBean.getId());
			}
			
			mAbHttpUtil.get("https://www.learning.example:10060/V2/soso/soso_toSearList", params,
					new AbStringHttpResponseListener() {
						@Override
						public void onStart() {
							// The status text doubles as a loading banner and is hidden again as
							// soon as any response arrives.
							resultTextView.setVisibility(View.VISIBLE);
							resultTextView.setText("正在努力加载中，请稍后");
						}

						@Override
						public void onSuccess(int statusCode, String response) {
							resultTextView.setVisibility(View.GONE);
							if (OnSucessParamTool.onSucessResult(SearchActivity.this, response)) {
								SearchLeanBean searchLeanBean = GsonUtils.fromJson(response,
										SearchLeanBean.class);
								if(searchLeanBean!=null){
									List<Learn> learns = searchLeanBean.getLearnList();
									if(learns!=null&&learns.size()>0){
										//如果查询的有结果
										resultListView.setVisibility(View.VISIBLE);
										resultTextView.setVisibility(View.GONE);
										// pageCount is updated only when the response has rows, so
										// an empty page keeps the previous total.
										pageCount = searchLeanBean.getPageCount();
										List<String> keyWordList = searchLeanBean.getKeyWordList();
										// The keyword list from the response goes to the adapter
										// with the rows, alongside the result items.
										initLearnAdapter(pageNow, learns, keyWordList);
									}
									else{
										resultTextView.setText("暂无相关内容");
										resultListView.setVisibility(View.GONE);
										resultTextView.setVisibility(View.VISIBLE);
									}
								}
								else{
									resultListView.setVisibility(View.GONE);
									resultTextView.setVisibility(View.VISIBLE);
								}
								
							}

						}

						@Override
						public void onFinish() {
							// Runs after success or failure, so the footer spinner stops either
							// way.
							mAbPullToRefreshView.onFooterLoadFinish();
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							AbToastUtil.showToast(SearchActivity.this, error.getMessage());
							// Undoes the increment from loadMoreTask for a failed later page, so
							// the next footer pull asks for the same page again; for example,
							// failing page 3 sets currentPage back to 2.
							if(pageNow > 1 && currentPage == pageNow){
								currentPage--;
							}
						}

					});
		}

	}

	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView parent) {
		loadMoreTask();
	}

	/**
	 * Footer pull-to-load entry point; pull-to-refresh at the top is turned off in initView, so
	 * paging only goes forward.
	 */
	private void loadMoreTask(){
		// The page number goes up before the request; initSearchResult lowers it again when it
		// refuses a page past pageCount.
		currentPage = currentPage +1;
		//加载更多
		initSearchResult(title, currentPage, knowledgeid, orderBy, type);
	}

	/**
	 * Created lazily by the first fetch method to run; initSearchResult uses it directly and
	 * relies on initHotSearchData, called in onCreate, having set it.
	 */
	private AbHttpUtil mAbHttpUtil = null;

	/**
	 * Always builds a fresh list and adapter, so the knowledge grid is rebuilt on each search; the
	 * synthetic first entry "001" matches the default knowledgeid.
	 */
	private void intKnowledgeAdapter(List<Knowledge> knowledgeList) {

		knowledgesList = new ArrayList<Knowledge>();
		Knowledge know = new Knowledge();
		know.setId("001");
		know.setName("全部");
		knowledgesList.add(know);
		knowledgesList.addAll(knowledgeList);
		knowledgeAdapter = new KnowledgeAdapter(SearchActivity.this, R.layout.classify_select, knowledgesList);
		
		classifyGridView.setAdapter(knowledgeAdapter);
		classifyGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		classifyGridView.setOnItemClickListener(this);
	}
	
	private void initLearnAdapter(int pageNow, List<Learn> learnListDtos, List<String> keyWordList){
		// Page 1 replaces the list and creates a new adapter; later pages append to the existing
		// adapter, so page 1 must have succeeded first.
		if(pageNow==1){
			learnList = learnListDtos;
			if(learnList==null){
				learnList = new ArrayList<Learn>();
			}
			learnAdapter = new SearchResultAdpter(SearchActivity.this, learnList, keyWordList,
					R.layout.station_interest_list, new int[] {
							R.id.activity_index_a_topic_detail_list_item_play_img,
							R.id.activity_index_a_topic_detail_list_item_play_title,
							R.id.activity_index_a_topic_detail_list_item_play_playcount,
							R.id.activity_index_a_topic_detail_list_item_resourceType,
							R.id.activity_index_a_topic_detail_list_item_linear,
							R.id.activity_topic_learn_price_num_txt,
							});
			resultListView.setAdapter(learnAdapter);
			resultListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
			resultListView.setOnItemClickListener(this);
		}
		else{
			learnAdapter.addAll(learnListDtos);
			learnAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	/**
	 * 关键字提示列表Adapter，列表为null时初始化Adapter，否则重新加载数据
	 */
	private void intKeyWordListyAdpter(List<String> list) {
		// Same pattern as the history adapter: the first call adopts the list, later calls clear
		// and refill the existing one.
		if (inputList == null) {
			inputList = list;
			searchInputAdapter = new SearchInputAdapter(SearchActivity.this, R.layout.search_input_item, inputList);
			inputListView.setAdapter(searchInputAdapter);
		} else {
			// 先清楚在加入进去
			inputList.clear();
			inputList.addAll(list);
			searchInputAdapter.notifyDataSetChanged();
		}
		inputListView.setFocusableInTouchMode(false);
		inputListView.setOnItemClickListener(this);

	}
	
	/**
	 * 热搜榜Adapter
	 */
	private void intHotSearchAdpter(List<SearchHotBean> searHotBeans) {
		// The first non-empty response becomes the backing list; later calls clear it and append
		// through the adapter.
		if (searchHotList == null) {
			searchHotList = searHotBeans;
			hotSearchAdapter = new HotSearchAdapter(SearchActivity.this, searchHotList, R.layout.search_rank_item,
					new int[] { R.id.search_rank_id, R.id.search_rank_title });

			hotListView.setAdapter(hotSearchAdapter);
			hotListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));

		} else {
			// 先清楚在加入进去
			searchHotList.clear();
			hotSearchAdapter.addAll(searHotBeans);
			hotSearchAdapter.notifyDataSetChanged();
		}
		hotListView.setFocusableInTouchMode(false);
		hotListView.setOnItemClickListener(this);

	}

	/**
	 * Obtained in intSearchHistory and released in finish.
	 */
	private AbSqliteStorage mAbSqliteStorage = null;

	/**
	 * 初始化Adapter
	 */
	public void initAdapter() {
		//用户输入的搜索框LisView
		if (inputList == null) {
			// Binds the suggestion list and the sort and type grids with default data; the history
			// and hot lists are bound by their own loaders.
			inputList = new ArrayList<String>();
		}
		searchInputAdapter = new SearchInputAdapter(SearchActivity.this, R.layout.search_input_item, inputList);
		inputListView.setAdapter(searchInputAdapter);

		if (sortList == null) {
			sortList = new ArrayList<String>();
		}
		// The sort and type adapters are replaced again by initPosition on each new search, which
		// puts their highlight back on the first cell.
		rankAdapter = new ClassifyAdapter(SearchActivity.this, R.layout.classify_select, sortList);
		sortGridView.setAdapter(rankAdapter);
		
		if (typeList == null) {
			typeList = new ArrayList<String>();
		}
		typeAdapter = new ClassifyAdapter(SearchActivity.this, R.layout.classify_select, typeList);
		typeGridView.setAdapter(typeAdapter);
		

	}


	/**
	 * 初始化View
	 */
	public void initView() {
		// 设置监听器 
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.search_classify_refresh);
		// Only footer loading is wired; pull-down refresh is disabled because a new search is the
		// only way to restart from page 1.
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		
		//获取布局对象
		layoutInput = (LinearLayout) findViewById(R.id.search_input_liner);
		layoutHistory = (LinearLayout) findViewById(R.id.search_history_liner);
		layoutHotSearch = (LinearLayout) findViewById(R.id.search_hot_liner);
		layoutResultSearch = (LinearLayout) findViewById(R.id.search_result_liner);
		yuyinTouchRelaytive = (RelativeLayout) findViewById(R.id.search_yunyin_relative);
		
		
		//用户搜索关键字列表
		inputListView = (ListView) findViewById(R.id.search_input_list);
		inputListView.setOnItemClickListener(this);

		//历史搜索列表
		hoistoryGridView = (GridView) findViewById(R.id.search_history);
		hoistoryGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		hoistoryGridView.setOnItemClickListener(this);
		//热门搜索列表
		hotListView = (ListView) findViewById(R.id.search_hot);
		hotListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		hotListView.setOnItemClickListener(this);
		
		//搜索结果页面的列表
		resultListView = (ListView) findViewById(R.id.search_result_lists);
		resultListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		resultListView.setOnItemClickListener(this);
		
		
		sortGridView = (GridView) findViewById(R.id.search_classify_rank);
		sortGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		sortGridView.setOnItemClickListener(this);
		
		typeGridView = (GridView) findViewById(R.id.search_classify_rank1);
		typeGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		typeGridView.setOnItemClickListener(this);

		classifyGridView = (GridView) findViewById(R.id.search_classify_grid);
		classifyGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		classifyGridView.setOnItemClickListener(this);
		
		priceTypeGridView = (GridView) findViewById(R.id.search_price_type);
		priceTypeAdapter = new ClassifyAdapter(SearchActivity.this, R.layout.classify_select, priceTypeList);
		priceTypeGridView.setAdapter(priceTypeAdapter);
		priceTypeGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		priceTypeGridView.setOnItemClickListener(this);
		// The price filter is built and wired but hidden, so isfree stays -1 unless the grid is
		// shown.
		priceTypeGridView.setVisibility(View.GONE);
		
		//清楚X
		searchClaear = (ImageView) findViewById(R.id.search_clear);
		//搜索按钮
		searchImg = (ImageView) findViewById(R.id.search_img_btn);
		searchCancel = (TextView) findViewById(R.id.search_cancel);
		delHistory = (ImageView) findViewById(R.id.del_history);
		//语音输入图标
		searchVioce = (ImageView) findViewById(R.id.search_vioce);
		// The voice entry icon starts hidden and afterTextChanged hides it again, so the voice
		// panel opens only if the icon is made visible.
		searchVioce.setVisibility(View.GONE);
		yuyinSpeak = (Button) findViewById(R.id.yuyin_voice_speack);
		
		//语音图片
		yuyin_voice_image = (ImageView) findViewById(R.id.yuyin_voice_image);
		
		//语音说话按钮
		yuyinSpeak.setOnTouchListener(new View.OnTouchListener() {
			
			// Plays the recording animation while the speak button is held: ACTION_DOWN loads and
			// starts the frame animation, ACTION_UP stops it and clears the image.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					yuyin_voice_image.setImageResource(R.anim.yuyin_voice);
					animationDrawable= (AnimationDrawable) yuyin_voice_image.getDrawable();
					animationDrawable.start();
					break;
				case MotionEvent.ACTION_UP:
					animationDrawable.stop();
					animationDrawable=null;
					yuyin_voice_image.setImageResource(0);
					break;
				default:
					break;
				}
				// Returning false leaves the touch unconsumed, so the button's normal press
				// handling still runs.
				return false;
			}
		});
		
		searchCancel.setOnClickListener(this);
		searchClaear.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		delHistory.setOnClickListener(this);
		searchVioce.setOnClickListener(this);
		resultTextView = (TextView) findViewById(R.id.search_no_resultdata);
		
		//关键字搜索结果输入框
		searchTextView = (EditText) findViewById(R.id.search_index_edit);
		// Tapping the box closes any open voice panel and brings the cursor back, since
		// initResultPage hides it after a search.
		searchTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchVioceImpl.onCancel();
				searchTextView.setCursorVisible(true);
			}
		});
		
		searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (hasFocus == true) {
					//获得焦点
					searchTextView.setCursorVisible(true);
					// The keyboard is requested for the input box itself.
					imm.showSoftInput(searchTextView, 0);
				} else {
					// 失去焦点，隐藏键盘
					searchTextView.setCursorVisible(false);
					// Any view in the same window can supply the token for hiding the keyboard;
					// the search button's is used here.
					imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
				}
			}
		});
		searchTextView.addTextChangedListener(new TextWatcher() {
			// Remembers whether the box was empty after the last change, so panels are switched
			// only on the empty/non-empty transitions and not on every keystroke.
			private boolean isnull = true;
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchInputAdapter.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Becoming empty reloads both history and hot searches and shows those panels,
				// with the cancel button in place of the search and clear icons.
				if (StringUtils.isEmpty(s)) {//输入框为空时显示历史搜索和热搜榜
					if (!isnull) {
						initHotSearchData();
						intSearchHistory();
						searchCancel.setVisibility(View.VISIBLE);
						searchImg.setVisibility(View.GONE);
						searchClaear.setVisibility(View.GONE);

						layoutInput.setVisibility(View.GONE);
						layoutResultSearch.setVisibility(View.GONE);
						layoutHistory.setVisibility(View.VISIBLE);
						layoutHotSearch.setVisibility(View.VISIBLE);
						isnull = true;
					}
				} else {
					// A non-empty box always requests suggestions; the panel swap below runs only
					// on the first character after an empty state.
					initKeyWordData(s.toString());
					if (isnull) {
						searchCancel.setVisibility(View.GONE);
						searchImg.setVisibility(View.VISIBLE);
						searchClaear.setVisibility(View.VISIBLE);
						layoutHistory.setVisibility(View.GONE);
						layoutHotSearch.setVisibility(View.GONE);
						layoutInput.setVisibility(View.VISIBLE);
						searchVioce.setVisibility(View.GONE);
						isnull = false;
					}
				}

			}
		});		
	}

	/**
	 * 排序规则
	 * 
	 * @return
	 */
	public List<String> initSortData() {
		// Labels are matched by text in onItemClick to set orderBy 0, 1 or 2, so renaming a label
		// here changes which value is sent.
		List<String> names = new ArrayList<String>();
		names.add("相关度");
		names.add("最新");
		names.add("最热");
		return names;
	}

	/**
	 * 文件类型
	 * 
	 * @return
	 */
	public List<String> initTypeData() {
		// The type codes do not follow this order: "文档" is third in the list but sends "3", and
		// "声音" is fourth but sends "2", because onItemClick maps by label.
		List<String> names = new ArrayList<String>();
		names.add("全部");
		names.add("视频");
		names.add("文档");
		names.add("声音");
		return names;
	}

	private ClassifyAdapter rankAdapter;
	private ClassifyAdapter typeAdapter;
	private ClassifyAdapter priceTypeAdapter;
		
	/**
	 * Handles the header buttons and the history delete icon; the voice-panel and input-box
	 * listeners are set separately in initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			// 只有取消按钮的时候 跳转回前台
			finish();
			break;
		case R.id.search_img_btn:
			searchList();//成功搜索
			break;
		case R.id.del_history:
			// The history section is hidden at once, and the rows are then deleted from the table.
			LinearLayout history_liner = (LinearLayout) findViewById(R.id.search_history_liner);
			history_liner.setVisibility(View.GONE);
			delHistotryData();
			break;
		case R.id.search_clear:
			// Clearing the text also fires the text watcher, which shows the history and hot
			// panels if the box had content.
			searchTextView.setText("");
			// 清空输入框后重新显示热搜榜和历史搜索
			initHotSearchData();
			intSearchHistory();
			break;
		case R.id.search_vioce:
			// 显示语音输入面板
			searchTextView.setFocusable(false);
			yuyinTouchRelaytive.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts a fresh search from the box text: closes the voice panel, shows the results panel,
	 * saves the term, then resets to page 1 and default filters before loading.
	 */
	private void searchList(){
		searchVioceImpl.onCancel();
		layoutResultSearch.setVisibility(View.VISIBLE);
		layoutHistory.setVisibility(View.GONE);
		layoutHotSearch.setVisibility(View.GONE);
		layoutInput.setVisibility(View.GONE);
		String searchStr = searchTextView.getText().toString();
		saveData(searchStr);
		title = searchStr;
		currentPage = 1;
		initPosition();
		initResultPage(title);
		
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}


	/**
	 * Resets all filters to their defaults and rebinds the sort and type grids so their highlight
	 * returns to the first cell; the knowledge grid is rebuilt by the knowledge fetch in
	 * initResultPage.
	 */
	private void initPosition(){
		// 默认按相关度排序
		type = "0";
		orderBy = 0;
		knowledgeid = "001";
		rPosition = 0;
		rankAdapter = new ClassifyAdapter(SearchActivity.this, R.layout.classify_select, sortList);
		sortGridView.setAdapter(rankAdapter);
		r1Position = 0;
		typeAdapter = new ClassifyAdapter(SearchActivity.this, R.layout.classify_select, typeList);
		typeGridView.setAdapter(typeAdapter);
		cPosition = 0;

	}
	
	/**
	 * One handler for every list and grid. Suggestion, history and hot taps start a new search,
	 * filter-grid taps re-query the current term, and result taps open the item. currentPage is
	 * set to 1 first, so every filter change reloads from page 1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPage=1;
		// 所有列表点击最终触发的地方
		searchVioceImpl.onCancel();
		if (parent == inputListView) {
			// 第一种情况：用户输入Word来触发输入提示
			TextView titleTextView = (TextView) view
					.findViewById(R.id.search_input_title);
			searchTextView.setText(titleTextView.getText());
			searchTextView.forceLayout();
			layoutResultSearch.setVisibility(View.VISIBLE);
			layoutHistory.setVisibility(View.GONE);
			layoutHotSearch.setVisibility(View.GONE);
			layoutInput.setVisibility(View.GONE);
			String searchStr = titleTextView.getText().toString();
			// A suggestion text is cut at its first NUL character before being saved and searched,
			// only when that character is not at index 0.
			if(searchStr.indexOf("\0")>0)
			{
				searchStr = searchStr.substring(0,searchStr.indexOf("\0"));
			}
			saveData(searchStr);
			title = searchStr;
			initPosition();
			// 加载数据
			initResultPage(title);
		} else if (hoistoryGridView == parent) {
			// 第三种情况是：用户点击历史搜索触发
			TextView titleTextView = (TextView) parent.getChildAt(position).findViewById(
					R.id.search_history_item);
			searchTextView.setText(titleTextView.getText());
			layoutResultSearch.setVisibility(View.VISIBLE);
			layoutHistory.setVisibility(View.GONE);
			layoutHotSearch.setVisibility(View.GONE);
			layoutInput.setVisibility(View.GONE);
			title = titleTextView.getText().toString();
			//直接跳转结果界面
			initPosition();
			initResultPage(title);
		} else if (hotListView == parent) {
			// 第四种情况是：用户点击热搜榜触发
			TextView titleTextView = (TextView) view.findViewById(
					R.id.search_rank_title);
			searchTextView.setText(titleTextView.getText());
			layoutResultSearch.setVisibility(View.VISIBLE);
			layoutHistory.setVisibility(View.GONE);
			layoutHotSearch.setVisibility(View.GONE);
			layoutInput.setVisibility(View.GONE);
			title = titleTextView.getText().toString();
			saveData(title);
			//直接跳转结果界面
			initPosition();
			initResultPage(title);
		} else if (classifyGridView == parent) {
			// When the knowledge adapter shows a more/less toggle, it is the last cell, and
			// tapping it rebuilds the adapter in the other mode while keeping the selection index.
			if (knowledgeAdapter.isIsShowMore() && position == knowledgeAdapter.getCount() - 1) {
				if (knowledgeAdapter.isIsMore()) {
					// 点击收起/更多按钮时重新设置Adapter
					knowledgeAdapter = new KnowledgeAdapter(SearchActivity.this,
							R.layout.classify_select, knowledgesList);
					knowledgeAdapter.setIsMore(false);
					knowledgeAdapter.setmPosition(cPosition);
					classifyGridView.setAdapter(knowledgeAdapter);
				} else {
					knowledgeAdapter = new KnowledgeAdapter(SearchActivity.this,
							R.layout.classify_select, knowledgesList);
					knowledgeAdapter.setIsMore(true);
					// When collapsing hides the selected category, the selection moves to the last
					// cell before the toggle and results are reloaded for it; for example, were
					// Constant.showSize 8, a selection at index 7 or later becomes 6.
					if (cPosition >= Constant.showSize - 1) {
						// 选中项被收起时，改为选中最后一个可见项
						cPosition = Constant.showSize - 2;
						knowledgeid = knowledgeAdapter.getItem(cPosition).getId();
						// 加载数据
						initSearchResult(title, currentPage, knowledgeid, orderBy, type);
					}
					knowledgeAdapter.setmPosition(cPosition);
					classifyGridView.setAdapter(knowledgeAdapter);
				}
			}
			else{
				// The old cell is found by its stored index so its highlight can be removed before
				// the new one is applied.
				TextView oldText = (TextView) parent.getChildAt(cPosition).findViewById(
						R.id.video_classify_name);
				cPosition = position;
				knowledgeid = knowledgeAdapter.getItem(cPosition).getId();
				changeSelector(oldText, parent, position);
				// 加载数据
				initSearchResult(title, currentPage, knowledgeid, orderBy, type);
			}
		}
		else if(sortGridView==parent){
			//知道点击的position
			TextView oldText = (TextView) parent.getChildAt(rPosition).findViewById(
					R.id.video_classify_name);
			rPosition = position;
			String name = changeSelector(oldText, parent, position);
			// orderBy is chosen from the trimmed label text, not the position, so it follows the
			// labels in initSortData.
			if (StringHelper.toTrim(name).equals("相关度")) {
				orderBy = 0;
			} else if (StringHelper.toTrim(name).equals("最新")) {
				orderBy = 1;
			} else if (StringHelper.toTrim(name).equals("最热")) {
				orderBy = 2;
			}
			initSearchResult(title, currentPage, knowledgeid, orderBy, type);
		}
		else if(typeGridView==parent){
			//知道点击的position
			TextView oldText = (TextView) parent.getChildAt(r1Position).findViewById(
					R.id.video_classify_name);
			r1Position = position;
			String name = changeSelector(oldText, parent, position);
			// Codes are chosen by label; for example, tapping "声音" at position 3 sends type "2".
			if (StringHelper.toTrim(name).equals("全部")) {
				type = "0";
			} else if (StringHelper.toTrim(name).equals("视频")) {
				type = "1";
			} else if (StringHelper.toTrim(name).equals("声音")) {
				type = "2";
			} else if (StringHelper.toTrim(name).equals("文档")) {
				type = "3";
			}
			initSearchResult(title, currentPage, knowledgeid, orderBy, type);
			
		}else if(parent==priceTypeGridView){
			TextView oldText = (TextView) parent.getChildAt(priceTypePosition).findViewById(
					R.id.video_classify_name);
			priceTypePosition = position;
			changeSelector(oldText, parent, position);
			TextView newLabel = (TextView) parent.getChildAt(position).findViewById(
					R.id.video_classify_name);
			// isfree is chosen by the label of the tapped price cell: "免费" gives 0, "付费" 1, "全部"
			// -1.
			if(newLabel.getText().toString().equals("免费")){
				isfree = 0;
			}else if(newLabel.getText().toString().equals("付费")){
				isfree = 1;
			}else if(newLabel.getText().toString().equals("全部")){
				isfree = -1;
			}
			initSearchResult(title, currentPage, knowledgeid, orderBy, type);
		}else if(resultListView == parent){
			// An anonymous user is passed as an empty user_id to the intent helper, which decides
			// where the tapped item opens.
			User userBean = application.getUserBean();
			String user_id = "";
			if(userBean!=null){
				user_id = userBean.getId();
			}
			//获取当前点击的行
			Learn l = learnAdapter.getItem(position);
			if(l!=null){
				LearnIntentUtils.getInstance(this).IsFreeToLearnIntent(l, user_id);
			} 
			
		}

	}

	/**
	 * Hides the keyboard and cursor, then starts two independent requests: the knowledge
	 * categories and the result page for the current filters.
	 */
	private void initResultPage(String titleStr){
		searchTextView.clearFocus();
		searchTextView.setCursorVisible(false);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
		// 分类的知识列表
		initKnowLedgeList();
		initSearchResult(titleStr, currentPage, knowledgeid, orderBy, type);
	}

	/**
	 * 保存搜索记录，最多保留4条
	 */
	public void saveData(String title) {
		// Keeps at most 4 rows. A repeated term only has its create_time bumped; a new term
		// removes the oldest row when 4 already exist, then inserts. For example, 4 rows plus a
		// new term gives 3 + 1 = 4. Empty or null titles are ignored.
		if (title != null && !title.equals("")) {
			searchHistoryDao.startReadableDatabase();
			String sql = "select * from local_search_history where title = ?";
			List<SearchHistoryTable> search = searchHistoryDao.rawQuery(sql, new String[] { title },
					SearchHistoryTable.class);
			if(search!=null&&search.size()>0){
				SearchHistoryTable searchItem = search.get(0);
				if(searchItem!=null){
					SearchHistoryTable spartSearch=new SearchHistoryTable();
					spartSearch.set_id(searchItem.get_id());
					spartSearch.setCreate_time(DateHelper.getCurrentTime());
					searchHistoryDao.update(spartSearch);
				}
			}
			else{
				// 新增该历史记录，超出条数时删除最早的一条
				List<SearchHistoryTable> searchHistoryTables = searchHistoryDao.rawQuery(
						"select * from local_search_history order by create_time ", null,
						SearchHistoryTable.class);
				// Rows come oldest first from the ascending query, so index 0 is the one removed.
				if (searchHistoryTables != null && searchHistoryTables.size() + 1 > 4) {
					searchHistoryDao.delete(searchHistoryTables.get(0).get_id());
				}
				SearchHistoryTable sTable = new SearchHistoryTable();
				sTable.setCreate_time(DateHelper.getCurrentTime());
				sTable.setTitle(title);
				searchHistoryDao.insert(sTable);
			}
			searchHistoryDao.closeDatabase();
		}
		
	}
	
	/**
	 * 清除搜索记录
	 */
	public void delHistotryData(){
		// Removes every history row; the visible list is hidden by the caller, not cleared here.
		searchHistoryDao.startReadableDatabase();
		searchHistoryDao.deleteAll();
		searchHistoryDao.closeDatabase();
	}

	@Override
	public void finish() {
		// Releases the storage obtained in intSearchHistory before the activity closes.
		mAbSqliteStorage.release();
		super.finish();
	}

	/**
	 * Un-highlights the old cell, highlights the cell at mPosition, and returns the new cell's
	 * label so callers can map it to a filter value.
	 */
	private String changeSelector(TextView orignLabel, AdapterView<?> parent, int mPosition) {
		orignLabel.setBackground(null);
		orignLabel.setTextColor(getResources().getColor(R.color.black));
		TextView newLabel = (TextView) parent.getChildAt(mPosition).findViewById(
				R.id.video_classify_name);
		newLabel.setBackground(getResources().getDrawable(R.drawable.top_rb_background));
		newLabel.setTextColor(getResources().getColor(R.color.white));
		String name = newLabel.getText().toString();
		return name;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles a search term returned by another activity under request code 90013; a blank or
		// missing term is ignored after trimming.
		if (requestCode == 90013) {
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("searchStr");
				//这里用用户输入的内容直接跳转结果界面
				if (!StringHelper.toTrim(result).equals("")) {
					// Runs the same sequence as a typed search except saveData, so terms returned
					// this way are not added to history.
					searchTextView.setText(StringHelper.toTrim(result));
					title = StringHelper.toTrim(result);
					currentPage = 1;
					//根据相应的参数加载数据
					layoutResultSearch.setVisibility(View.VISIBLE);
					layoutHistory.setVisibility(View.GONE);
					layoutHotSearch.setVisibility(View.GONE);
					layoutInput.setVisibility(View.GONE);
					initPosition();
					initResultPage(StringHelper.toTrim(result));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callbacks the voice panel uses to report its outcome: search(), onError() or onCancel().
	 */
	public interface SearchVioceImpl{
		public void search();
		public void onError();
		public void onCancel();
	}
}
