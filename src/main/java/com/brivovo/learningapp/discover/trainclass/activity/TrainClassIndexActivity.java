/*
 * Full-screen list of training classes, paged through AbHttpUtil GET requests. onCreate reads the
 * user, registers with OtherActivityManager, configures ImageLoader and binds the views. It then
 * shows any list cached in ACache under "trainclassList" before requesting page 1 with a
 * timestamp. Each successful response passes its rows to initClassAdapter, which replaces them on
 * page 1 and appends them otherwise, and is then written back to the cache. Pull-down takes a
 * fresh timestamp and page 1; pull-up raises the page and resends the same timestamp. Image
 * loading pauses while the list scrolls and while the activity is paused.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClass;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.view.CustomListView;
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
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 培训班列表 */
public class TrainClassIndexActivity extends Activity implements OnFooterLoadListener, OnHeaderRefreshListener,
		OnClickListener , OnItemClickListener{

	/** 其它公用信息 */
	private TextView loadingView;
    // 下拉控件
 	private AbPullToRefreshView mAbPullToRefreshView = null;
 	/**
 	 * Paused in onPause and resumed in onResume.
 	 */
 	private ImageLoader imageLoader;
	/** 启动上一个界面返回按钮 */
	private ImageView baikeBack;
	/** 自定义培训班列表 */
	private CustomListView customListView;
	/** 列表适配器 */
	private TrainClassIndexAdapter classIndexAdapter;
	/** 异步网络处理类 */
	private AbHttpUtil mAbHttpUtil;
	/** 当前页,总页数 */
	private int currentPage = 1, pageCount = 0;
	/** 培训班列表 */
	private List<TrainClassBean> classBeans;
	/** 缓存类 */
	private ACache mCache;
	
	/**
	 * Taken when the activity is constructed and renewed only by refreshTask, so load-more
	 * requests send the timestamp of the last refresh.
	 */
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	
	/** 刷新还是加载 */
	private boolean isLoadMore = false;
	/**
	 * When it is null, requests go out without a user_id parameter.
	 */
	private User userInfo;
	private GlobalApplication appliaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainclass_index);
		appliaction = (GlobalApplication) getApplication();
		if (appliaction != null) {
			userInfo = appliaction.getUserBean();
		}
		// 将当前界面添加到OtherActivityManager里面，便于销毁
		OtherActivityManager.addActivity(this);
		// The cached list is shown first so rows appear at once; a page-1 response later replaces
		// them through initClassAdapter.
		mCache = ACache.get(this);
		
		initImageLoaderConfig();
		
		initView();
		initLocalTrainClassList();
		initData(currentPage,currentTime);
	}

	/**
	 * 集合所有控件
	 */
	private void initView() {
		baikeBack = (ImageView) findViewById(R.id.trainclass_goback);
		loadingView = (TextView) findViewById(R.id.trainclass_list_loading);
		// Stays hidden until onStart shows the loading text or an empty result shows the empty
		// text.
		loadingView.setVisibility(View.GONE);
		// 培训班列表
		customListView = (CustomListView) findViewById(R.id.trainclass_index_list);
		customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		customListView.setOnItemClickListener(this);
		customListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Touch scrolling and flinging both pause ImageLoader's queued loads; they resume
				// once scrolling stops.
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
						ImageLoader.getInstance().resume();
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 开始滚动
						ImageLoader.getInstance().pause();
						break;
					case OnScrollListener.SCROLL_STATE_FLING: // 正在飞速滚动
						ImageLoader.getInstance().pause();
						break;
				}
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		baikeBack.setOnClickListener(this);
	}

	/**
	 * 初始化培训班列表
	 */
	private void initData(int pageNow,String currentTime) {
		
		// Same rollback as loadMoreTask's increment. With pageCount 2, pulling up on page 2 makes
		// it 3, then back to 2 with a toast, and no request is sent.
		if(currentPage > pageCount && currentPage != 1){
			currentPage--;
			AbToastUtil.showToast(TrainClassIndexActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		// 其它公共信息获取
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 10000 ms, a 10-second request timeout.
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", "" + pageNow);
		params.put("currentTime", currentTime);
		if (userInfo != null) {
			params.put("user_id",userInfo.getId());
		}
		mAbHttpUtil.get("https://www.training-service.example:10060/V2/gansuTrainApiV2/trainclass/trainclassList", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						loadingView.setVisibility(View.GONE);
						// A response that OnSucessParamTool rejects leaves the list, page count
						// and cache untouched.
						if (OnSucessParamTool.onSucessResult(TrainClassIndexActivity.this,content)) {
							ResultTrainClass resultInfo = GsonUtils.fromJson(content,ResultTrainClass.class);
							
							if (resultInfo != null) {
								// A null or empty list still reaches initClassAdapter and updates
								// pageCount. On page 1 this replaces the cached rows with an empty
								// adapter while the empty-state text shows.
								List<TrainClassBean> list = resultInfo.getTrainClassList();
								if (null != list && list.size() > 0) {
									loadingView.setVisibility(View.GONE);
								} else {
									loadingView.setText("暂无相关培训班");
									loadingView.setVisibility(View.VISIBLE);
								}
								// 最大页数
								pageCount = resultInfo.getPageCount();
								// 显示培训班列表
								initClassAdapter(pageNow, list);
							}
							
							// 保存培训班列表
							saveLocalTrainclass(resultInfo);
						}
					}

					/**
					 * 完成后调用
					 */
					@Override
					public void onFinish() {
						// pageNow is captured per request, so only the control that started this
						// request is finished.
						if (pageNow == 1) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} else {
							mAbPullToRefreshView.onFooterLoadFinish();
						}

					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// Only a load-more failure lowers the page, undoing loadMoreTask's
						// increment.
						if (isLoadMore) {
							--currentPage;
							isLoadMore = false;
						}
						loadingView.setVisibility(View.GONE);
						AbToastUtil.showToast(TrainClassIndexActivity.this, error.getMessage());
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onStart() {
						// Runs when the request starts; onSuccess or onFailure hides it again.
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setText("正在努力加载中，请稍后");
					}
				});
	}
	
	/**
	 * 保存培训班课程列表
	 */
	private void saveLocalTrainclass(ResultTrainClass resultTrainClass){
		// A result with a non-null list, even an empty one, is stored as JSON; a null result or
		// null list removes the entry. Every page saved overwrites the same key.
		if(mCache != null ){
			if(resultTrainClass != null){
				if(resultTrainClass.getTrainClassList() != null){
					mCache.put("trainclassList", GsonUtils.toJson(resultTrainClass));
				}else{
					mCache.remove("trainclassList");
				}
			}else{
				mCache.remove("trainclassList");
			}
		}
	}

	/**
	 * 初始化本地缓存的培训班列表
	 */
	private void initLocalTrainClassList() {
		if (mCache != null) {
			// 缓存的培训班列表
			String trainclass = mCache.getAsString("trainclassList");
			// toTrim lets a missing or blank cache entry be treated as no data.
			if (!StringHelper.toTrim(trainclass).equals("")) {
				// 课程列表
				ResultTrainClass resultInfoTrainClass = GsonUtils.fromJson(trainclass,ResultTrainClass.class);
				if (resultInfoTrainClass != null) {
					List<TrainClassBean> trainClassList = resultInfoTrainClass.getTrainClassList();

					if (null != trainClassList && trainClassList.size() > 0) {
						// Passed as page 1 so it installs the adapter that later responses replace
						// or extend.
						initClassAdapter(1, trainClassList);
					}
				}
			}
		}
	}
	
	/**
	 * ImageLoader的加载初始化
	 */
	public void initImageLoaderConfig() {
		// Configures the process-wide ImageLoader singleton with this activity as context.
		imageLoader = ImageLoader.getInstance();
		// 图片文件缓存目录
		File headFile = StorageUtils.getOwnCacheDirectory(this, Constant.IMAGELOADER_IMAGE_CACHE_PATH);
		ImageLoaderConfiguration.Builder build = new ImageLoaderConfiguration.Builder(this);
		build.threadPriority(Thread.NORM_PRIORITY - 2);
		build.denyCacheImageMultipleSizesInMemory();
		build.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		build.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)); // 这个是用来设置内存缓存的
		build.memoryCacheSize(1 * 1024 * 1024);
		build.diskCacheSize(10 * 1024 * 1024);
		build.tasksProcessingOrder(QueueProcessingType.LIFO);
		build.diskCacheFileCount(100);
		build.diskCache(new UnlimitedDiskCache(headFile));// 自定义缓存路径
		build.threadPoolSize(3);
		build.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000));
		ImageLoader.getInstance().init(build.build());
	}

	/**
	 * 实例化培训班列表adapter
	 *
	 * @param classIndexInfos
	 *
	 */
	private void initClassAdapter(int pageNow, List<TrainClassBean> classIndexInfos) {
		// Page 1 installs a new adapter over the list, or over an empty list if it is null. Later
		// pages append non-null lists to that same list and notify, so page 1 must have run first.
		if (pageNow == 1) {
			classBeans = classIndexInfos;
			if (classBeans == null) {
				classBeans = new ArrayList<TrainClassBean>();
			}

			classIndexAdapter = new TrainClassIndexAdapter(this, classBeans, R.layout.trainclass_index_item,
					new int[] { R.id.trainclass_title,
							R.id.trainclass_status, R.id.trainclass_starttime, R.id.trainclass_index_top_relayout, R.id.trainclass_startadress, R.id.trainclass_code});
			customListView.setAdapter(classIndexAdapter);
		} else {
			if (classIndexInfos != null) {
				classBeans.addAll(classIndexInfos);
			}
			classIndexAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the activity.
		if (v.getId() == R.id.trainclass_goback) {
			TrainClassIndexActivity.this.finish();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * 加载并显示内容
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	/**
	 * 下拉刷新
	 */
	private void refreshTask() {
		currentPage = 1;
		// A new timestamp goes out with page 1, and the load-more requests that follow reuse it.
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initData(currentPage,currentTime);
	}

	/**
	 * 加载并显示内容
	 */
	private void loadMoreTask() {
		// The page is raised before the request; initData or onFailure roll it back.
		isLoadMore = true;
		currentPage += 1;
		initData(currentPage,currentTime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops queued image work while the activity is not in front; onResume restarts it.
		imageLoader.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this,TrainClassTypeActivity.class);
		// position indexes classBeans, the list behind the current adapter. Rows whose trimmed
		// status is "4" do nothing when tapped, and the extras are passed trimmed.
		if (classBeans != null && classBeans.size() > 0) {
			TrainClassBean trainClass = classBeans.get(position);
			if (trainClass != null && !StringHelper.toTrim(trainClass.getTrain_status()).equals("4")) {
				intent.putExtra("trainclass_id", StringHelper.toTrim(trainClass.getId()));
				intent.putExtra("trainClass_status", StringHelper.toTrim(trainClass.getTrain_status()));
				intent.putExtra("trainClassUserId", StringHelper.toTrim(trainClass.getClass_user_id_()));
				startActivity(intent);
			}
		}
	}
}
