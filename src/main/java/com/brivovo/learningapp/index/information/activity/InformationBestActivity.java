/*
 * Shows a paged news list inside a pull-to-refresh view, with a search bar as the list header.
 * onCreate sets up the image loader, the views and an empty adapter, fills the list from the
 * cached page 1 JSON, then requests page 1 with the current timestamp. A header pull resets
 * currentPage to 1 and takes a new timestamp; a footer pull increments currentPage and keeps the
 * old timestamp, so every page of one run is requested with the same time value. initAdapter
 * replaces the list for page 1 and appends for later pages. Tapping a row opens one of two web
 * view activities, chosen by the item's type.
 */
package com.brivovo.learningapp.index.information.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.brivovo.learningapp.activity.ResourceH5WebViewActivity;
import com.brivovo.learningapp.activity.baike.BaikeWebViewActivity;
import com.brivovo.learningapp.activity.information.InformationSearchActivity;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.bean.information.ResultInformations;
import com.brivovo.learningapp.index.information.InformationSearchView;
import com.brivovo.learningapp.index.information.adapter.InformationAdapter;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.ACache;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 知桥 A 资讯
 */

public class InformationBestActivity extends Activity implements OnClickListener, OnHeaderRefreshListener,
OnFooterLoadListener, OnItemClickListener{

	/**
	 * Shared ImageLoader singleton, paused in onPause and resumed in onResume.
	 */
	private ImageLoader imageLoader;

	/**
	 * Backing list of the adapter: page 1 swaps in a new list and adapter, later pages append to
	 * this one, so list indexes stay in step with the rows shown.
	 */
	private List<Information> informations;

	/**
	 * 1-based page most recently requested; load-more increments it before the request, and
	 * initData rolls it back when the page passes pageCount or the request fails.
	 */
	private int currentPage = 1;

	/**
	 * Total pages from the last successful response; it stays 0 until one arrives, so initData
	 * refuses any load-more made before that.
	 */
	private int pageCount = 0;

	/**
	 * Time value sent with every request; set at construction and on each header refresh,
	 * unchanged by load-more.
	 */
	private String currentTime;

	private CustomListView customListView;

	private AbHttpUtil mAbHttpUtil;

	private AbPullToRefreshView mAbPullToRefreshView =null;

	InformationAdapter indexAdapter;

	/**
	 * Disk cache that holds the raw JSON of the last successful page 1 response under
	 * "informationMoreIndexKey".
	 */
	private ACache mCache;

	private ImageView inforBack;

	private LinearLayout searchView;

	/**
	 * Takes the timestamp at construction, so the first request made from onCreate already has
	 * one.
	 */
	public InformationBestActivity(){
		currentTime=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_a_information_index);
		mCache = ACache.get(this);

		// Views must exist before initAdapter attaches the adapter; cached items then replace the
		// empty list, and a successful network response may replace them again.
		initConfig();
		initView();
		initAdapter(1, null);// 首次进入前提交空数据内容加载相应
		initLocalData();// 加载本地数据
		initData(1,currentTime);
	}

	/**
	 * Sets up the global ImageLoader: a disk cache in the app's own cache directory with MD5 file
	 * names, three worker threads, LIFO order so the newest requested images load first, and a 5 s
	 * connect and 30 s read timeout.
	 */
	private void initConfig() {
		imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, Constant.IMAGELOADER_IMAGE_CACHE_PATH);

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(1 * 1024 * 1024);
		config.diskCacheSize(10 * 1024 * 1024); // 10MB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(100);
		config.diskCache(new UnlimitedDiskCache(cacheDir));
		config.threadPoolSize(3);
		config.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000));
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Builds the search header in code, sizes its bar, then wires the title bar, list and
	 * pull-to-refresh listeners. Example: on a 1080 px wide screen the bar is 1040 px wide and 29
	 * dp high, with 10 dp side margins and an 8 dp top margin.
	 */
	private void initView() {
		InformationSearchView view=new InformationSearchView(this);

		int screenWithd=this.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(screenWithd-40, GlobalUtils.dipToPixel(this, 29));
		params.leftMargin=GlobalUtils.dipToPixel(this, 10);
		params.rightMargin=GlobalUtils.dipToPixel(this, 10);
		params.topMargin=GlobalUtils.dipToPixel(this, 8);
		searchView=(LinearLayout) view.findViewById(R.id.search_favour);
		searchView.setLayoutParams(params);
		TextView mView=(TextView) view.findViewById(R.id.search_textView);
		mView.setText(getResources().getString(R.string.infor_search));
		
		inforBack=(ImageView) findViewById(R.id.goback);
		TextView titleview=(TextView) findViewById(R.id.top_center_txt);
		titleview.setText(getResources().getString(R.string.zhiqiao_information));
		TextView right_txt=(TextView) findViewById(R.id.next);
		right_txt.setVisibility(View.GONE);
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.information_index_refresh);
		customListView = (CustomListView) findViewById(R.id.information_index_list);
		// This header takes adapter position 0 and shifts every data row down by one.
		customListView.addHeaderView(view);
		customListView.setHeaderDividersEnabled(true);
		customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		customListView.setOnItemClickListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		inforBack.setOnClickListener(this);
		searchView.setOnClickListener(this);
	}

	/**
	 * For page 1 it builds a new adapter over the given list, or over an empty list when given
	 * null, and attaches it. For any other page it appends to the current list and notifies the
	 * adapter; a null list then adds no rows.
	 */
	private void initAdapter(int pageNow, List<Information> informations) {
		if (pageNow == 1) {
			this.informations = informations;
			if (this.informations == null) {
				this.informations = new ArrayList<Information>();
			}
			indexAdapter = new InformationAdapter(this,this.informations,R.layout.activity_index_a_information_item,new int[] {R.id.activity_information_a_item_only_title_linear,R.id.activity_information_a_item_only_title_title,R.id.activity_information_a_item_only_title_time,
					R.id.activity_information_a_item_bigimg_title_image,
					R.id.activity_information_a_item_moreimg_title_gridview,R.id.activity_information_a_item_oneimg_title_linear, R.id.activity_information_a_item_oneimg_title_title,R.id.activity_information_a_item_oneimg_title_time,R.id.activity_information_a_item_oneimg_title_image });
			customListView.setAdapter(indexAdapter);
		} else {
			if (informations != null) {
				this.informations.addAll(informations);
			}
			indexAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the raw response of a successful page 1 load, so the cache always holds page 1. A
	 * blank response clears the cache.
	 */
	private void saveInformation(String json){
		if (mCache != null) {
			if (!StringHelper.toTrim(json).equals("")) {
				mCache.put("informationMoreIndexKey",json);
			}else{
				mCache.remove("informationMoreIndexKey");
			}
		}
	}

	/**
	 * Shows the cached page 1 items straight away; with no cache, or an empty cached list, the
	 * empty adapter from onCreate stays.
	 */
	private void initLocalData(){
		List<Information> informations=getInformationList();
		if (informations!=null&&informations.size()>0) {
			initAdapter(1, informations);
		}
	}

	/**
	 * Parses the cached text with the same ResultInformations type as a live response. Returns
	 * null when there is no cache, the text is blank or parsing gives null.
	 */
	private List<Information> getInformationList(){
		if (mCache != null) {
			String jsonString=mCache.getAsString("informationMoreIndexKey");
			if (!StringHelper.toTrim(jsonString).equals("")) {
				ResultInformations resultInformations=GsonUtils.fromJson(jsonString, ResultInformations.class);
				if (resultInformations!=null) {
					return resultInformations.getInformationList();
				}
			}
		}
		return null;
	}

	private void initData(final int pageNow ,String time) {
		// Page 1 is always fetched, even before any pageCount is known (0). Example: with
		// pageCount 3, a fourth load-more raises currentPage to 4, shows the "no more" toast and
		// sets currentPage back to 3.
		if (currentPage>pageCount&&currentPage!=1) {
			currentPage--;
			AbToastUtil.showToast(InformationBestActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		// Each call fetches the AbHttpUtil instance and sets a 10 second timeout before sending
		// pageNow and time as request parameters.
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params=new AbRequestParams();
		params.put("pageNow", pageNow+"");
		params.put("time", time);
		mAbHttpUtil.get("https://learning.example:10060/V2/information/information_getList", params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// OnSucessParamTool decides whether the body counts as a success; if it does not,
				// nothing is parsed and the list stays as it was.
				boolean bool=OnSucessParamTool.onSucessResult(InformationBestActivity.this, content);
				if (bool) {
					ResultInformations resultInformations=GsonUtils.fromJson(content, ResultInformations.class);
					if (resultInformations!=null) {
						List<Information> informationlList=resultInformations.getInformationList();
						// pageCount is refreshed on every successful response, so later load-more
						// checks use the latest total.
						pageCount=resultInformations.getPageCount();
						initAdapter(pageNow, informationlList);
						// Only page 1 is cached, so the next launch starts from a first page and
						// not from an appended list.
						if (pageNow == 1) saveInformation(content);
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				// Ends the indicator that started this request: the header for page 1, the footer
				// for any later page.
				if (pageNow == 1) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mAbPullToRefreshView.onFooterLoadFinish();
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(InformationBestActivity.this, error.getMessage());
				// Undoes loadMoreTask's increment only when currentPage has not moved since this
				// request. Example: a failed page 3 leaves currentPage at 2, so the next pull asks
				// for page 3 again.
				if (pageNow != 1 && currentPage == pageNow) currentPage--;
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.search_favour:
			intent.setClass(this, InformationSearchActivity.class);
			startActivity(intent);
			break;
		default:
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

	/**
	 * Resets the page to 1 and takes a new timestamp, which the refreshed page and every later
	 * load-more then use.
	 */
	private void refreshTask(){
		currentPage=1;
		currentTime=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initData(currentPage, currentTime);
	}

	/**
	 * Increments first; initData undoes the increment when the page passes pageCount or the
	 * request fails.
	 */
	private void loadMoreTask(){
		currentPage++;
		initData(currentPage, currentTime);
	}

	/**
	 * The list index is the row position minus one. Example: position 3 reads informations[2].
	 * Type 1 opens BaikeWebViewActivity and type 2 opens ResourceH5WebViewActivity; both get the
	 * item id as "resource_id" and a "type" extra of 1. Any other type does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent =new Intent();
		// position 0 is the search header view
		if (informations!=null&&informations.size()>0&&position>0) {
			Information information=informations.get(position-1);
			if (information!=null) {
				if (information.getType()==1) {
					intent.setClass(this, BaikeWebViewActivity.class);
					intent.putExtra("resource_id", information.getId());
					intent.putExtra("type", 1);
					startActivity(intent);
				}else if (information.getType()==2) {
					intent.setClass(this, ResourceH5WebViewActivity.class);
					intent.putExtra("resource_id", information.getId());
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Image loading is paused while the activity is in the background and resumed in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
	}
}
