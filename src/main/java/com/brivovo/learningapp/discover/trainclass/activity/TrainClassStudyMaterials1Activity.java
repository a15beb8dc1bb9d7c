/*
 * Shows a paged list of one training class's study materials and opens a document, audio or video
 * screen for a tapped item. The class comes from the "trainclass_id" extra. onCreate sets up the
 * views, binds an empty adapter, then calls initData, which posts the class id and pageNow to the
 * server. Each non-empty page is passed to initLessonAdapter, which replaces the list on page 1
 * and appends to it on later pages. Pull-down resets pageNow to 1 and pull-up increments it before
 * requesting again, so pageNow decides both which page is fetched and whether results replace or
 * extend the list.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassStudyMaterials1Adapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultLesson;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassStudyMaterialsBean;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassVideoActivity;
import com.brivovo.learningapp.person.trainclassmanager.utilsclass.AudioUtilActivity;
import com.brivovo.learningapp.person.trainclassmanager.utilsclass.DocImageSimpleActivity;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.ACache;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class TrainClassStudyMaterials1Activity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private TrainClassStudyMaterials1Adapter studyMaterialsAdapter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Backs the adapter: it is handed to a new adapter on page 1, and later pages are appended to
	 * it. Tap positions index into it.
	 */
	private List<TrainClassStudyMaterialsBean.StudyMaterialsBean> lessonBeans;
	private ImageView baikeBack;
	private CustomListView customListView;
	private AbHttpUtil ahu;
	/**
	 * One-based page number sent as "pageNow". It is set to 1 by initView and header refresh,
	 * raised by footer load, and lowered again when a later page fails.
	 */
	private int pageNow;// 分页信息
	private TextView loadingTextView;
	private GlobalApplication application;
	private String user_id;
	private ACache mCache;
	/**
	 * Sent as the "trainclassId" request parameter. It is null if the starting intent lacks the
	 * extra.
	 */
	private String trainclassid;
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainclass_studymaterials);
		mCache = ACache.get(this);
		application = (GlobalApplication) getApplication();
		User userBean = application.getUserBean();
		// Without a logged-in user, user_id stays null.
		if (userBean != null) {
			user_id = userBean.getId();
		}
		Intent intent = getIntent();
		trainclassid = intent.getStringExtra("trainclass_id");

		// initView must run first: initLessonAdapter needs customListView and relies on pageNow
		// already being 1. The empty adapter is bound before any response arrives.
		initView();
		initLessonAdapter(null);
		initData();
	}

	private void initView() {
		// Must be 1 before the first initLessonAdapter call. With the default 0 that call would
		// take the append branch while lessonBeans is still null.
		pageNow = 1;
		loadingTextView = (TextView) findViewById(R.id.train_resouce_loading);
		loadingTextView.setVisibility(View.GONE);
		baikeBack = (ImageView) findViewById(R.id.trainclass_goback);
		customListView = (CustomListView) findViewById(R.id.trainclass_index_list);
		customListView.setSelector(getResources().getDrawable(
				R.drawable.gridview_nobg_selector));
		customListView.setOnItemClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		baikeBack.setOnClickListener(this);
	}

	private void initTrainCourse() {
		List<Lesson> lesson = getTrainClassLesson();
	}

	/**
	 * Parses the cached text as ResultLesson and returns its lesson list. It returns null when the
	 * trimmed cache text is empty or parsing yields null.
	 */
	private List<Lesson> getTrainClassLesson() {
		String trainClassListCache = mCache
				.getAsString("trainClassListCacheMaterial");
		if (!StringHelper.toTrim(trainClassListCache).equals("")) {
			ResultLesson zjxjResponse = GsonUtils.fromJson(trainClassListCache,
					ResultLesson.class);

			if (zjxjResponse != null) {
				List<Lesson> lesson = zjxjResponse.getLessonList();
				return lesson;

			}
		}
		return null;
	}

	/**
	 * Posts the class id and current page. Results are handled by the callbacks below, which share
	 * pageNow and the views with the pull-refresh handlers.
	 */
	private void initData() {
		// 获取HttpUtil实例
		ahu = AbHttpUtil.getInstance(this);
		ahu.setTimeout(10 * 1000);
		AbRequestParams params1 = new AbRequestParams();
		params1.put("trainclassId", trainclassid);
		// The page travels as text, e.g. page 3 becomes "3".
		params1.put("pageNow", pageNow + "");
		String Classify_url = "https://www.training.example:10090/gansuTrainApiV2/classMaterial/getClassMaterialList";

		ahu.post(Classify_url, params1, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				loadingTextView.setVisibility(View.VISIBLE);
				loadingTextView.setText("正在努力加载中，请稍后");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				loadingTextView.setVisibility(View.GONE);
				// The body is parsed only when this helper returns true.
				boolean formtResult = OnSucessParamTool.onSucessResult(
						TrainClassStudyMaterials1Activity.this, content);
				if (formtResult) {
					TrainClassStudyMaterialsBean lessonbean = GsonUtils
							.fromJson(content,
									TrainClassStudyMaterialsBean.class);

					if (lessonbean != null) {
						if (lessonbean.getData() != null) {
							List<TrainClassStudyMaterialsBean.StudyMaterialsBean> lessonList = lessonbean
									.getData().getRecords();
							// Only a non-empty page reaches the adapter. An empty page leaves the
							// shown list and pageNow as they are.
							if (lessonList != null && lessonList.size() > 0) {
								loadingTextView.setVisibility(View.GONE);
								initLessonAdapter(lessonList);
							} else {
								// The no-content text is shown only for page 1, so running out of
								// pages while scrolling shows no message.
								if (pageNow == 1) {
									loadingTextView.setVisibility(View.VISIBLE);
									loadingTextView.setText("暂无相关内容");
								}
							}
						}
					}

				}
			}

			// 完成
			@Override
			public void onFinish() {
				// Both indicators are stopped whichever gesture started the load.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Both indicators are stopped here as well, and the loading text is hidden.
				// A failed later page is stepped back so the next load-more requests it again.
				if (pageNow > 1) {
					pageNow--;
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				loadingTextView.setVisibility(View.GONE);
				AbToastUtil.showToast(TrainClassStudyMaterials1Activity.this,
						error.getMessage());
			}

		});
	}

	/**
	 * 保存Cache类
	 * 
	 * @param trainMaterial
	 */
	private void saveTrainMaterial(String trainMaterial) {
		// Only non-blank text is stored, under the same key getTrainClassLesson reads.
		if (!StringHelper.toTrim(trainMaterial).equals("")) {
			mCache.put("trainClassListCacheMaterial", trainMaterial);
		}
	}

	/**
	 * On page 1, a null list becomes an empty one and a new adapter is bound, dropping earlier
	 * rows. Later pages are appended, which needs a non-null list; onSuccess passes only non-empty
	 * ones.
	 */
	private void initLessonAdapter(
			List<TrainClassStudyMaterialsBean.StudyMaterialsBean> studymaterial) {
		if (pageNow == 1) {
			lessonBeans = studymaterial;
			if (lessonBeans == null) {
				lessonBeans = new ArrayList<TrainClassStudyMaterialsBean.StudyMaterialsBean>();
			}

			// 绑定Adapter
			studyMaterialsAdapter = new TrainClassStudyMaterials1Adapter(this,
					lessonBeans, R.layout.trainclass_studymaterials_item,
					new int[] { R.id.trainclass_studymaterials_relative,
							R.id.trainclass_studymaterials_title,
							R.id.trainclass_studymaterials_jxj,
							R.id.trainclass_studymaterials_line, });

			customListView.setAdapter(studyMaterialsAdapter);
		} else {
			lessonBeans.addAll(studymaterial);
			studyMaterialsAdapter.notifyDataSetChanged();
		}
		// Runs after either branch, so the view refreshes for replaced and appended rows alike.
		studyMaterialsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.trainclass_goback) {
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as the index into lessonBeans.
		TrainClassStudyMaterialsBean.StudyMaterialsBean zbean = lessonBeans.get(position);
		Intent intent = new Intent();
		if (zbean != null) {
			// Types 1 and 2 open the image viewer with host + path + image prefix and the image
			// count. Type 4 opens the audio player and type 3 the video player, each given the
			// name and host + path.
			if (zbean.getType() == 1 || zbean.getType() == 2) {
				intent.setClass(this, DocImageSimpleActivity.class);
				intent.putExtra("name", "http://www.training.example:10200" + zbean.getPath() + zbean.getImgPrefix());
				intent.putExtra("num", zbean.getImgcount());
			} else if (zbean.getType() == 4) {// 音频
				intent.setClass(this, AudioUtilActivity.class);
				intent.putExtra("name", zbean.getName());
				intent.putExtra("url", "http://www.training.example:10200"
						+ zbean.getPath());
			} else if (zbean.getType() == 3) {// 视频
				intent.setClass(this, TrainClassVideoActivity.class);
				intent.putExtra("name", zbean.getName());
				intent.putExtra("url", "http://www.training.example:10200"
						+ zbean.getPath());
			}
			this.startActivity(intent);
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes the response replace the list rather than extend it.
		pageNow = 1;
		initData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isLoadMore = true;
		// Incremented before the request so the response is appended. If the request fails,
		// onFailure steps it back, e.g. from 3 to 2.
		pageNow++;
		initData();
	}
}
