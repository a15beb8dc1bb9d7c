/*
 * Shows a paged grid of course items fetched from a remote list service, with pull-down refresh
 * and pull-up loading. On creation it first fills the grid from the cached JSON of the last first
 * page, then requests page 1. Each successful response updates the total-page and row counts and
 * either replaces the grid (page 1) or appends to it (later pages). The fields currentPage,
 * pageCount and currentTime are shared between the refresh, load-more and response callbacks:
 * load-more advances currentPage before requesting, and the guard in initData or the failure
 * handler steps it back. Tapping an item hands it and the user id to LearnIntentUtils.
 */
package com.brivovo.learningapp.index.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.brivovo.learningapp.activity.SearchActivity;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.index.adapter.BoutiqueLearnAdapter;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.view.CustomGridView;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 优品汇集
 */
@SuppressLint("InflateParams") 
public class BoutiqueLearnActivity extends Activity implements OnClickListener,OnHeaderRefreshListener,OnFooterLoadListener,OnItemClickListener{
	private ImageLoader imageLoader;
	private GlobalApplication application;
	
	private AbHttpUtil mAbHttpUtil = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	private ImageView inforBack;
	
	private TextView learnTotalNumView;
	
	private CustomGridView boutiqueLearnView;
	
	private BoutiqueLearnAdapter learnAdapter;
	private List<Learn> boutiqueLearnList;

