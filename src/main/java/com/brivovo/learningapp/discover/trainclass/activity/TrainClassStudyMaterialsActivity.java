/*
 * Lists all materials of one training class in a single unpaged request and opens a tapped item in
 * the document image viewer. onCreate reads the "trainclass_id" extra and sets up the views with
 * both pull gestures off. initData then posts the id, and a successful non-empty data list is
 * bound through initLessonAdapter, which builds a fresh adapter each time. A tap builds an image
 * prefix from the item's path and id and passes it, with the image count, to
 * DocImageSimpleActivity; items whose path lacks their id do nothing.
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
import com.brivovo.learningapp.discover.trainclass.adapter.ImplementAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultLesson;
import com.brivovo.learningapp.discover.trainclass.bean.ResultLessonBean;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassPersonalImplementBean;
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

public class TrainClassStudyMaterialsActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener{
	private ImplementAdapter studyMaterialsAdapter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Null until the first successful response, then set by initLessonAdapter. Tap positions index
	 * into it.
	 */
	private List<TrainClassPersonalImplementBean.ImplementBean> lessonBeans;
	private ImageView baikeBack;
	private CustomListView customListView;
	private AbHttpUtil ahu;
	private TextView loadingTextView;
	private GlobalApplication application;
	private String user_id;
	private ACache mCache;
	private String trainclassid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trainclass_studymaterials);
		mCache = ACache.get(this);
		application = (GlobalApplication) getApplication();
		User userBean = application.getUserBean();
		if (userBean != null) {
			user_id = userBean.getId();
		}
		Intent intent = getIntent();
		trainclassid = intent.getStringExtra("trainclass_id");
		// initView comes first because the request callbacks use loadingTextView and
		// customListView.
		initView();
		initData();
	}

	private void initView() {
		loadingTextView = (TextView) findViewById(R.id.train_resouce_loading);
		loadingTextView.setVisibility(View.GONE);
		baikeBack = (ImageView) findViewById(R.id.trainclass_goback);
		customListView = (CustomListView) findViewById(R.id.trainclass_index_list);
		customListView.setSelector(getResources().getDrawable(
				R.drawable.gridview_nobg_selector));
		customListView.setOnItemClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
		// This screen registers no refresh listeners and loads everything in one request, so both
		// gestures are switched off.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.setPullRefreshEnable(false);
		baikeBack.setOnClickListener(this);
	}

	private void initTrainCourse() {
		List<Lesson> lesson = getTrainClassLesson();
	}

	/**
	 * Same cache reader as the paged screen: it returns the cached ResultLesson's lessons, or null
	 * when the trimmed text is empty or parsing yields null.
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

	private void initData() {
		// 获取HttpUtil实例
		ahu = AbHttpUtil.getInstance(this);
		ahu.setTimeout(10 * 1000);
		AbRequestParams params1 = new AbRequestParams();
		// Sent under the lower-case key "trainclassid", and no page number is sent.
		params1.put("trainclassid", trainclassid);
		String Classify_url = "https://www.training.example:10090/gansuTrainApiV2/trainclass/getTrainClassMaterial";

		ahu.post(Classify_url, params1, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				loadingTextView.setVisibility(View.VISIBLE);
				loadingTextView.setText("正在努力加载中，请稍后");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				boolean formtResult = OnSucessParamTool.onSucessResult(
						TrainClassStudyMaterialsActivity.this, content);
				if (formtResult) {
					ResultLessonBean lessonbean = GsonUtils.fromJson(content,
							ResultLessonBean.class);
					if (lessonbean != null) {
						if (lessonbean.getData()!= null) {
							// Only a non-empty data list is bound to the adapter.
							if (lessonbean.getData() != null&&lessonbean.getData().size()>0) {
								List<TrainClassPersonalImplementBean.ImplementBean> lessonList = lessonbean
										.getData();
								if (lessonList != null && lessonList.size() > 0) {
									loadingTextView.setVisibility(View.GONE);
								} else {
									loadingTextView.setVisibility(View.VISIBLE);
									loadingTextView.setText("暂无相关内容");
								}
								initLessonAdapter(lessonList);
							}
						} else {
							loadingTextView.setVisibility(View.VISIBLE);
							loadingTextView.setText("暂无相关内容");
							AbToastUtil.showToast(TrainClassStudyMaterialsActivity.this, lessonbean.getError());
						}

					}
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// No pull gesture is active on this screen, so failure only hides the loader and
				// toasts the message, and onFinish has nothing to stop.
				loadingTextView.setVisibility(View.GONE);
				AbToastUtil.showToast(TrainClassStudyMaterialsActivity.this,
						error.getMessage());
			}

			// 完成
			@Override
			public void onFinish() {

			}

		});
	}

	/**
	 * 保存Cache类
	 * 
	 * @param trainMaterial
	 */
	private void saveTrainMaterial(String trainMaterial) {
		if (!StringHelper.toTrim(trainMaterial).equals("")) {
			mCache.put("trainClassListCacheMaterial", trainMaterial);
		}
	}

	private void initLessonAdapter(
			List<TrainClassPersonalImplementBean.ImplementBean> studymaterial) {
		// A null response list becomes an empty list, so onItemClick always has a list to index.
		lessonBeans = studymaterial;
		if (lessonBeans == null) {
			lessonBeans = new ArrayList<TrainClassPersonalImplementBean.ImplementBean>();
		}

		// 绑定Adapter
		studyMaterialsAdapter = new ImplementAdapter(this, studymaterial, R.layout.trainclass_implementation_item, new int[]{
				R.id.trainclass_title, R.id.tv_name, R.id.tv_time, R.id.tv_type });

		// Each successful response binds a new adapter, replacing all earlier rows.
		customListView.setAdapter(studyMaterialsAdapter);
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
		Intent intent = new Intent();
		// split treats the id as a regular expression. For example, path "/m/42/a.pdf" with id
		// "42" gives split[0] "/m/", so the prefix becomes "/m/42/trainMaterial_", which is put
		// after the host string.
		if(lessonBeans.get(position).getPath().contains(lessonBeans.get(position).getId())){
			String[] split = lessonBeans.get(position).getPath().split(lessonBeans.get(position).getId());
			String imgPrefix = split[0] + lessonBeans.get(position).getId() + "/trainMaterial_";
			intent.setClass(this, DocImageSimpleActivity.class);
			intent.putExtra("name", "http://www.training.example:10050" + imgPrefix);
			intent.putExtra("num", lessonBeans.get(position).getImage_num());
			// Only an item whose path contains its id starts the viewer. For any other item the
			// tap is ignored.
			this.startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
