/*
 * Shows a PDF or PPT courseware as one image per page inside a custom flipper, loading each page
 * with Universal Image Loader from the play URL plus "kng_<index>.jpg". onCreate must run initData
 * before initView and getImageView, because those read imageBean, pic_count and the flipper. The
 * flipper's zero-based current index is the source of truth: flings and seek-bar releases move it,
 * and doc_process and the seek bar are then set to the matching percent. A tap toggles the tool
 * bars, and the close and converter buttons switch orientation. Leaving from portrait saves a play
 * record, and reaching the last page reports the lesson finished.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.brivovo.learningapp.activity.resource.ResourceUtils;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.doc.DocImageBean;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.interfaces.FilpperCallback;
import com.brivovo.learningapp.interfaces.impl.AnimateFirstDisplayListener;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.MatrixImageView;
import com.brivovo.learningapp.view.doc.DocCustomViewFilpper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 此类说明：培训班内PDF、PPT课件显示类
 */
public class TrainDocImageActivity extends Activity implements FilpperCallback,
		View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, GestureDetector.OnGestureListener,MatrixImageView.OnMovingListener{

	/**
	 * Both thresholds are raw pixels and pixels per second taken from the MotionEvents, not dp.
	 */
	private static final int FlingMinDistance = 100;	//翻页拖拽的最小距离
	private static final int FlingMinVelocity = 200;	//翻页拖拽的最小速度

	private ImageView btnClose;		//关闭按钮

	private RelativeLayout buttomLayout;	//底部工具栏
	private RelativeLayout topLayout;	//顶部工具栏
	private DocCustomViewFilpper viewFilpper;	//自定义翻页控件

	private SeekBar seekBar;		//底部seekBar
	private TextView startTextView;	//底部显示当前进度
	private Button doc_converter;	//底部转屏控制按钮
	private RelativeLayout topSizeLayout;

	/**
	 * True while the top and bottom tool bars are shown; onSingleTapUp flips it and onFling clears
	 * it.
	 */
	private boolean toolFlag=false;	//点击空白地方显示工具栏标识 
	/**
	 * Percent from 0 to 100 that the seek bar is pinned to whenever is_hand is false.
	 */
	private int doc_process;	//课件当前播放进度以百分比显示
	private int seekWidth;	
	private AnimateFirstDisplayListener animateFirstDisplayListener;	//图片显示监听事件
	private DisplayImageOptions options;
	private ImageLoader imageLoader;	//开源图片框架，支持缓存图片
	private DisplayMetrics dm;
	private int mWidth;
	private ProgressBar docProgressBar;	//加载进度条

	/**
	 * Zero-based page to open at, read from the parameters; 0 starts at the first page.
	 */
	private long pic_num; 	//课件当前播放页面数
	private String doc_type_detail;	//课件类型，PDF、PPT
	private String lesson_id;		
	private int lesson_sort;
	public static List<Lesson> lessonList;		//课程表集合
	private String lesson_name;		//课程名
	private String learn_id;
	private int pic_count; 		//课件总页面数
	private String user_id;	
	DocImageBean imageBean;
	private GestureDetector gestureDetector;
	/**
	 * Set when the user grabs the seek bar; while it is false, onProgressChanged snaps the bar
	 * back to doc_process.
	 */
	private boolean is_hand = false;	//用户拖动标志

	RelativeLayout reLayout;
	private AbHttpUtil mAbHttpUtil = null;	//网络访问框架
	private GlobalApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.train_doc_pdf_ppt);	
		//获取用户数据和系统参数，必须等viewpager初始化之前赋值
		application = (GlobalApplication)getApplication();
		User user = application.getUserBean();
		if(null != user){
			this.user_id = user.getId();
		}
		
		initConfig();
		initData();
		initView();
		// Restores a saved page: with pic_num 4 and 10 pages the index becomes 4 and progress is
		// (4+1)/10*100 = 50, and any result below 1 is raised to 1.
		if(pic_num>0){
			//转屏时数据存在，更新界面
			is_hand = false;
			viewFilpper.setCurrentItemIndex(NumberHelper.stringToInt(pic_num+""));
			doc_process = (int) (((viewFilpper.getCurrentItemIndex()+1) /(float) pic_count) * 100);
			if(doc_process<=0){
				doc_process=1;
			}
			seekBar.setProgress(doc_process);
		}
		// Added after the index is set, so the first view loads the page the index points to.
		viewFilpper.addView(getImageView(),0);

	}

	public void initConfig() {
		// Re-initialises the shared ImageLoader singleton each time the viewer is created.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				TrainDocImageActivity.this);
		config.threadPriority(Thread.MIN_PRIORITY + 1);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(5 * 1024 * 1024); // 5 Mb
		// LIFO loads the most recently requested page first; the disk cache is capped at 5 MB and
		// 5 files.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(5);
		config.threadPoolSize(2);
		ImageLoader.getInstance().init(config.build());

		// Each load waits 1000 ms and keeps the image unscaled in RGB_565, which uses 2 bytes per
		// pixel.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.delayBeforeLoading(1000).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE).build();
		animateFirstDisplayListener = new AnimateFirstDisplayListener();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		// Usable seek-bar track width, used to place the page label: on a 1080 px screen at
		// density 3 this is 1080 - 300 = 780 px.
		seekWidth = mWidth
				- GlobalUtils.dipToPixel(getApplicationContext(), 100);
		mAbHttpUtil = AbHttpUtil.getInstance(TrainDocImageActivity.this);
		//设置超时时间
		mAbHttpUtil.setTimeout(10000);
		
		docProgressBar = new ProgressBar(this,null,android.R.attr.progressBarStyle);
		docProgressBar.setVisibility(View.GONE);
		
		// This activity is the listener, so onDown, onSingleTapUp and onFling below receive the
		// flipper's touches.
		gestureDetector = new GestureDetector(this);
		animateFirstDisplayListener.setProgressBar(docProgressBar);

	}
	
	//生成当前页的图片视图
	public View getImageView(){
		// Builds a fresh page view for the flipper's current index, so callers must set the index
		// first.
		View view = LayoutInflater.from(TrainDocImageActivity.this).inflate(
				R.layout.doc_image_item, null);
		MatrixImageView maatrixImageView = (MatrixImageView) view
		.findViewById(R.id.doc_maatrix_image_view);
		TextView loadingTextView = (TextView) view.findViewById(R.id.doc_image_loading_status);
		// The shared listener is pointed at the newest view's loading text, so it reports on the
		// latest page.
		animateFirstDisplayListener.setLoadingView(loadingTextView);
		maatrixImageView.setmGestureDetector(gestureDetector);
		maatrixImageView.setOnMovingListener(this);
		// Publishes the current index in the global Constant class.
		Constant.doc_index = viewFilpper.getCurrentItemIndex();
		// Page indexes are zero-based: index 3 loads the play URL followed by kng_3.jpg.
		FibrlinkImageLoaderUtils.getImageLoaderUtils(TrainDocImageActivity.this) 
		.loaderImageByImageLoader(imageBean.getImageUrl()+"kng_"+viewFilpper.getCurrentItemIndex()+".jpg",maatrixImageView,options);
		return view;
	}

	// 初始化界面信息
	public void initView() {
		startTextView = (TextView) findViewById(R.id.pdf_page_start_id);
		btnClose = (ImageView) findViewById(R.id.doc_close_btn);
		seekBar = (SeekBar) findViewById(R.id.doc_buttom_seekbar);
		doc_converter = (Button) findViewById(R.id.doc_converter_btn);
		// The converter button only rotates to landscape, so it is hidden when the screen is
		// already landscape.
		if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			doc_converter.setVisibility(View.GONE);
		}else{
			doc_converter.setVisibility(View.VISIBLE);
		}
		btnClose.setOnClickListener(this);
		doc_converter.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		buttomLayout = (RelativeLayout) findViewById(R.id.document_tool_bottom);
		topLayout = (RelativeLayout) findViewById(R.id.document_tool_top);
		viewFilpper = (DocCustomViewFilpper) findViewById(R.id.document_pdf_ppt);
		viewFilpper.setOnTouchListener(this);
		// 设置课件总页数
		TextView pageTextView = (TextView) findViewById(R.id.pdf_page_id);
		if (null!=pageTextView){
			pageTextView.setText(pic_count+"");
		}
		// The flipper gets the last valid zero-based index: with 10 pages the total is 9, and
		// onFling stops a forward fling at index 9.
		viewFilpper.setTotalItemCounts(imageBean.getImageCount()-1);
		// 设置监听事件
		viewFilpper.setCallback(TrainDocImageActivity.this);
	}

	/**
	 * 获取参数以及课程表信息
	 */
	@SuppressWarnings("unchecked")
	public void initData() {
		// Without the parameter bean, the page count stays 0, the URL is empty and pic_num is 0.
		DocParamBean docParamBean  = (DocParamBean) getIntent().getSerializableExtra("doc_param");
		String url = "";
		if (null!=docParamBean){
			pic_count=docParamBean.getPic_count();
			pic_num=docParamBean.getPic_num();
			url=docParamBean.getPlay_url();
			learn_id = docParamBean.getLearn_id();
			lesson_id = docParamBean.getLesson_id();
			lesson_name = docParamBean.getLesson_name();
			doc_type_detail=docParamBean.getDoc_type_detail();
			lesson_sort=docParamBean.getLesson_sort();
			// Stored in a static field, so it outlives this instance.
			lessonList=docParamBean.getList();
		}
		
		imageBean = new DocImageBean();
		imageBean.setImageCount(pic_count);
		imageBean.setImageUrl(url);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only touches on the flipper go through the gesture detector, and its result decides
		// whether the flipper keeps getting the rest of the touch.
		if(view == viewFilpper){
			return gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doc_close_btn:
			// Close first leaves landscape; only a close in portrait saves the play record and
			// finishes.
			if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				doc_converter.setVisibility(View.VISIBLE);
			}else{
				/*保存训记录Id和lesson_id*/
				ResourceUtils.getInstance(TrainDocImageActivity.this).saveDocPlayRecord(user_id, learn_id,lesson_id,lesson_name,doc_type_detail,pic_count);
				finish();//退出
			}
			break;
		case R.id.doc_converter_btn:
			if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				doc_converter.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void subjectChange(int index) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, back returns to portrait and skips super, so the activity stays open; in
		// portrait the record is saved and super handles back as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				//切换为竖屏
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				doc_converter.setVisibility(View.VISIBLE);
				return false;
			}else{
				/*保存训记录Id和lesson_id*/
				ResourceUtils.getInstance(TrainDocImageActivity.this).saveDocPlayRecord(user_id, learn_id,lesson_id,lesson_name,doc_type_detail,pic_count);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Reads the bar's own value and, unless the user is dragging, replaces it with doc_process
		// so that page changes drive the bar.
		progress = seekBar.getProgress();
		if (!is_hand)
		{
			progress = doc_process;
			seekBar.setProgress(progress);
		}
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
				GlobalUtils.dipToPixel(getApplicationContext(), 122),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Moves the label along the track, less 32 px at full progress: with seekWidth 780 and
		// progress 50 the margin is 390 - 16 = 374 px.
		int d1 = (seekWidth * progress) / 100 - (progress * 32) / 100;
		paramsText.leftMargin = d1;
		this.startTextView.setLayoutParams(paramsText);
		// Rounds up to a one-based page: 10 pages at 35% gives ceil(3.5) = 4, and 0% gives 0,
		// which is shown as page 1.
		int currdoc_page = (int) Math.ceil((double) pic_count * progress / 100.0);
		if (currdoc_page == 0) {
			this.startTextView.setText((currdoc_page + 1) + "");
		} else {
			this.startTextView.setText(currdoc_page + "");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// is_hand stays true after release until a fling resets it.
		is_hand = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int currdoc_page = 0;
		int noedoc_process = seekBar.getProgress();
		RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
				GlobalUtils.dipToPixel(getApplicationContext(), 122),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int d = (seekWidth * noedoc_process) / 100 - (noedoc_process * 32)
				/ 100;
		paramsText.leftMargin = d;
		// Uses the same rounding as onProgressChanged, then makes a non-zero page zero-based: 35%
		// of 10 pages shows 4 and switches to index 3, while 0% goes to index 0.
		currdoc_page = (int) Math.ceil((double) pic_count * noedoc_process / 100.0);
		if (currdoc_page == 0) {
			startTextView.setText((currdoc_page + 1) + "");
		} else {
			startTextView.setText(currdoc_page + "");
			currdoc_page -= 1;
		}
		switchTo(currdoc_page);
	}
	
	/**
	 * Sets the index before building the view so that getImageView loads the target page; moveNext
	 * or movePrevious is chosen by direction, and an equal index does nothing.
	 */
	public void switchTo(int index) {
		if (index > viewFilpper.getCurrentItemIndex()) {
			viewFilpper.setCurrentItemIndex(index);
			viewFilpper.moveNext(getImageView());
		}
		if (index < viewFilpper.getCurrentItemIndex()) {
			viewFilpper.setCurrentItemIndex(index);
			viewFilpper.movePrevious(getImageView());
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets the detector receive the rest of the gesture, which onFling
		// needs.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!toolFlag){
			toolFlag=true;
			buttomLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}else {
			toolFlag=false;
			buttomLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings act only while Constant.filpping is set, and any such fling also hides the tool
		// bars.
		if(Constant.filpping){//当用户来回反复异常划动 的时候 控制手势操作
			toolFlag=false;
			buttomLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			// A leftward swipe of more than 100 px at more than 200 px/s goes forward.
			if(e1.getX() - e2.getX() > FlingMinDistance
					&& Math.abs(velocityX) > FlingMinVelocity) {// 向左滑动，下一页
				if (viewFilpper.getCurrentItemIndex() >= viewFilpper.getTotalItemCounts()) {
					Toast.makeText(TrainDocImageActivity.this, "没有下一页了", Toast.LENGTH_SHORT).show();
				} else {
					viewFilpper.setCurrentItemIndex(viewFilpper.getCurrentItemIndex()+1);
					is_hand = false;
					int  page = viewFilpper.getCurrentItemIndex()+1;
					// The percent is truncated, so page 3 of 7 gives 42; reaching the last page
					// gives exactly 100, which reports the lesson finished.
					int process = (int)(page/(float)pic_count*100);
					if (process==100){
						ResourceUtils.getInstance(TrainDocImageActivity.this).playFinish(user_id,learn_id,lesson_id);
					}
					startTextView.setText( page + "");
					doc_process =process;
					seekBar.setProgress(process);
					viewFilpper.moveNext(getImageView());
				}
			} else if(e2.getX() - e1.getX() > FlingMinDistance
					&& Math.abs(velocityX) > FlingMinVelocity) {// 向右滑动，上一页
				if (viewFilpper.getCurrentItemIndex() <= 0) {
					Toast.makeText(TrainDocImageActivity.this, "没有上一页了", Toast.LENGTH_SHORT).show();
				} else {
					viewFilpper.setCurrentItemIndex(viewFilpper.getCurrentItemIndex()-1);
					is_hand = false;
					int page = viewFilpper.getCurrentItemIndex()+1;
					startTextView.setText(page + "");
					// Back on the first page the bar goes to 0, unless the document has only one
					// page.
					if (	page==1	&&	page!=pic_count){
						doc_process=0;
						seekBar.setProgress(0);
						viewFilpper.movePrevious(getImageView());
					}else{
						int process = (int)(page/(float)pic_count*100);
						doc_process=process;
						seekBar.setProgress(process);
						viewFilpper.movePrevious(getImageView());
					}
				}
			}
		}
		// The fling counts as consumed only when flipping is off.
		return !Constant.filpping;
	}

	@Override
	public void startDrag() {
		// Called by MatrixImageView while the page image is being moved, so the flipper knows a
		// child is being dragged.
		viewFilpper.setmChildIsBeingDragged(true);
	}

	@Override
	public void stopDrag() {
		viewFilpper.setmChildIsBeingDragged(false);
		
	}

	@Override
	protected void onDestroy() {
		// Clears both caches of the shared loader, so pages are not kept once the viewer closes.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses image loading while the activity is not in front.
		imageLoader.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.resume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 2 is Configuration.ORIENTATION_LANDSCAPE, so the converter is shown only in portrait.
		if(newConfig.orientation == 2){
			doc_converter.setVisibility(View.GONE);
		}else{
			doc_converter.setVisibility(View.VISIBLE);
		}
		if(viewFilpper.getCurrentItemIndex()>0){
			//转屏时数据存在，更新界面
			is_hand = false;
			// Uses the same progress rule as onCreate: index 4 of 10 pages gives 50.
			doc_process = (int) (((viewFilpper.getCurrentItemIndex()+1) /(float) pic_count) * 100);
			if(doc_process<=0){
				doc_process=1;
			}
			seekBar.setProgress(doc_process);
		}
		// Replaces the page view so it is built again for the new orientation.
		viewFilpper.removeAllViews();
		viewFilpper.addView(getImageView(),viewFilpper.getChildCount());
	}
}