	/**
	 * 1-based number of the last page requested; load-more increments it before the request is
	 * sent.
	 */
	private int currentPage = 1;
	/**
	 * Total pages reported by the last successful response. It stays 0 until one arrives, so any
	 * load-more before then is refused by the guard in initData.
	 */
	private int pageCount = 0;
	/**
	 * Timestamp sent with every page request. It is set at creation and renewed only by a refresh,
	 * so pages 2, 3 and on are requested against the same moment as their page 1.
	 */
	private String currentTime =  AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	
	private ACache mCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_a_boutique_learn);
		
		mCache = ACache.get(this);
		
		initConfig();
		initView();
		initLocalData();
		initData(1, currentTime);
	}
	
	/**
	 * Configures the shared ImageLoader singleton. Images are cached on disk under the app's own
	 * cache directory with MD5 file names, up to three loader threads serve the newest request
	 * first, and downloads use a 5 s connect and 30 s read timeout.
	 */
	private void initConfig(){
		imageLoader = ImageLoader.getInstance();
		
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				BoutiqueLearnActivity.this, Constant.IMAGELOADER_IMAGE_CACHE_PATH);
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				BoutiqueLearnActivity.this);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(1024 * 1024);
		config.diskCacheSize(10 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(100);
		config.diskCache(new UnlimitedDiskCache(cacheDir));
		config.threadPoolSize(3);
		config.imageDownloader(new BaseImageDownloader(BoutiqueLearnActivity.this,
				5 * 1000, 30 * 1000));
		
		ImageLoader.getInstance().init(config.build());
		
		if(application == null){
			application = (GlobalApplication)getApplication();
		}
	}
	
	private void initView(){
		inforBack = (ImageView) findViewById(R.id.goback);
		
		TextView titleTextView = (TextView) findViewById(R.id.top_center_txt);
		titleTextView.setText(getResources().getString(R.string.index_boutique_learn));
		
		TextView nextTextView = (TextView)findViewById(R.id.next);
		nextTextView.setText("");
		Drawable searchClassDrawable = getResources().getDrawable(R.drawable.search_classify);
		nextTextView.setCompoundDrawablesWithIntrinsicBounds(searchClassDrawable, null, null, null);
		nextTextView.setOnClickListener(this);
		
		learnTotalNumView = (TextView) findViewById(R.id.boutiqueLearn_rowCount);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.information_index_refresh);
		boutiqueLearnView = (CustomGridView) findViewById(R.id.boutiqueLearn_index_list);
		boutiqueLearnView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		boutiqueLearnView.setOnItemClickListener(this);

		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		
		inforBack.setOnClickListener(this);
	}
	
	/**
	 * With page 1 the given list becomes the backing list and a new adapter is bound; any later
	 * page is appended to that list and the adapter is notified. A page above 1 therefore relies
	 * on an earlier page-1 call having created both the list and the adapter.
	 */
	@SuppressWarnings("unchecked")
	private void initAdapter(int pageCount,List<Learn> infor){
		if(pageCount == 1){
			// This list object is shared with the adapter and with onItemClick, so grid positions
			// index it directly.
			boutiqueLearnList = infor;
			if(boutiqueLearnList == null){
				boutiqueLearnList = new ArrayList<Learn>();
			}
			learnAdapter = new BoutiqueLearnAdapter(BoutiqueLearnActivity.this, 
					boutiqueLearnList, R.layout.activity_index_a_boutique_leran_list_item, new int[] {
					        R.id.activity_index_a_topic_detail_list_item_play_img,
							R.id.activity_index_a_topic_detail_list_item_play_title,
							R.id.activity_index_a_topic_detail_list_item_play_playcount,
							R.id.activity_index_a_topic_detail_list_item_resourceType,
							R.id.activity_index_a_topic_detail_list_item_linear,
							R.id.activity_topic_learn_price_num_txt });
			
			boutiqueLearnView.setAdapter(learnAdapter);
		}else{
			boutiqueLearnList.addAll(infor);
			learnAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A blank response removes the cached entry instead of storing it; otherwise the raw JSON text
	 * is stored as given.
	 */
	private void saveBoutiqueLearn(String stringContent){
		if(mCache!=null){
			if(StringHelper.toTrim(stringContent).equals("")){
				mCache.remove("boutiqueLearnMoreIndexKey");
			}else{
				mCache.put("boutiqueLearnMoreIndexKey", stringContent);
			}
		}
	}
	
	private void initLocalData(){
		List<Learn> boutiqueLearnList = getBoutiqueLearnList();
		if(boutiqueLearnList!=null&&boutiqueLearnList.size()>0){
			initAdapter(1, boutiqueLearnList);
		}
	}
	
	/**
	 * Returns null when there is no cache, no stored text, or the text does not parse to a bean;
	 * the caller treats null and an empty list alike.
	 */
	private List<Learn> getBoutiqueLearnList(){
		if(mCache!=null){
			String asObject = mCache.getAsString("boutiqueLearnMoreIndexKey");
			
			if(StringHelper.toTrim(asObject).equals("")){
				return null;
			}else{
				RelateLearnBean relateLearnBean = GsonUtils.fromJson(asObject, RelateLearnBean.class);
				if(relateLearnBean!=null){
					return relateLearnBean.getLearnList();
				}else{
					return null;
				}
			}
		}else{
			return null;
		}
	}

	private void initData(final int pageCount, String currentTime){
		// Here pageCount is the requested page, while this.pageCount is the server's total.
		// Example: with 3 pages, a fourth pull-up makes currentPage 4; since 4 > 3 it is reset to
		// 3, a "no more" toast is shown and the footer spinner is stopped without sending a
		// request.
		if (currentPage > this.pageCount && currentPage != 1){
			currentPage--;
			AbToastUtil.showToast(BoutiqueLearnActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		
		mAbHttpUtil = AbHttpUtil.getInstance(BoutiqueLearnActivity.this);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow",pageCount+"");
		params.put("time",currentTime);

		mAbHttpUtil.get("https://api.example:10060/V2/knowledge/knowledge_getBoutiqueLearnList", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The content is parsed only when OnSucessParamTool.onSucessResult returns true;
				// otherwise nothing below runs.
				if(OnSucessParamTool.onSucessResult(BoutiqueLearnActivity.this,content)){

					RelateLearnBean relateLearnBean = GsonUtils.fromJson(content, RelateLearnBean.class);
					if(relateLearnBean!=null){
						List<Learn> boutiqueLearnList = relateLearnBean.getLearnList();
						BoutiqueLearnActivity.this.pageCount = relateLearnBean.getPageCount();
						int rowCount = relateLearnBean.getRowCount();
						
						learnTotalNumView.setText("共"+rowCount+"门相关课程");
						// An empty or missing list leaves the grid as it was, even on a refresh.
						if(boutiqueLearnList!=null&&boutiqueLearnList.size()>0){
							initAdapter(pageCount, boutiqueLearnList);
						}
					}
					
					// Only the first page is cached, as raw text, so initLocalData can show it on
					// the next start.
					if(pageCount==1){
						saveBoutiqueLearn(content);
					}
				}
			}


			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(BoutiqueLearnActivity.this, error.getMessage());
				// A failed load-more steps currentPage back so the same page is requested again.
				if(pageCount!=1&&currentPage==pageCount){
					currentPage = pageCount - 1;
				}
				// Both spinners are stopped whatever the page number.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFinish() {
				// Stops only the spinner that matches the page requested: the header for a refresh
				// or the initial load, the footer for a load-more.
				if(pageCount==1){
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}else{
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.goback: 
				finish();
			break;
		
		case R.id.next:
				intent.setClass(BoutiqueLearnActivity.this, SearchActivity.class);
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
	 * 刷新任务
	 */
	private void refreshTask(){
		// Resetting to page 1 and taking a fresh timestamp starts a new snapshot, which later
		// load-more requests reuse.
		currentPage=1;
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initData(currentPage, currentTime);
	}
	
	/**
	 * 上拉加载任务
	 */
	private void loadMoreTask(){
		// The increment happens before the request. The guard in initData or the failure handler
		// moves it back when the page is beyond the total or fails to load.
		currentPage++;
		initData(currentPage, currentTime);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			 int postion, long id) {
		User userBean = application.getUserBean();
		// When no user is signed in, the user id is an empty string rather than null.
		String user_id = "";
		if(userBean!=null){
			user_id=userBean.getId();
		}
		// The position indexes the list the adapter was built on; initAdapter keeps the same list
		// object across appends.
		Learn learnBean = boutiqueLearnList.get(postion);
		
		if(learnBean!=null){
			LearnIntentUtils learnIntentUtils = LearnIntentUtils.getInstance(this);
			learnIntentUtils.IsFreeToLearnIntent(learnBean, user_id);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Image loading is paused while the screen is not in the foreground and resumed in
		// onResume.
		imageLoader.pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
	}
}
