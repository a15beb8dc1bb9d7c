/*
 * Shows the detail screen of a learning project the user has not bought yet, with a collect toggle
 * in the top bar and a pay button. onCreate runs in a fixed order: initConfig reads the user id,
 * parseIntent reads learn_id, and initView builds four panels that need both ids. If a network is
 * available, two GET requests then run at once. The detail request fills the price, the intro
 * panel and the lesson catalog, saves them locally, and keeps the Learn object that the pay button
 * and onActivityResult later pass on. The collect toggle changes the icon first, then posts the
 * new state and restores the old one if the request fails.
 */
package com.brivovo.learningapp.index.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.activity.VideoIntroduceView;
import com.brivovo.learningapp.bean.CollectCommentBean;
import com.brivovo.learningapp.bean.LearnDetailBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.index.utils.LearnPayResultIntentUtils;
import com.brivovo.learningapp.index.utils.LearnPayUtils;
import com.brivovo.learningapp.index.view.LearnContentView;
import com.brivovo.learningapp.index.view.LearnMenuView;
import com.brivovo.learningapp.index.view.LearnRelateView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 未支付状态下学习项目详情
 */
public class LearnNoPayActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	// 网络访问类
	private AbHttpUtil mAbHttpUtil = null;
	// 自定义控件列表显示控件
	private LinearLayout radioLayout;
	/**
	 * Top-bar text view reused as the collect toggle; its right-hand compound drawable shows
	 * whether the project is collected.
	 */
	private TextView nextTextView;
	// 加载数据时的ProgressDialog
	private ProgressDialog mDialog;
	/**
	 * The four panels share radioLayout and onCheckedChanged shows one at a time; catalogView is
	 * the only one not hidden in initView, so it is visible first.
	 */
	LearnMenuView catalogView;
	LearnRelateView relateView;
	LearnContentView contentView;
	private VideoIntroduceView introduceView;
	// 申明全局application
	private GlobalApplication application;
	// 用户信息
	private User user;
	// 顶部栏按钮
	private ImageView goingLookView;
	// 学习项目ID
	private String learn_id;
	// 用户ID
	private String user_id;
	// 收藏状态flag
	private boolean IsCollect = false;
	RelativeLayout top;
	private Button payButton;// 支付按钮
	private TextView payNums;// 支付价格数字
	/**
	 * Null until the detail request succeeds, so a pay tap or a payment result before then passes
	 * null on.
	 */
	private Learn learn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 系统自带的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content is set.
		setContentView(R.layout.activity_indecx_a_learn_no_pay);
		// 加入到Activity管理中，关闭专用
		OtherActivityManager.addActivity(this);
		// 初始化配置信息
		initConfig();
		// 处理Intent
		parseIntent(getIntent());
		// 初始化视图信息
		initView();
		// 判断是否有网络,有则进行网络访问
		if (NetUtils.isNetworkAvailable(this)) {
			// 请求网络初始数据
			initData();
			// 获取收藏 评论等信息
			loadCollect();
		}
	}

	// 初始化配置
	private void initConfig() {
		// 使用全局Application管理用户信息
		if (application == null) {
			// Reads the user from the shared application object; user_id is then read from it
			// without a null check.
			application = (GlobalApplication) getApplication();
		}
		// 用户对象
		user = application.getUserBean();
		// 用户id
		user_id = StringHelper.toTrim(user.getId());
	}

	// 解析传递过来的数据
	private void parseIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Falls back to "0" when the extras have no learn_id key.
		learn_id = bundle.getString("learn_id", "0");
	}

	// 查找视图控件
	private void initView() {
		// 收藏布局设置
		nextTextView = (TextView) findViewById(R.id.next);
		// 收藏信息文本
		nextTextView.setText(getResources().getString(R.string.collect));
		// 白色
		nextTextView.setTextColor(getResources().getColor(R.color.white));
		// 获取drawable样式，显示收藏状态
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.tool_topic_favour_noraml);
		// Converts 10 dip to pixels for the gap between the text and the collect icon.
		nextTextView.setCompoundDrawablePadding(GlobalUtils.dipToPixel(
				getApplicationContext(), 10));
		// 设置文字周围的drawables的位置
		nextTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
		nextTextView.setOnClickListener(this);
		// 标题栏下分割线
		findViewById(R.id.top_line).setVisibility(View.GONE);
		((TextView) findViewById(R.id.top_center_txt)).setText("");
		// 标题栏
		top = (RelativeLayout) findViewById(com.xuexiang.xui.R.id.top);
		// A transparent title bar lets the layout behind show through.
		top.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.transparent));
		radioLayout = (LinearLayout) findViewById(R.id.play_content);
		// 视频简介，相关内容，系列课程章节列表
		introduceView = new VideoIntroduceView(this);
		catalogView = new LearnMenuView(this);
		// Both relateView and contentView take learn_id at construction, and contentView also
		// takes user_id, so initConfig and parseIntent must run before initView.
		relateView = new LearnRelateView(this, learn_id);
		contentView = new LearnContentView(this, learn_id, user_id);
		// 设置这个不可见，没设置前显示有问题。
		introduceView.setVisibility(View.GONE);
		relateView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		// 将相关布局添加到父布局下
		radioLayout.addView(introduceView);
		radioLayout.addView(catalogView);
		radioLayout.addView(relateView);
		radioLayout.addView(contentView);

		// 返回标题上的按钮设置
		goingLookView = (ImageView) findViewById(R.id.goback);
		goingLookView.setImageDrawable(getResources().getDrawable(
				R.drawable.return_back_white));
		// Tab changes are routed to onCheckedChanged, which swaps the visible panel.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.video_detail_btgroup);
		payButton = (Button) findViewById(R.id.learn_exchange);
		payNums = (TextView) findViewById(R.id.learn_detail_nums);
		// 选择单选按钮
		radioGroup.setOnCheckedChangeListener(this);
		// 返回
		goingLookView.setOnClickListener(this);
		payButton.setOnClickListener(this);

	}

	// 初始化数据
	private void initData() {
		//使用异步http封装类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		// 根据URL获取数据
		AbRequestParams params = new AbRequestParams();
		// The detail request sends the project id as "id", while loadCollect sends the same value
		// as "learn_id".
		params.put("id", learn_id);
		params.put("user_id", user_id);
		// 请求
		mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_toLearnDetail",
				params, new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// The response is parsed only when OnSucessParamTool accepts the content
						// as a success result.
						if (OnSucessParamTool.onSucessResult(
								LearnNoPayActivity.this, content)) {
							LearnDetailBean learnDetailBean = GsonUtils
									.fromJson(content, LearnDetailBean.class);
							if (learnDetailBean != null) {
								learn = learnDetailBean.getDetail();
								// 学习项目详情信息
								loadVideoDetail(learn, learnDetailBean.getLessonList());
								LearnService learnService = new LearnService(
										LearnNoPayActivity.this);
								// Stores the project and its lessons locally through LearnService
								// after the screen is filled.
								learnService.saveLearnLesson(learn, learnDetailBean.getLessonList());
							}
						}
						// The dialog is also dismissed in onFinish, so it is closed on success and
						// on failure.
						mDialog.dismiss();
					}

					// 开始执行前
					@Override
					public void onStart() {
						// The progress dialog is created here, before the request runs, and the
						// other callbacks dismiss it.
						mDialog = ProgressDialog.show(LearnNoPayActivity.this, "温馨提示",
								"加载数据......");
					}

					// 完成后调用，失败，成功都调用
					@Override
					public void onFinish() {
						mDialog.dismiss();

					}

					// 加载失败后
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						mDialog.dismiss();
						AbToastUtil.showToast(LearnNoPayActivity.this,
								error.getMessage());
					}

				});
	}

	/*
	 * 学习项目详情信息
	 */
	private void loadVideoDetail(Learn detailResult, List<Lesson> lessonList) {
		// 学习价格
		payNums.setText("￥" + detailResult.getLearnprice());
		// 学习名称
		((TextView) introduceView.findViewById(R.id.video_introduct_title))
				.setText(detailResult.getName_front());
		// 类型
		((TextView) introduceView.findViewById(R.id.video_introduct_type))
				.setText("类别：" + detailResult.getKnowledge_id());
		// 老师
		TextView teacherTextView = (TextView) introduceView
				.findViewById(R.id.video_introduct_teacher);
		// A null or blank teacher, after trimming, shows "讲师：无" instead of an empty name.
		if (!StringHelper.toTrim(detailResult.getTeacher()).equals("")) {
			teacherTextView.setText("讲师：" + detailResult.getTeacher());
		} else {
			teacherTextView.setText("讲师：无");
		}
		// 成绩(奖学金)
		((TextView) introduceView.findViewById(R.id.video_introduct_socre))
				.setText("奖学金：" + detailResult.getRewards());
		// 简介
		((TextView) introduceView.findViewById(R.id.video_introduct_introduce))
				.setText("简介：" + detailResult.getContent());
		// 系列课程点击事件
		if (lessonList != null && lessonList.size() > 0) {
			// The catalog is filled only for a non-empty lesson list; with no lessons it stays
			// empty and gets no item listener.
			catalogView.setLessonList(lessonList);
			catalogView.initAdapter();
			catalogView.getListView().setOnItemClickListener(
					new mCatalogItemClick());
		}
	}

	// 选择事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab id shows exactly one of the four panels and hides the other three; unknown ids
		// change nothing.
		switch (checkedId) {
		// 简介
		case R.id.video_tab_brif:
			introduceView.setVisibility(View.VISIBLE);
			relateView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			catalogView.setVisibility(View.GONE);
			break;
		// 系列课程
		case R.id.video_tab_catalog:
			introduceView.setVisibility(View.GONE);
			relateView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			catalogView.setVisibility(View.VISIBLE);
			break;
		// 评论
		case R.id.video_tab_comment:
			introduceView.setVisibility(View.GONE);
			relateView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			catalogView.setVisibility(View.GONE);
			break;
		// 相关内容
		case R.id.video_tab_relate:
			introduceView.setVisibility(View.GONE);
			relateView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			catalogView.setVisibility(View.GONE);
			break;
		}
	}

	// 点击事件区
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The collect toggle flips IsCollect and the icon at once, then posts "1" to collect or
		// "2" to uncollect. For example, a tap while collected sets false and sends "2".
		case R.id.next:
			// 点击收藏按钮后，判断收藏状态
			if (IsCollect == true) {
				IsCollect = false;
				// 显示未收藏状态
				IsCollectView(false);
				// 未收藏保存到服务器
				doCollect("2");
			} else {
				IsCollect = true;
				// 收藏状态显示
				IsCollectView(true);
				// 收藏状态保存到服务器上
				doCollect("1");
			}
			break;
		case R.id.goback:
			finish();
			break;
		// 完成支付
		case R.id.learn_exchange:
			// 按钮上的文字信息
			String str = payButton.getText().toString();
			// 支付状态标志
			String payFlag = "0";
			// The pay flag comes from the button text: "立即购买" gives "0", "点击完成支付" gives "1", and
			// any other text keeps the default "0".
			if (StringHelper.toTrim(str).equals("立即购买")) {
				payFlag = "0";
			}else {
				if(StringHelper.toTrim(str).equals("点击完成支付")){
					payFlag = "1";
				}
			}
			LearnPayUtils payUtils = new LearnPayUtils(LearnNoPayActivity.this);
			// LearnPayUtils gets the loaded project, the panel container, the button and the flag
			// to save the order.
			payUtils.saveLearnOrder(learn, radioLayout, payButton, payFlag);
			break;
		}
	}

	// 显示收藏状态
	private void IsCollectView(boolean isCollect) {
		// Picks the normal or focused favourite drawable and puts it on the right of the toggle
		// text.
		if (!isCollect) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.tool_topic_favour_noraml);
			nextTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawable, null);
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.tool_favour_focus);
			nextTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawable, null);
		}
	}

	/**
	 * Sets the toggle to collected only when the server reports a positive collect count; it never
	 * clears it, so the initial false stays otherwise.
	 */
	private void loadCollect() {
		//使用异步http封装类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		// 根据URL获取数据
		AbRequestParams params = new AbRequestParams();
		params.put("learn_id", learn_id);
		params.put("user_id", user_id);
		// 请求
		mAbHttpUtil.get("https://api.learning.example:10060/V2/knowledge/knowledge_getCommentCollect", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(
								LearnNoPayActivity.this, content)) {
							CollectCommentBean collectCommentBean = GsonUtils
									.fromJson(content, CollectCommentBean.class);
							if (collectCommentBean != null) {
								// The count string is trimmed and converted to an int. For
								// example, "3" gives 3 > 0, so the project shows as collected,
								// while "0" leaves the state unchanged.
								if (NumberHelper.stringToInt(StringHelper
										.toTrim(collectCommentBean
												.getCollectnums())) > 0) {
									IsCollect = true;
									IsCollectView(true);
								}
							}

						}
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 完成后调用，失败，成功都调用
					@Override
					public void onFinish() {

					}

					// 加载失败后
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(LearnNoPayActivity.this,
								error.getMessage());
					}

				});
	}

	/**
	 * Sends the new collect state. On an error result or a failure the previous state is shown
	 * again.
	 */
	private void doCollect(String collectFlag) {
		// onClick has already toggled IsCollect, so its negation is the state before the tap. For
		// example, a tap while collected leaves IsCollect false, so prevFlag is true and a failure
		// restores collected.
		final boolean prevFlag = !IsCollect;
		//使用异步http封装类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		// 请求参数
		AbRequestParams params = new AbRequestParams();
		params.put("id", learn_id);
		params.put("user_id", user_id);
		params.put("collectFlag", collectFlag);
		// 请求
		mAbHttpUtil.post("https://api.learning.example:10060/V2/knowledge/knowledge_doCollect", params,
				new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {
						// A response the success check rejects also rolls back, so the icon
						// matches what the server kept.
						if (!OnSucessParamTool.onSucessResult(
								LearnNoPayActivity.this, content)) {
							IsCollect = prevFlag;
							IsCollectView(prevFlag);
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
					}

					// 完成后调用，失败，成功都调用
					@Override
					public void onFinish() {

					}

					// 加载失败后
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A network failure restores the earlier state and shows the error message
						// as a toast.
						IsCollect = prevFlag;
						IsCollectView(prevFlag);
						AbToastUtil.showToast(LearnNoPayActivity.this,
								error.getMessage());
					}

				});
	}

	// 系列课程
	private class mCatalogItemClick implements AdapterView.OnItemClickListener {
		/**
		 * Catalog items cannot be played before purchase, so each tap only shows a toast.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AbToastUtil.showToast(LearnNoPayActivity.this, "购买后才能播放");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 90017, the payment result, is handled; other codes fall through to the
		// superclass only.
		switch (requestCode) {
		// 支付结果返回后
		case 90017:
			// On RESULT_OK, the loaded project and user id go to LearnPayResultIntentUtils, and
			// this unpaid screen closes.
			if (resultCode == Activity.RESULT_OK) {
				LearnPayResultIntentUtils resultUtils = LearnPayResultIntentUtils
						.getInstance(LearnNoPayActivity.this);
				resultUtils.IsFreeToLearnIntent(learn,user_id);
				finish();
			}
			break;
		}
	}

}
