/*
 * Lists the signed-in user's learning play history as a paged list that supports pull-to-refresh
 * and load-more, read 10 rows at a time from the local PlayHistoryService. An edit mode lets the
 * user delete checked rows or the whole history, both locally and through a server call. Tapping a
 * row loads that learn item's lessons from local storage, or fetches them from the server and
 * saves them first. It then asks the server for the pay status before opening a video, audio or
 * document player, an order page or a no-pay page. currentPage and pageCount are shared by the
 * refresh callbacks and initData, while playLearnList and rcAdapter are created on page 1 and
 * grown on later pages.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.IntentTools;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.common.bean.HavePayBean;
import com.brivovo.download.service.DownloadStatusService;
import com.brivovo.learningapp.adapter.RecordListEditAdapter;
import com.brivovo.learningapp.bean.LearnDetailBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.MusicListBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.bean.play.UserPlayHistoryBean;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.dao.common.LessonService;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.index.activity.LearnNoPayActivity;
import com.brivovo.learningapp.person.order.activity.OrderDetailActivity;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for button clicks, row taps, header refresh and footer load, so every
 * user action enters through one of these overridden callbacks.
 */
public class RecordsIndexActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {

	private ImageView goback;
	private GlobalApplication application;
	private String user_id;
	private ListView recordList;
	private TextView del_record;
	private TextView all_record;
	private TextView record_edit;
	private RelativeLayout btn_layout;
	/**
	 * Edit-mode flag: true shows btn_layout and makes rcAdapter show its check boxes through
	 * setBoolean.
	 */
	boolean ischeck = false;
	boolean check = false;
	/**
	 * Lessons of the most recently tapped row, set in onItemClick and read later by
	 * goAudioActivity.
	 */
	List<Lesson> list;
	/**
	 * Backing list handed to rcAdapter; it is replaced when page 1 loads and appended to for later
	 * pages.
	 */
	private List<PlayLearnHistoryTable> playLearnList;
	private RecordListEditAdapter rcAdapter;
	/**
	 * 1-based page number; it is stepped back by initData when a load-more goes past pageCount.
	 */
	private int currentPage=1;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private UserPlayHistoryBean userPlayHistoryBean;
	/**
	 * Page count reported by the last query; it stays 0 until the first load finishes.
	 */
	private int pageCount;
	private AbHttpUtil mAbHttpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_index);
		OtherActivityManager.addActivity(this);
		application=(GlobalApplication) getApplication();
		User userBean = application.getUserBean();
		// With no user bean, user_id stays null and is passed on as null to the queries and
		// requests below.
		if(userBean!=null){
			user_id = userBean.getId();
		}
		initView();
		initData(currentPage);
	}

	private void initView() {
		goback=(ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		record_edit=(TextView) findViewById(R.id.record_edit);
		record_edit.setOnClickListener(this);
		recordList=(ListView)findViewById(R.id.play_record_list);
		recordList.setOnItemClickListener(this);
		btn_layout=(RelativeLayout) findViewById(R.id.btn_relayout);
		all_record=(TextView) findViewById(R.id.all_record);
		all_record.setOnClickListener(this);
		del_record=(TextView) findViewById(R.id.del_record);
		del_record.setOnClickListener(this);
		/**	创建下拉刷新,加载更多组件*/
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.playrecord_list_refresh);
		/**	设置监听器*/
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
	}

	private void initData(int currentpage){
		// Compares the field currentPage, which every caller passes in as currentpage. For
		// example, with pageCount 3 a footer load raises the page to 4, so this branch steps back
		// to 3, shows "no more" and ends the footer animation. Page 1 always queries, even while
		// pageCount is still 0.
		if(currentPage>pageCount&&currentPage!=1){
			currentPage--;
			AbToastUtil.showToast(this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
		}else{
			PlayHistoryService	playHistoryService = new PlayHistoryService(this);
			try {
				// Row offset at 10 rows per page, so page 3 starts at row 20.
				int start=(currentpage-1)*10;
				userPlayHistoryBean = playHistoryService.getPlayLearnListByUserId(user_id,start);
				pageCount = userPlayHistoryBean.getPage_count();
				// This local list hides the field of the same name; the field is set only inside
				// initAdapter.
				List<PlayLearnHistoryTable> playLearnList = userPlayHistoryBean.getPlayHistoryList();
				// An empty or null result leaves the adapter and field as they were.
				if(playLearnList!=null&&playLearnList.size()>0){
					initAdapter(currentpage,playLearnList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Ends whichever animation started this load: the header for page 1, the footer for
			// any later page.
			if(currentpage==1){
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}else{
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		}
	}

	private void initAdapter(int currentpage, List<PlayLearnHistoryTable> playLearnList){
		// Page 1 builds a new adapter around the list. Any later page appends to the list and
		// relies on the adapter that page 1 created.
		if(currentpage==1){
			this.playLearnList = playLearnList;
			if(this.playLearnList == null){
				this.playLearnList = new ArrayList<PlayLearnHistoryTable>();
			}
			rcAdapter = new RecordListEditAdapter(this,
					R.layout.record_list_item, this.playLearnList,
					new int[] { R.id.hotplay_img, R.id.hotplay_title,
					R.id.resourceType, R.id.favour_date,
					R.id.hotplay_playcount, R.id.favour_check},
					del_record);
			recordList.setAdapter(rcAdapter);
			// Gives the new adapter the current edit mode, so refreshing while editing keeps the
			// check boxes shown.
			rcAdapter.setBoolean(ischeck);
			recordList.setFocusableInTouchMode(false);
		}else{
			this.playLearnList.addAll(playLearnList);
			rcAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.record_edit:// 编辑
			if (ischeck) {
				ischeck = false;
				btn_layout.setVisibility(View.GONE);
				record_edit.setText(getResources().getString(R.string.edit));
				// rcAdapter exists only after a non-empty first page, and this guard keeps it from
				// being touched before then.
				if(playLearnList != null && playLearnList.size()>0){
					rcAdapter.setBoolean(ischeck);
					rcAdapter.notifyDataSetChanged();
				}
			} else {
				ischeck = true;
				btn_layout.setVisibility(View.VISIBLE);
				record_edit.setText(getResources().getString(R.string.cancel));
				if(playLearnList != null && playLearnList.size()>0){
					rcAdapter.setBoolean(ischeck);
					rcAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.all_record:// 清空
			// Clearing is offered only when rows are loaded, and a confirm dialog runs first.
			if(playLearnList != null && playLearnList.size()>0){
				
				final CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("确定要清空吗？");
				builder.setPositiveButton(getResources().getString(R.string.dconfirm),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								ischeck = false;
								btn_layout.setVisibility(View.GONE);
								rcAdapter.setBoolean(ischeck);
								record_edit.setText(getResources().getString(R.string.edit));
								
								PlayHistoryService playHistoryService = new PlayHistoryService(RecordsIndexActivity.this);
								// Deletes all local history for the user, then sends the literal
								// "all" as the learnIds value to the server.
								playHistoryService.delPlayLearnAllListByLearnId(user_id);
								delRemoteHistory("all",user_id);
								
								rcAdapter.clear();
								rcAdapter.notifyDataSetChanged();
							}
						});
				builder.setNegativeButton(getResources().getString(R.string.dcancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.del_record://删除
			if(playLearnList != null && playLearnList.size()>0){
				// Check map keyed by row index (Integer), with the row's learn id string as the
				// value.
				Map map = rcAdapter.getCheckMap();
				// The row count is taken before any removal, so the loop visits every original
				// index.
				int len = rcAdapter.getCount();
				String learnid = "";
				for (int i = 0; i <len; i++) {
					// Shifts the original index down by the number of rows already removed. With
					// len 5 and rows 1 and 3 checked: i=1 removes position 1 and the count drops
					// to 4, then i=3 gives 3-(5-4)=2, which is where the original row 3 now sits.
					int position = i-(len-rcAdapter.getCount());
					if (map.get(i)!=null) {
						// Joins the checked ids with commas, for example "a,b", for both the local
						// and the remote delete.
						if(learnid.length()>0){
							learnid = learnid+","+(String) map.get(i);
						}else{
							learnid = learnid+(String) map.get(i);
						}
						// Passing an Integer object removes the map entry by key, not by index.
						rcAdapter.getCheckMap().remove(Integer.valueOf(i));
						rcAdapter.remove(position);//根据position删除arraylist中对应项
					}
				}
				ischeck = false;
				btn_layout.setVisibility(View.GONE);
				rcAdapter.setBoolean(ischeck);
				record_edit.setText(getResources().getString(R.string.edit));
				rcAdapter.notifyDataSetChanged();
				del_record.setText("删除");
				rcAdapter.getSelected().clear();
				PlayHistoryService playHistoryService = new PlayHistoryService(this);
				// Deletes locally first, then remotely, using the same joined ids; if nothing was
				// checked, learnid is the empty string.
				playHistoryService.delPlayLearnListByLearnId(learnid,user_id);
				delRemoteHistory(learnid,user_id);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the delete as a GET with a 20-second timeout. On success the response goes through
	 * OnSucessParamTool.onSucessResult and its return value is not used; on failure the error
	 * message is shown as a toast.
	 */
	private void delRemoteHistory(String learnid, String user_id) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("learnIds",learnid);
		params.put("user_id", user_id);
		String newUrl = "https://www.learning.example:10060/V2/user/user_deletePlayLearnHistory";
		mAbHttpUtil.get(newUrl, params, new AbStringHttpResponseListener(){
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(RecordsIndexActivity.this, error.getMessage());
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				OnSucessParamTool.onSucessResult(RecordsIndexActivity.this, content);
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The clicked row position is passed on as is_mark.
		final PlayLearnHistoryTable table=playLearnList.get(position);
		final int learn_type=table.getLearn_type_();
		LessonService lessonService = new LessonService(this);
		// The lessons stored locally for this learn id go into the field list, so goAudioActivity
		// can use them later.
		list = lessonService.queryListByLearnid(table.getLearn_id());
		if(list!=null && list.size()>0){//是否有课件
			DownloadStatusService statusService = new DownloadStatusService(this);
			// Updates the download state of the lessons before any player is chosen.
			statusService.updateDownState(list);
			if(NetUtils.isNetworkAvailable(this)){
				// Learn types 0 and 1 both take the video path. A saved PlayHistoryTable for this
				// lesson is required, and without one the tap does nothing.
				if (learn_type==1||learn_type==0) {
					Learn learn = new Learn();
					learn.setId(table.getLearn_id());
					learn.setRes_id_(table.getLesson_id());
					PlayHistoryTable playHistoryTable = new PlayHistoryService(this)
							.getPlayBean(user_id, table.getLearn_id(),table.getLesson_id());
					if(playHistoryTable!=null){
						learn.setType(1);//视频标志为1
						IsFreeToLearnIntent(learn, user_id,playHistoryTable,table,list,position);
					}
				}if (learn_type==2) {
					Learn learn = new Learn();
					learn.setId(table.getLearn_id());
					learn.setType(2);
					IsFreeToLearnIntent(learn, user_id,null,table,list,position);
				}if (learn_type==3) {
					Learn learn = new Learn();
					learn.setId(table.getLearn_id());
					learn.setType(3);
					IsFreeToLearnIntent(learn, user_id,null,table,list,position);
				}
			}else{
				// The no-network toast applies only when lessons are stored locally; the other
				// branch goes straight to the server.
				AbToastUtil.showToast(this, "没有网络，无法观看");
			}
		}else{//记录表中没有课件
			//直接请求接口获取课件并播放
			if (mAbHttpUtil == null) {
				mAbHttpUtil = AbHttpUtil.getInstance(this);
			}
			mAbHttpUtil.setTimeout(20000);
			final AbRequestParams params = new AbRequestParams();
			params.put("id", table.getLearn_id());
			params.put("user_id", user_id);
			final String apiUrl = "https://www.learning.example:10060/V2/knowledge/knowledge_toLearnDetail";
			mAbHttpUtil.get(apiUrl, params, new AbStringHttpResponseListener(){
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					AbToastUtil.showToast(RecordsIndexActivity.this, error.getMessage());				}

				@Override
				public void onSuccess(int statusCode, String content) {
					Boolean result = OnSucessParamTool.onSucessResult(RecordsIndexActivity.this, content);
					if (result) {						
						LearnDetailBean bean = GsonUtils.fromJson(content,LearnDetailBean.class);
						if(bean!=null){
							Learn learn=bean.getDetail();
							if(learn!=null){
								list = bean.getLessonList();
								if(list!=null&&list.size()>0){
									//本地保存资源和课件信息
									LearnService learnService = new LearnService(RecordsIndexActivity.this);
									// Saving the learn item and its lessons makes the next tap on
									// this row take the local branch.
									learnService.saveLearnLesson(learn,list);
									if (learn_type==1||learn_type==0) {
										// For types 0 and 1 the learn keeps the type returned by
										// the server, and toLearnIntent branches on that type.
										IsFreeToLearnIntent(learn, user_id,null,table,list,position);
									}if (learn_type==2) {
										learn.setType(2);
										IsFreeToLearnIntent(learn, user_id,null,table,list,position);
									}if (learn_type==3) {
										learn.setType(3);
										IsFreeToLearnIntent(learn, user_id,null,table,list,position);
									}
								}else {
									AbToastUtil.showToast(RecordsIndexActivity.this, "资源已被删除");
								}
							}else {
								AbToastUtil.showToast(RecordsIndexActivity.this, "资源已被删除");
							}
						}
					}
				}
				@Override
				public void onStart() {
				}
				@Override
				public void onFinish() {
				}
			});

		}
	}

	/**
	 * Finds the saved playback row for the history row's lesson, then the lesson in list whose
	 * trimmed id matches it. If either one is missing, nothing is opened.
	 */
	private void goDocImageActivity(PlayLearnHistoryTable playLearnHistoryTable,List<Lesson> list, int is_mark) {
		PlayHistoryService playHistoryService = new PlayHistoryService(this);
		PlayHistoryTable playHistoryTable = playHistoryService.getPlayLeesonBean(playLearnHistoryTable.getLesson_id());
		// The saved position is passed as pic_num in the image branch; it stays 0 when there is no
		// saved row.
		long position = 0;
		Lesson lesson=null;
		if(playHistoryTable != null){
			position = playHistoryTable.getPosition();
			if(list != null && list.size()>0){
				for (Lesson lessons : list) {
					if(StringHelper.toTrim(lessons.getId()).equals(playHistoryTable.getLesson_id())){
						lesson=lessons;
						break;
					}
				}
			}
		}
		if(playHistoryTable != null && lesson!=null){
			// doc_type_detail picks the viewer: "html5" opens DocH5WebViewActivity, "html" opens
			// DocWebViewActivity, and any other value opens the image viewer.
			if (lesson.getDoc_type_detail().equals("html5")) {
				Intent intent = new Intent();
				DocParamBean htmlParam = new DocParamBean();
				htmlParam.setLearn_id(playHistoryTable.getLearn_id());
				htmlParam.setLearn_name(lesson.getLearn_name_());
				htmlParam.setLesson_id(lesson.getId());
				htmlParam.setLesson_name(lesson.getName());
				htmlParam.setDoc_type_detail(lesson.getDoc_type_detail());
				// The lesson sort comes from the history row's own 1-based sortnum.
				htmlParam.setLesson_sort(playLearnHistoryTable.getSortnum());
				htmlParam.setPlay_url(lesson.getEnter_url());
				intent.putExtra("doc_param", htmlParam);
				intent.setClass(this, DocH5WebViewActivity.class);
				startActivity(intent);
				// Only the two web viewers report the click to ResourceCountHttp, with "1" as its
				// first argument.
				ResourceCountHttp learnCountHttp = new ResourceCountHttp(this);
				learnCountHttp.clickResource("1", user_id, lesson.getId());//资源点击统计
			}else if(lesson.getDoc_type_detail().equals("html")){
				Intent intent = new Intent();
				DocParamBean htmlParam = new DocParamBean();
				htmlParam.setLearn_id(playHistoryTable.getLearn_id());
				htmlParam.setLearn_name(lesson.getLearn_name_());
				htmlParam.setLesson_id(lesson.getId());
				htmlParam.setLesson_name(lesson.getName());
				htmlParam.setDoc_type_detail(lesson.getDoc_type_detail());
				htmlParam.setLesson_sort(playLearnHistoryTable.getSortnum());
				htmlParam.setPlay_url(lesson.getEnter_url());
				intent.putExtra("doc_param", htmlParam);
				intent.setClass(this, DocWebViewActivity.class);
				startActivity(intent);
				ResourceCountHttp learnCountHttp = new ResourceCountHttp(this);
				learnCountHttp.clickResource("1", user_id, lesson.getId());//资源点击统计
			}else{
				DocParamBean param = new DocParamBean();
				// When down_status is 6 the enter_url is used as stored; otherwise the media host
				// is put in front of the trimmed enter_url.
				if (lesson.getDown_status() == 6) {
					//从本地直接读取图片
					param.setPlay_url(StringHelper.toTrim(lesson.getEnter_url()));
					param.setDownstatus(lesson.getDown_status());
				}else {
					param.setPlay_url("http://media.learning.example:10100" + StringHelper.toTrim(lesson.getEnter_url()));
				}
				param.setLearn_id(playLearnHistoryTable.getLearn_id());
				param.setLesson_id(playLearnHistoryTable.getLesson_id());
				param.setLesson_name(lesson.getName());
				param.setLesson_sort(playLearnHistoryTable.getSortnum());
				// Page count comes from lesson_count through NumberHelper.getNull.
				param.setPic_count(NumberHelper.getNull(lesson.getLesson_count()));
				param.setPic_num(position);
				param.setList(list);
				Bundle bundle = new Bundle();
				bundle.putSerializable("doc_param", param);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// menu_view is passed as the string "true", not as a boolean.
				intent.putExtra("menu_view", "true");
				intent.setClass(this, DocImageActivity.class);
				startActivity(intent);
			}
		}
	}

	private void goAudioActivity(PlayLearnHistoryTable playLearnHistoryTable) {
		// sortnum is 1-based, so sortnum 1 gives index 0. It must lie within 1..list.size() of the
		// list set in onItemClick.
		int index = playLearnHistoryTable.getSortnum() - 1;
		PlayHistoryService playHistoryService = new PlayHistoryService(this);
		// Looks up the saved playback of the lesson at that index so playback can resume from its
		// position.
		PlayHistoryTable playHistoryTable = playHistoryService.getPlayLeesonBean(StringHelper.toTrim(list.get(index).getId()));
		long position = 0;
		if (playHistoryTable != null) {
			position = playHistoryTable.getPosition();
		}
		MusicListBean musicListBean = new MusicListBean();
		musicListBean.setList(list);
		musicListBean.setCurrent(index);
		musicListBean.setLearn_id(playLearnHistoryTable.getLearn_id());
		musicListBean.setImgUrl(playLearnHistoryTable.getLearn_img_sec_());
		musicListBean.setLearn_name(playLearnHistoryTable.getLearn_name_());
		musicListBean.setPosition(position); 
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", musicListBean);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.putExtra("menu_view", "true");
		intent.setClass(this, com.brivovo.music.activity.MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header refresh resets paging and reloads page 1, which replaces the list and the
		// adapter.
		currentPage=1;
		initData(1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	private void loadMoreTask() {
		// The page is raised before loading; initData steps it back when it passes pageCount.
		currentPage++;
		initData(currentPage);
	}
	
	/**
	 * Asks the server for the pay status of resource_id. "1" opens the content, "2" opens the
	 * order detail when the order id is not blank, and "3" opens the no-pay page. Any other
	 * status, a rejected response or a failed parse does nothing.
	 */
	public void IsFreeToLearnIntent(final Learn learn, final String user_id, final PlayHistoryTable playHistoryTable,
			final PlayLearnHistoryTable learnHistory, final List<Lesson> list, final int is_mark) {
		// The HTTP helper is taken from AbHttpUtil.getInstance on every call, and its timeout is
		// set to 20 seconds.
		mAbHttpUtil=AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("resource_id", learn.getId());
		String newUrl = "https://www.learning.example:10060/V2/payStatus/payStatus_isCheckLearnPay";
		mAbHttpUtil.get(newUrl, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				Boolean result = OnSucessParamTool.onSucessResult(RecordsIndexActivity.this, content);
				if (result) {
					HavePayBean bean=GsonUtils.fromJson(content,HavePayBean.class);
					if (bean != null) {
						String pay_status =bean.getPay_statu();
						if (StringHelper.toTrim(pay_status).equals("1")) {
							toLearnIntent(learn,user_id,playHistoryTable,learnHistory,list, is_mark);
						}else if (StringHelper.toTrim(pay_status).equals("2")) {
							String order_id = bean.getOrder_id();
							if (!StringHelper.toTrim(order_id).equals("")) {
								toOrderInfo(order_id);
							}
						}else if (StringHelper.toTrim(pay_status).equals("3")) {
							ToLearnNoPayActivity(learn,user_id);
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(RecordsIndexActivity.this, error.getMessage());
			}
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void toLearnIntent(Learn learn, String user_id,PlayHistoryTable playHistoryTable,
			PlayLearnHistoryTable learnHistory, List<Lesson> list,
			int is_mark) {
		// Type 1 opens video through IntentTools, type 2 opens audio and type 3 opens documents;
		// any other type does nothing.
		if (learn.getType() == 1) {
			Intent learnVideospl = IntentTools.getRecordVideoIntent(this,
					learn, playHistoryTable, list, user_id);
			startActivity(learnVideospl);
		}else if (learn.getType()== 2) {
			// Audio opens only while MusicService.is_release is true; otherwise a "player
			// preparing" toast is shown.
			if (MusicService.is_release) {
				goAudioActivity(learnHistory);
			}else {
				AbToastUtil.showToast(this, "播放器准备中，请稍后播放");
			}
		}else if (learn.getType() == 3) {
			goDocImageActivity(learnHistory,list,is_mark);
		}
	}

	private void ToLearnNoPayActivity(Learn learn, String user_id) {
		// Passes only the learn id to LearnNoPayActivity; the user_id parameter is not sent.
		Intent toNoPayact = new Intent();
		toNoPayact.putExtra("learn_id", learn.getId());
		toNoPayact.setClass(this, LearnNoPayActivity.class);
		startActivity(toNoPayact);
	}
	
	private void toOrderInfo(String order_id) {
		// OrderDetailActivity receives the order id under the key "order_id".
		Intent intent = new Intent();
		intent.putExtra("order_id", order_id);
		intent.setClass(this, OrderDetailActivity.class);
		startActivity(intent);
	}
}
