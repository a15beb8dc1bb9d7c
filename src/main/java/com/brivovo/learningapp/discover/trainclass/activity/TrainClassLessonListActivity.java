/*
 * Lists the lessons of one training class with paging, pull-to-refresh and two filters: completion
 * state and lesson type. initView sets up the image loader, reads the class id, and wires the
 * views and filter listeners. Each onResume, filter change or header pull resets to page 1 and
 * calls getData, while a footer pull advances the page first. getData posts the page, filters and
 * class id, then initClassAdapter replaces or extends the shared list. Tapping a row opens a
 * document, audio or live-video screen chosen by the lesson's type code.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassLessonListAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonBean;
import com.brivovo.learningapp.discover.trainclass.trainplayer.TrainLivingVideoActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class TrainClassLessonListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener
{

	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Shared by every fetch trigger; each one sets it before calling getData.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Updated only when a response carries rows; starts at 0.
	 */
	private int pageCount = 0; // 总共页数
	
	private ListView listView;
	private Context mContext;
	private TextView loadView;
	private TextView tvnumView;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Set by a footer pull and cleared when its request ends, so onFailure knows whether to roll
	 * currentPage back.
	 */
	private boolean isLoadMore = false;
	private String trainclassId, userId;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * finishtype filter: empty for all, otherwise the code set by the completion radio group.
	 */
	private String type="";
    /**
     * isElective filter: 1 or 2 from the type radio group. It defaults to 1 to match the button
     * checked at start.
     */
    private String classtype="1";
	private RadioGroup mRadioGroup,mTypeGroup;
	private RadioButton rbnone,rbnelective;
	
	/**
	 * Backing list for the adapter; on page 1 it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<TrainLessonBean.TrainLessonItemBean> list= new ArrayList<TrainLessonBean.TrainLessonItemBean>();
	private TrainClassLessonListAdapter adapter;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.trainclass_lesson;
	}

	public void getData()
	{  if(currentPage > pageCount&&currentPage!=1){
			currentPage--;
			AbToastUtil.showToast(mContext,"没有更多了");
        mAbPullToRefreshView.onFooterLoadFinish();
			isLoadMore = false;
			
			return;
		}
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		mAbHttpUtil.setTimeout(10000);
		AbRequestParams params = new AbRequestParams();
		// The page number is sent as a string; type and classtype carry the current filter
		// choices.
		params.put("pageNow", currentPage + "");
		params.put("finishtype", type);
		params.put("isElective", classtype);
		params.put("trainclassId", trainclassId);
		mAbHttpUtil.post("https://www.learning.example:10090/gansuTrainApiV2/classLearn/getLearnList", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				loadView.setText("正在努力加载中，请稍后");
				loadView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				isLoadMore = false;
				if (OnSucessParamTool.onSucessResult(mContext, content)) {
					TrainLessonBean beans = GsonUtils.fromJson(content, TrainLessonBean.class);
					if (beans == null) {
						return;
					}
					if(beans.getData()!=null){
						// The total is shown even when this page has no rows.
						tvnumView.setText("共"+beans.getData().getTotal()+"门课程");
						if(beans.getData().getRecords()!=null){
							// A page with rows records the page count and is shown. An empty page
							// 1 clears the list so the previous filter's lessons disappear. An
							// empty later page leaves the list as it is.
							if (beans.getData().getRecords() != null&& beans.getData().getRecords().size() > 0) {
								pageCount = beans.getData().getPages();
								initClassAdapter(currentPage, beans.getData().getRecords());
								loadView.setVisibility(View.GONE);	
							} else if (currentPage == 1) {
								list.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
		                        }
								loadView.setVisibility(View.VISIBLE);
								loadView.setText("暂无数据");
							}
						}else{
							if(currentPage==1){
								list.clear();
								if (adapter != null) {
								adapter.notifyDataSetChanged();
}
								loadView.setVisibility(View.VISIBLE);
								loadView.setText("暂无数据");
							}	
						}			
					}else{
						// A response with no data object shows the server's error message instead.
						loadView.setText("暂无数据");
						AbToastUtil.showToast(mContext, beans.getError());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Only a failed footer load rolls back currentPage. For example, a failed pull
				// from page 2 to 3 returns to 2, so the next pull retries page 3.
				if (isLoadMore) {
					currentPage--;
					isLoadMore = false;
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				AbToastUtil.showToast(mContext, error.getMessage());
			}

			@Override
			public void onFinish() {
				// Both spinners are stopped because the request may have come from either pull or
				// from a filter change.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

	private void initClassAdapter(int pageNow, List<TrainLessonBean.TrainLessonItemBean> result) {
		// Page 1 refills the list and builds a new adapter; later pages append to the list and
		// notify the adapter built for page 1.
		if (pageNow == 1) {
			list.clear();
			list.addAll(result);
			adapter = new TrainClassLessonListAdapter(mContext, list, R.layout.trainclass_item_lesson,
					new int[] { R.id.pic, R.id.tv_state, R.id.tv_name, R.id.sb_progress,
							R.id.tv_progress,R.id.type_pic});
			listView.setAdapter(adapter);

		} else {
			list.addAll(result);
			adapter.notifyDataSetChanged();
		}

	}

	
	/**
	 * Initialises the shared ImageLoader with a small disk cache (5 MB, at most 5 files), two
	 * low-priority threads and newest-request-first loading. It also builds display options that
	 * wait 1000 ms before loading, cache in memory and on disk, and decode to RGB_565, which uses
	 * 2 bytes per pixel instead of 4.
	 */
	public void initConfig()
	{
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(2);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(5 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileCount(5);
		config.threadPoolSize(2);
		ImageLoader.getInstance().init(config.build());

		// 初始化图片加载配置
		options = new DisplayImageOptions.Builder()//
				.resetViewBeforeLoading(false)//
				.delayBeforeLoading(1000)// 下载前的延迟时间
				.cacheInMemory(true)
				// 将下载的图片总是缓存内存
				.cacheOnDisk(true)// 将下载的图片总是缓存SD卡
				.considerExifParams(false)
				// 是否考虑JPEG图像EXIF参数(旋转，翻转)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低配置为RGB565
				.imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public void initView()
	{
		mContext = this;
		// initConfig runs here because onResume uses imageLoader.
		initConfig();
		User mUser = ((GlobalApplication) this.getApplication()).getUserBean();
		if (mUser != null)
		{
			userId = mUser.getId();
		}
		// The class id arrives under the key trainclass_id but is forwarded to other screens as
		// trainclassId.
		trainclassId = getIntent().getStringExtra("trainclass_id");
		findViewById(R.id.trainclass_goback).setOnClickListener(this);
		findViewById(R.id.iv_searchpic).setOnClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.share_index_refresh);
		listView = (ListView) findViewById(R.id.share_index_list);
		loadView = (TextView) findViewById(R.id.tv_loading);
		tvnumView = (TextView) findViewById(R.id.tv_num);
		listView.setOnItemClickListener(this);
		rbnone = (RadioButton)findViewById(R.id.radio_button_one);
		rbnelective = (RadioButton)findViewById(R.id.share_index_share);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_button);
		mTypeGroup = (RadioGroup)findViewById(R.id.share_radio_button_group);
		// The default buttons are checked before the listeners are attached, so this does not
		// trigger a fetch; the first load comes from onResume.
		rbnelective.setChecked(true);
		rbnone.setChecked(true);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Each completion choice resets to page 1 and refetches with finishtype set to
				// empty, 0 or 1.
				switch (checkedId)
				{
				case R.id.radio_button_one:
					currentPage=1;
					type="";
					getData();
					break;
				case R.id.radio_button_two:
					currentPage=1;
					type="0";
					getData();
					break;
				case R.id.radio_button_three:
					currentPage=1;
					type="1";
					getData();
					break;

				default:
					break;
				}
			}
		});
		mTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each type choice resets to page 1 and refetches with isElective set to 2 or 1.
				switch (checkedId){
					case R.id.share_index_hot:
						currentPage = 1;
						classtype = "2";
						getData();
						break;
					case R.id.share_index_share:
						currentPage = 1;
						classtype = "1";
						getData();
						break;
				}
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
	}

	@Override
	public void initData()
	{
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		imageLoader.resume();
		// Every return to the foreground reloads from page 1 and replaces the list.
		currentPage=1;
		getData();
	}

	@Override
	protected void onPause()
	{
		// Pauses image loading while the screen is hidden; onResume resumes it.
		imageLoader.pause();
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.trainclass_goback:
			this.finish();
			break;
		case R.id.iv_searchpic:
			Intent intent = new Intent(this,TrainClassLessonSeachActivity.class);
		    intent.putExtra("trainclassId", trainclassId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		currentPage=1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// isLoadMore is set before the increment so that onFailure can undo it.
		isLoadMore = true;
		currentPage++;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Type 3 opens the document screen, 2 the audio screen and 1 the live-video screen, each
		// given the lesson's learnId and the class id. Any other type does nothing.
		if(list.get(position).getType()==3){
			Intent intent = new Intent(TrainClassLessonListActivity.this,TrainClassDocActivity.class);
			intent.putExtra("learnId",list.get(position).getLearnId());
			intent.putExtra("trainclassId",trainclassId);
			mContext.startActivity(intent);
		}else if(list.get(position).getType()==2){
			Intent intent = new Intent(TrainClassLessonListActivity.this,TrainClassAudioActivity.class);
			intent.putExtra("learnId",list.get(position).getLearnId());
			intent.putExtra("trainclassId",trainclassId);
			mContext.startActivity(intent);
		}else if(list.get(position).getType()==1){
			// 开始学习
			Intent intent = new Intent(TrainClassLessonListActivity.this,TrainLivingVideoActivity.class);
			intent.putExtra("learnId",list.get(position).getLearnId());
			intent.putExtra("trainclassId",trainclassId);
			startActivity(intent);
		}

	}
}
