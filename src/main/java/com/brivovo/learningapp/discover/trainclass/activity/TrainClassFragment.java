/*
 * Shows one tab's paged list of training classes and reloads it on pull-down, on an RxBus event or
 * when the view is rebuilt. onCreateView reads the tab type and current user, wires the views,
 * configures the shared ImageLoader and requests page 1. HttpsUtils reports back through doStart,
 * doSuccess or doFailure, and doFinish. doSuccess passes each page's rows to initClassAdapter,
 * which replaces the list on page 1 and appends on later pages. currentPage is raised before a
 * load-more request and lowered again when there is no further page or the request fails.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClass;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassWholeBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.ACache;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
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

import com.lzy.okgo.model.HttpParams;

/**  
* 类说明  tab下面的内容界面
*/
@SuppressLint("ValidFragment")
public class TrainClassFragment extends Fragment implements OnItemClickListener, OnHeaderRefreshListener, OnFooterLoadListener,
		IBaseHttpService {

	/** 下拉控件 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/** 列表 */
	private ListView listView;
	/** 列表适配器 */
	private TrainClassIndexAdapter classIndexAdapter;
	/** 缓存类 */
	private ACache mCache;
	/** 获取信息loading */
	private TextView loadView;
	/** 上下文 */
	private Context mContext;
	/** 异步网络处理类 */
	private AbHttpUtil mAbHttpUtil;
	/** 培训班列表 */
	private List<TrainClassBean> trainClassBean;
	/** 当前页,总页数 */
	private int currentPage = 1, pageCount = 0;
	/** 加载更多 */
	private boolean isLoadMore = false;
	
	/**
	 * Shown in doStart and dismissed in doFinish and doFailure, so it covers each request in
	 * flight.
	 */
	private CustomDialog dialog;
	
	/** 图片加载类 */
	private ImageLoader imageLoader;
	
	/**
	 * Sent as the "type" request parameter and restored from the arguments bundle in onCreateView.
	 */
	private int tabType;
	
	/**
	 * Read once in onCreateView; when it is null, requests go out without a user_id parameter.
	 */
	private User currentUser;
	private GlobalApplication appliaction;
	
	/**
	 * The context must be an Activity, because onCreateView casts it to reach the application.
	 * type is sent as the "type" parameter of every list request, and is kept in the arguments too.
	 */
	public TrainClassFragment(Context context, int type) {
		this.mContext = context;
		this.tabType = type;
		// Keeping the type in the arguments lets onCreateView recover it when the system recreates
		// the fragment through the no-argument constructor.
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		setArguments(arguments);
	}

	/**
	 * The system builds a restored fragment through this constructor; onCreateView takes its
	 * context and type then.
	 */
	public TrainClassFragment() {
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.activity_trainclass_tab_fragment, null);
		// Replaces any constructor context with the host activity, so a restored instance has a
		// context too.
		mContext = getActivity();
		tabType = getArguments().getInt("type");
		// The cast depends on mContext being an Activity, which getActivity guarantees here.
		appliaction = (GlobalApplication) ((Activity)mContext).getApplication();
	 	mCache = ACache.get(mContext);
	 	// 获取用户信息
	 	if (appliaction != null) {
	 		currentUser =  appliaction.getUserBean();
	 	}
	 	// A rebuilt view always starts again from the first page, whatever page was reached
	 	// before.
	 	currentPage = 1;
		initView(convertView);
		initData(currentPage);
		return convertView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in initView, so each created view is registered for exactly
		// its own lifetime.
		RxBus.get().unRegister(this);
		super.onDestroyView();
	}

	private void initView(View convertView) {
		// Registration is what lets rxBusEvent receive events.
		RxBus.get().register(this);
		
		dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
		
		listView = (ListView) convertView.findViewById(R.id.trainclass_index_list);
		loadView = (TextView) convertView.findViewById(R.id.trainclass_list_loading);
		listView.setOnItemClickListener(this);
		// 下拉刷新
		mAbPullToRefreshView = (AbPullToRefreshView) convertView.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Runs each time the view is created and configures the process-wide ImageLoader
		// singleton.
		initImageLoaderConfig();
	}

	/**
	 * Reloads the list from page 1, so initClassAdapter replaces the rows shown.
	 */
	@Subscribe(code = 20005)
	public void rxBusEvent(Entity ent){
		// A null event is ignored; any other event with this code reloads page 1.
		if (null != ent) {
			refreshTask();
		}
	}
	
	private void loadLocalData(){
		if(mCache != null){
			String resultTrainClassString = mCache.getAsString("trainclassList" + this.tabType);
			if(!StringUtils.isEmpty(resultTrainClassString)){
				ResultTrainClass resultTrainClass = GsonUtils.fromJson(resultTrainClassString, ResultTrainClass.class);
				if(resultTrainClass != null){
					List<TrainClassBean> trainclassList = resultTrainClass.getTrainClassList();
					if(trainclassList != null && trainclassList.size() > 0){
						// 显示培训班列表
						initClassAdapter(1, trainclassList);
					}
				}
			}
		}
	}
	
	private void saveLocalData(String data, int pageNow) {
		if(mCache != null){
			if (StringUtils.isEmpty(data) || pageNow != 1) {
				mCache.remove("trainclassList" + this.tabType);
			} else {
				mCache.put("trainclassList" + this.tabType, data);
			}
		}
	}
	
	/**
	 * 实例化培训班列表adapter
	 * @param trainClassBeans
	 */
	protected void initClassAdapter(int pageNow, List<TrainClassBean> trainClassBeans) {
		// Page 1 installs a new adapter over the given list, or over an empty list if it is null;
		// later pages append to that same list and notify. For example, page 1 with 10 rows
		// followed by page 2 with 10 rows leaves 20 rows.
		if (pageNow == 1) {
			trainClassBean = trainClassBeans;
			if (trainClassBean == null) {
				trainClassBean = new ArrayList<TrainClassBean>();
			}
			classIndexAdapter = new TrainClassIndexAdapter(mContext, trainClassBean,
					R.layout.trainclass_index_item, new int[] { R.id.trainclass_title,
							R.id.trainclass_status, R.id.trainclass_starttime, R.id.trainclass_index_top_relayout, R.id.trainclass_startadress, R.id.trainclass_code});
			listView.setAdapter(classIndexAdapter);
		} else {
			// Needs an earlier page-1 call to have set trainClassBean and classIndexAdapter;
			// doSuccess only calls this with a non-empty list.
			trainClassBean.addAll(trainClassBeans);
			classIndexAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化培训班列表
	 */
	public void initData(int pageNow) {
		// loadMoreTask has already raised currentPage, so overshooting the last known page rolls
		// it back without a request. With pageCount 3, pulling up on page 3 makes it 4, then back
		// to 3 with a toast. Page 1 always passes, even while pageCount is still 0.
		if(currentPage > pageCount && currentPage != 1){
			currentPage--;
			AbToastUtil.showToast(mContext, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		
		
		HttpParams params = new HttpParams();
		// The page number goes out as a string; the guard above checks the field currentPage,
		// which every caller passes here.
		params.put("pageNow",pageNow+"");
		params.put("type",this.tabType);
		if (currentUser != null) {
			params.put("user_id",currentUser.getId());
		}
		
		HttpsUtils httpUtils = new HttpsUtils(getActivity(), "https://www.training-service.example:10090/gansuTrainApiV2/trainclass/trainclassList",params);
		// Results come back asynchronously to this fragment's doStart, doSuccess, doFailure and
		// doFinish.
		httpUtils.setiBaseHttpService(this);
		httpUtils.post();
	}

	/**
	 * 下拉刷新
	 */
	private void refreshTask() {
		// Clearing the flag keeps doFailure from lowering the page after a failed refresh.
		isLoadMore = false;
		currentPage = 1;
		initData(currentPage);
	}

	/**
	 * 加载更多
	 */
	private void loadMoreTask() {
		// The page is raised before the request; initData or doFailure roll it back when needed.
		isLoadMore = true;
		currentPage += 1;
		initData(currentPage);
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
	 * ImageLoader的加载初始化
	 */
	public void initImageLoaderConfig() {
		imageLoader = ImageLoader.getInstance();
		// 图片文件缓存目录
		File headFile = StorageUtils.getOwnCacheDirectory(mContext, Constant.IMAGELOADER_IMAGE_CACHE_PATH);
		ImageLoaderConfiguration.Builder build = new ImageLoaderConfiguration.Builder(mContext);
		build.threadPriority(Thread.NORM_PRIORITY - 2);
		build.denyCacheImageMultipleSizesInMemory();
		build.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		build.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)); // 这个是用来设置内存缓存的
		build.memoryCacheSize(1 * 1024 * 1024);
		build.diskCacheSize(10 * 1024 * 1024);
		// LIFO runs the most recently queued image first.
		build.tasksProcessingOrder(QueueProcessingType.LIFO);
		build.diskCacheFileCount(100);
		build.diskCache(new UnlimitedDiskCache(headFile));// 自定义缓存路径
		build.threadPoolSize(3);
		// 5-second connect timeout and 30-second read timeout for image downloads.
		build.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000));
		ImageLoader.getInstance().init(build.build());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext,TrainClassTypeActivity.class);
		// position indexes trainClassBean directly, the list the adapter was built on. Rows whose
		// trimmed status is "4" do nothing when tapped.
		if (trainClassBean != null && trainClassBean.size() > 0) {
			TrainClassBean trainClass = trainClassBean.get(position);
			if (trainClass != null && !StringHelper.toTrim(trainClass.getTrain_status()).equals("4")) {
				intent.putExtra("trainclass_id", StringHelper.toTrim(trainClass.getId()));
				intent.putExtra("trainClass_status", StringHelper.toTrim(trainClass.getTrain_status()));
				intent.putExtra("trainClassUserId", StringHelper.toTrim(trainClass.getClass_user_id_()));
				startActivity(intent);
			}
		}
	}

	@Override
	public void doStart() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void doSuccess(int statusCode, Object response) {
		// Re-serializes the callback object to JSON and then parses it as TrainClassWholeBean,
		// passing a date pattern to GsonUtils.
		String str = GsonUtils.toJson(response,"yyyy-mm-dd");
		TrainClassWholeBean resultInfo = GsonUtils.fromJson(str,TrainClassWholeBean.class);
		// An unparseable response leaves the list as it was.
		if (null == resultInfo) {
			return;
		} else if(resultInfo != null && resultInfo.getData() == null){
			loadView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadView.setText("暂无数据");
			AbToastUtil.showToast(mContext,resultInfo.getError());
			
			return;
		}
		// pageCount is updated only from a non-empty page, and it feeds the next guard in
		// initData.
		if (resultInfo.getData().getTrainClassList() != null &&resultInfo.getData().getTrainClassList().size() > 0) {
			loadView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// 初始化总页数
			pageCount = resultInfo.getData().getPages();
			// 显示培训班列表
			initClassAdapter(currentPage, resultInfo.getData().getTrainClassList());
		} else {
			// An empty later page keeps the rows already shown; an empty first page switches to
			// the empty-state text.
			if (currentPage != 1) {
				loadView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				loadView.setVisibility(View.VISIBLE);
				loadView.setText("暂无数据");
			}
		}
	}

	@Override
	public void doFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Both finish calls run because this callback does not know whether a header refresh or a
		// footer load started the request.
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void doFailure(int statusCode, Throwable throwable) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Only a failed load-more undoes its page increment; for example, failing on page 4
		// returns currentPage to 3.
		if (isLoadMore) {
			--currentPage;
			isLoadMore = false;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		// The throwable's message is shown to the user as a toast.
		AbToastUtil.showToast(mContext, throwable.getMessage());
	}
}
