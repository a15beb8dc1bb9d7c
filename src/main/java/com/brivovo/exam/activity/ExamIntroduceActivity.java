/*
 * Shows one exam's details and decides, from server status codes, whether its start button is
 * enabled. Each resume runs initData, which queries the exam info, fills the text views and,
 * depending on exam_code, either enables the button, disables it with a message, or starts one of
 * two countdowns. handler with runnable counts current_time down and then re-enables the button.
 * handler2 with runnable2 counts time down to exam_last_time and then queries again. Pressing
 * start asks the server again, and code "1" opens a progress dialog, waits on a background thread,
 * then loads the questions through ExamDataService on the main thread.
 */
package com.brivovo.exam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.bean.Exam;
import com.brivovo.exam.bean.ExamOneBean;
import com.brivovo.exam.bean.StartExamStatus;
import com.brivovo.exam.httpservice.ExamDataService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.CacheActivity;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.Random;

public class ExamIntroduceActivity extends Activity implements
		View.OnClickListener {

	private TextView nameView, timeView, stView, accessView, examDirectView,
			exam_can_time_view;
	private LinearLayout clickStartExam,exam_can_late_view;// 点击开始考试
	private TextView start_time_view;

	private ImageView goback;

	private ExamDataService httpDataService;

	private Exam exam;// 考试

	/**
	 * Both values are in milliseconds and only runnable2 compares them; exam_last_time comes from
	 * ks00112 minutes times 60000.
	 */
	private int time, exam_last_time; // 考试时间;

	/**
	 * Milliseconds until the start; runnable subtracts 1000 on each one-second tick.
	 */
	private int current_time; // 剩余时间 ;

	private AbHttpUtil mAbHttpUtil;

	private ProgressDialog mDialog;

	private String exam_id, user_id;// 考试id

	private GlobalApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CacheActivity.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.exam_introduce);
		initView();
		Bundle mBundle = this.getIntent().getExtras();
		exam_id = mBundle.getString("exam_id", "");

		application = (GlobalApplication) getApplication();
		User userBean = application.getUserBean();
		if (userBean != null) {
			// user_id stays null when no user is stored in the application.
			user_id = userBean.getId();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Must run here because applyOverrideConfiguration has to be called before the activity's
		// resources are first used.
		overrideFontScale(newBase);
	}

	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		// A copy is edited, so the base context's configuration keeps its own font scale while
		// this activity always renders at scale 1.0.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	@Override
	protected void onResume() {
		// Because this runs on every resume, returning to the screen queries the status again.
		initData();
		super.onResume();
	}

	private void initView() {
		clickStartExam = (LinearLayout) findViewById(R.id.clickStarExam);
		clickStartExam.setOnClickListener(this);
		// Stays disabled until the first exam-info response arrives.
		clickStartExam.setEnabled(false);
		start_time_view = (TextView) findViewById(R.id.start_exam_time);
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.exam_name);
		timeView = (TextView) findViewById(R.id.exam_time);
		stView = (TextView) findViewById(R.id.exam_count);
		accessView = (TextView) findViewById(R.id.exam_acess);
		examDirectView = (TextView) findViewById(R.id.exam_direct);
		exam_can_time_view = (TextView) findViewById(R.id.exam_can_time);
		exam_can_late_view = (LinearLayout) findViewById(R.id.exam_intro_late_id);
	}

	private void initData() {
		// Pending ticks are removed first, so a new query never leaves two timers decrementing the
		// same counter.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (handler2 != null) {
			handler2.removeCallbacks(runnable2);
		}
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		// 获取考试信息
		final AbRequestParams params = new AbRequestParams();
		params.put("exam_id", exam_id);
		params.put("user_id", user_id);
		mAbHttpUtil.get("https://exam-server.example:10060/V2/exam/exam_queryExamInfo", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// Enabled on any success callback; the exam_code branches below may
						// disable it again.
						clickStartExam.setEnabled(true);
						// Parsing continues only when OnSucessParamTool.onSucessResult returns
						// true for the content.
						boolean onSucessResult = OnSucessParamTool
								.onSucessResult(ExamIntroduceActivity.this,
										content);
						if (onSucessResult) {

							ExamOneBean examOneBean = GsonUtils.fromJson(
									content, ExamOneBean.class);

							if (examOneBean != null) {
								exam = examOneBean.getExam();
								if (exam != null) {
									nameView.setText(StringHelper
											.toTrim(exam.getKs00102()));
									timeView.setText(StringHelper.toTrim(exam
											.getKs00114()) + "分钟");
									stView.setText(StringHelper.toTrim(exam
											.getSt_count_() + "题"));

									// If either score value is null, accessView keeps its previous
									// text.
									if (exam.getKs00132() != null
											&& exam.getKs00116() != null) {
										accessView.setText("满分"
												+ NumberHelper
														.getExamScore(exam
																.getKs00132()
																.floatValue())
												+ "分，合格" + exam.getKs00116()
												+ "分");
									}

									// 如果时迟到考试 ，
									String ks00107 = StringHelper.toTrim(exam
											.getKs00107());
									// "2" shows the late-entry row with exam_can_time, "1" hides
									// it, and any other value leaves its visibility unchanged.
									if (ks00107.equals("2")) {
										exam_can_late_view
												.setVisibility(View.VISIBLE);
										exam_can_time_view.setText(examOneBean
												.getExam_can_time());
									} else if (ks00107.equals("1")) {
										exam_can_late_view
												.setVisibility(View.GONE);
									}
									examDirectView.setText(StringHelper
											.toTrim(exam.getKs00123()));
								}

								String exam_code = examOneBean.getExam_code();
								String exam_code_trim = StringHelper
										.toTrim(exam_code);
								if (exam_code_trim.equals("0")) {// 考试尚未开始
									clickStartExam.setEnabled(false);
									start_time_view.setText("考试还未开始");
									String chaTime = examOneBean.getChaTime();
									String chaTime_trim = StringHelper
											.toTrim(chaTime);

									// A non-empty chaTime starts the start countdown; otherwise
									// time is checked against exam_last_time.
									if (!chaTime_trim.equals("")) {
										// 如果有考试的话 倒计时考试

										current_time = NumberHelper
												.stringToInt(chaTime);
										// Example: chaTime "5000" gives five one-second ticks of
										// runnable, after which timeStarExam enables the button.
										if (current_time > 0) {
											// 考试尚未开始，进入倒计时
											Message msg = new Message();
											msg.what = 1;
											handler.sendMessage(msg);
										}
									} else {
										String urlTime = examOneBean.getTime();
										String urlTime_trim = StringHelper
												.toTrim(urlTime);
										if (!urlTime_trim.equals("")) {
											time = NumberHelper
													.stringToInt(urlTime);
											exam_last_time = NumberHelper
													.stringToInt(exam.getKs00112())
													* 60 * 1000;
											// Example: ks00112 "5" gives 300000; time 302000 makes
											// runnable2 tick twice, reach 300000 and call initData
											// again.
											if (time > exam_last_time) {
												Message msg2 = new Message();
												msg2.what = 1;
												handler2.sendMessage(msg2);
											}
										}

									}

								} else if (exam_code_trim.equals("1")) {// 可以开始考试(
									// 提示)
									start_time_view.setText("点击开始考试");
									clickStartExam.setEnabled(true);
									AbToastUtil.showToast(
											ExamIntroduceActivity.this,
											"点击开始考试进行考试");
								} else {
									// Codes other than "0" to "3" leave the button enabled from
									// the success callback.
									if (exam_code_trim.equals("2")) {// 迟到 （不可以考试）
										AbToastUtil.showToast(
												ExamIntroduceActivity.this,
												"您已经迟到了");
										start_time_view.setText("您已经迟到了");
										clickStartExam.setEnabled(false);
									} else if (exam_code_trim
											.equals("3")) {// 已交卷

										start_time_view.setText("已交卷");
										clickStartExam.setEnabled(false);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The Throwable's message is shown as a toast.
						AbToastUtil.showToast(ExamIntroduceActivity.this,
								error.getMessage());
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clickStarExam:// 点击开始考试
			startExam();
			break;
		case R.id.goback:
			finish();
			break;
		}
	}

	/**
	 * Removes the start countdown and the re-query countdown.
	 */
	public void finish() {
		super.finish();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (handler2 != null) {
			handler2.removeMessages(1);
			handler2.removeCallbacks(runnable2);
		}
	}

	/**
	 * 开始新的考试
	 */
	private void startExam() {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		// 获取考试信息
		final AbRequestParams params = new AbRequestParams();
		params.put("exam_id", exam_id);
		// The start time is checked again here instead of relying on the state from the last
		// initData call.
		mAbHttpUtil.get("https://exam-server.example:10060/V2/exam/exam_checkExamStartTime", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						boolean onSucessResult = OnSucessParamTool
								.onSucessResult(ExamIntroduceActivity.this,
										content);
						if (onSucessResult) {
							StartExamStatus examStatus = GsonUtils.fromJson(content,
									StartExamStatus.class);
							if (examStatus != null) {
								String exam_code = examStatus.getExam_code();
								String time = examStatus.getTime();
								String exam_code_trim = StringHelper
										.toTrim(exam_code);

								// Code "0" with time above zero cancels the re-query countdown and
								// starts the start countdown; time at or below zero only shows a
								// toast, and an empty time does nothing.
								if (exam_code_trim.equals("0")) {// 考试尚未开始
									// 如果有考试的话 倒计时考试
									String time_trim = StringHelper
											.toTrim(time);
									if (!time_trim.equals("")) {
										current_time = NumberHelper
												.stringToInt(time);
										if (current_time > 0) {
											// 考试尚未开始，进入倒计时
											handler2.removeCallbacks(runnable2);
											Message msg = new Message();
											msg.what = 1;
											handler.sendMessage(msg);
										}else{
											AbToastUtil.showToast(ExamIntroduceActivity.this, "进入考试!");
										}
									}
								} else if (exam_code_trim.equals("1")) {// 可以开始考试(
									// 提示)
									start_time_view.setText("点击开始考试");
									// 加载考试题目
									mDialog = ProgressDialog.show(
											ExamIntroduceActivity.this,
											"温馨提示", "正在加载考试试题......");

									// Uses the exam from the most recent exam-info response.
									httpDataService = new ExamDataService(
											ExamIntroduceActivity.this,
											mAbHttpUtil, exam);
									new Thread() {
										public void run() {

											try {
												// The wait is a whole number of seconds from 0 to 9;
												// for example, nextInt returning 3 sleeps 3000 ms.
												int random = new Random()
														.nextInt(10);
												sleep(random * 1000);
												// 进行考试
												Message msg = new Message();
												msg.what = 2;
												// handler was created on the main thread, so case 2
												// runs getExamQuestion and dismisses the dialog
												// there.
												handler.sendMessage(msg);// 发送消息给UI线程
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										};
									}.start();

								} else {
									if (exam_code_trim.equals("2")) {// 迟到 （不可以考试）
										AbToastUtil.showToast(
												ExamIntroduceActivity.this,
												"考试已经开始了，您已经迟到了");

										start_time_view.setText("您已经迟到了");
										clickStartExam.setEnabled(false);
									} else if (exam_code_trim
											.equals("3")) {// 已交卷

										start_time_view.setText("已交卷");
										clickStartExam.setEnabled(false);
									}
								}

							}

						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(ExamIntroduceActivity.this,
								error.getMessage());
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}
				});

	}

	/**
	 * what 1 starts the start countdown and what 2 loads the questions; case 2 needs the
	 * httpDataService and mDialog that startExam sets before the thread starts.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:// 只计算当前时间
				clickStartExam.setEnabled(false);
				// 进入倒计时
				handler.postDelayed(runnable, 1000);
				break;
			case 2:
				httpDataService.getExamQuestion();
				mDialog.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Reposts itself each second while current_time stays positive; at zero or below it
			// hands over to timeStarExam instead.
			current_time = current_time - 1000;
			start_time_view.setText("距考试开始还有"
					+ DateHelper.longToDate(current_time, "mm:ss"));
			if (current_time > 0) {// 继续倒计时
				handler.postDelayed(this, 1000);
			} else {// 页面不再倒计时，允许学员进入考试
				timeStarExam();
			}
		}
	};

	private void timeStarExam() {
		clickStartExam.setEnabled(true);
		start_time_view.setText("点击开始考试");
		AbToastUtil.showToast(ExamIntroduceActivity.this, "可以开始考试了！");
		handler.removeCallbacks(runnable);
	}

	Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 只计算当前时间
				// 进入倒计时
				handler2.postDelayed(runnable2, 1000);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			time = time - 1000;
			// At the threshold, initData queries the status again; initData also removes
			// runnable2, so no tick stays queued.
			if (time <= exam_last_time) {// 页面不再倒计时，重新获取考试信息
				initData();
				handler2.removeCallbacks(runnable2);
			} else {
				handler2.postDelayed(this, 1000);
			}
		}
	};

}
