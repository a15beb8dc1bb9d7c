/*
 * Shows the teachers of one training class. initConfig reads "trainClassId" from the intent and
 * the user from GlobalApplication, and initImageLoaderConfig sets up the shared ImageLoader before
 * any row needs an image. initData then posts the class id. A non-empty reply fills the list
 * through initAdapter, while an empty or missing data list shows "暂无数据" in loadView.
 * Pull-to-refresh and load-more are both turned off in initView. Image loading is paused and
 * resumed with the activity's onPause and onResume.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainTeacherAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTeacherbean;
import com.brivovo.learningapp.discover.trainclass.bean.Teacher;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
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
 * 培训班--讲师列表
 * 
 */
public class TrainTeacherActivity extends Activity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener {
	private ImageView infoBack;
	private TextView loadView,nextTextView;
	private CustomListView customListView;
	/** 下拉刷新控件 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private List<Teacher> teacherList;
	private User user;
	private GlobalApplication application;
	private String trainClassId;
	private int currentPage = 1;
	/** 总页数 */
	private int pageCount = 0;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss once, when the activity object is constructed, and then
	 * passed to the first initData call.
	 */
	private String currentTime=AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	
	private TrainTeacherAdapter trainTeacherAdapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclass_teacher);
		// initConfig must run before initData, which sends trainClassId, and the ImageLoader must
		// be set up before the adapter's rows load pictures.
		initConfig();
		initImageLoaderConfig();
		initView();
		initData(1, currentTime);
	}
	
	/**
	 * 内部配置
	 */
	private void initConfig(){
		// The "trainClassId" extra is passed through StringHelper.toTrim before it is stored.
		trainClassId = StringHelper.toTrim(this.getIntent().getStringExtra("trainClassId"));
		// On the first call application is null, so it is looked up; both branches then read the
		// current user from it.
		if(application == null){
			this.application = (GlobalApplication)getApplication();
			this.user = application.getUserBean();
		}else{
			this.user = application.getUserBean();
		}
	}
	/**
	 * 图片加载内部配置
	 */
	public void initImageLoaderConfig() { 
		// Disk-cached images go into the app's own cache directory under
		// Constant.IMAGELOADER_IMAGE_CACHE_PATH.
		File dir = StorageUtils.getOwnCacheDirectory(this,Constant.IMAGELOADER_IMAGE_CACHE_PATH);
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(Thread.NORM_PRIORITY - 2);//工作线程池包含的任务的优先级
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());//文件名生成器
		// 2*1024*1024 = 2,097,152 bytes for a memory cache that evicts by usage frequency.
		config.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024 ));
		config.memoryCacheSize(1 * 1024 * 1024);
		config.diskCacheSize(10 * 1024 * 1024);//缓存到文件的最大空间
		// LIFO makes the most recently requested images load first, such as rows just scrolled
		// into view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(100); //文件缓存的最大数量
		config.diskCache(new UnlimitedDiskCache(dir));//自定义缓存路径
		config.threadPoolSize(3);  //线程池 
		// 5*1000 ms connect timeout and 30*1000 ms read timeout for image downloads.
		BaseImageDownloader urlConnectionImageDownloader = new BaseImageDownloader(this, 5*1000, 30*1000);
		config.imageDownloader(urlConnectionImageDownloader);
		// init configures the process-wide ImageLoader singleton used by the adapter and by
		// onPause and onResume.
		ImageLoader.getInstance().init(config.build());
	}
	
	private void initView() {
		infoBack = (ImageView) findViewById(R.id.goback);
		infoBack.setOnClickListener(this);
		nextTextView = (TextView) findViewById(R.id.next);
		nextTextView.setVisibility(View.GONE);
		loadView = (TextView) findViewById(R.id.trainclass_list_loading);
		TextView titleTextView = (TextView) findViewById(R.id.top_center_txt);
		titleTextView.setText(getResources().getString(R.string.pxb_lsjs));
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_teacher_refresh);
		// Both gestures are disabled, so the finish calls in initData only reset the indicator
		// state.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setLoadMoreEnable(false);
		customListView = (CustomListView) findViewById(R.id.trainclass_teacher_list);
		customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		customListView.setOnItemClickListener(this);
	}
	/**
	 * 获取培训班讲师列表
	 */
	private void initData(final int pageNow, final String time) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		/*请求超时10秒*/
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		// Only the class id is sent; pageNow decides which refresh indicator onFinish resets.
		params.put("trainclassid", trainClassId);
		mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/trainclass/getCourseTeacherList",
				params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if(OnSucessParamTool.onSucessResult(TrainTeacherActivity.this,content)){
							ResultTeacherbean teacherbean = GsonUtils.fromJson(content, ResultTeacherbean.class);
							if(teacherbean!=null){
								if(teacherbean.getData()!=null){
									// An empty list hides nothing and shows the "暂无数据" text
									// instead of rows.
									if(teacherbean.getData().size() > 0){
										loadView.setVisibility(View.GONE);
										List<Teacher> teacherList= teacherbean.getData();
										// Always passed as page type 1, so each success builds a
										// new adapter instead of appending.
										initAdapter(1, teacherList);
									}else{
										loadView.setVisibility(View.VISIBLE);
										loadView.setText("暂无数据");
									}
								}else{
									loadView.setVisibility(View.VISIBLE);
									loadView.setText("暂无数据");
									// A reply with no data list also shows the server's error text
									// as a toast.
									AbToastUtil.showToast(TrainTeacherActivity.this, teacherbean.getError());
								}
							}	
						}	
					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						AbToastUtil.showToast(TrainTeacherActivity.this,error.getMessage());
						// Both indicators are reset on failure, whichever page was requested.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}
					@Override
					public void onStart() {
						
					}
					@Override
					public void onFinish() {
						// Page 1 belongs to the header refresh, and any other page to the footer
						// load.
						if(pageNow == 1){
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}else{
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}
		});
	}
	
	private void initAdapter(int pageType,List<Teacher> teacherList){
		if (pageType == 1) {
			this.teacherList = teacherList;
			// A null list becomes an empty one, so the adapter is never given null.
			if(this.teacherList == null){
				this.teacherList = new ArrayList<Teacher>();
			}
		
			// Seven view ids are passed for each row: image, name, major, type, brief, the more
			// link and the top line.
			trainTeacherAdapter = new TrainTeacherAdapter(TrainTeacherActivity.this, R.layout.activity_trainclass_teacher_item, this.teacherList,
					new int[]{R.id.trainclass_teacher_item_img,R.id.trainclass_teacher_item_username,R.id.trainclass_teacher_item_major,R.id.trainclass_teacher_item_type,R.id.trainclass_teacher_item_brief
							,R.id.trainclass_teacher_item_brief_more,R.id.trainclass_teacher_item_top_line});
			customListView.setAdapter(trainTeacherAdapter);
		} else {
			// The append branch keeps the existing adapter and only notifies it, so it needs an
			// earlier page-1 call to have built both.
			this.teacherList.addAll(teacherList);
			trainTeacherAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
	protected void onPause() {
		super.onPause();
		// Image loading stops while the activity is not in the foreground and resumes in onResume.
		ImageLoader.getInstance().pause();
	}

	protected void onResume() {
		super.onResume();
		ImageLoader.getInstance().resume();
	}
}
