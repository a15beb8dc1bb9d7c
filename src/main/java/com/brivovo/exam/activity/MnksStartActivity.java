/*
 * Runs a timed mock exam, or replays a finished one when the "isOpen" extra is true. In exam mode
 * a progress dialog is shown and a runnable loads a random question list from MnksService. The
 * MNKS_START message then builds the first question view and starts the countdown. In replay mode
 * the list and start index come from the intent and no countdown runs. Flings, "next", the
 * progress panel and the submit panel all rebuild subjectView for the new index before passing its
 * view to the flipper. A timeout or a submit finishes this screen and opens MnksScoreActivity with
 * the answered list.
 */
package com.brivovo.exam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dbservice.MnksService;
import com.brivovo.exam.view.MnksProgressView;
import com.brivovo.exam.view.MnksSubjectView;
import com.brivovo.exam.view.MnksSubmitView;
import com.brivovo.exam.view.QuestionViewFilpper;
import com.brivovo.learningapp.interfaces.FilpperCallback;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.CountdownView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试模拟开始答题
 */
public class MnksStartActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, FilpperCallback, MnksSubjectView.ViewFilpperListener,
		MnksProgressView.ResultWindowViewListener,
		MnksSubmitView.SubmitWindowViewListener{
	private MnksSubjectView subjectView;
	/**
	 * Starts true and is not changed in this class, so fling handling always runs and onFling
	 * returns false.
	 */
	private boolean filpping = true;
	private GestureDetector mDetector;
	private QuestionViewFilpper viewFilpper;
	/**
	 * Replaced wholesale by the service result or the intent extra; every index read from the
	 * flipper points into it.
	 */
	private List<QuestionSubject> questionList = new ArrayList<QuestionSubject>();
	private Button preBtn,notsureBtn;
	private MnksSubmitView submitView;
	private MnksProgressView answerResultView;
	private Button mnks_submit;
	private ProgressDialog dialog;
	private MnksService mnksService;
	/**
	 * True means replay mode: the answer helpers and the countdown are hidden and a back button is
	 * shown.
	 */
	private boolean isOpen = false;
	private int position =0;
	private int minute;
	private String tiku_id,choutiType;
	private ImageView backBtn;//返回
	private static final int MNKS_START = 1;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MNKS_START:
					// Order matters: the dialog closes, then initView reads the now-filled
					// questionList, then the countdown starts; this message is the only path that
					// reaches startTime.
					dialog.dismiss();
					initView();
					startTime();
					break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		public void run() {
			// Posted through handler.post, so the load runs on the handler's thread before
			// MNKS_START is queued.
			questionList = mnksService.getRandomQuestionList(choutiType,tiku_id);
			handler.sendEmptyMessage(MNKS_START);
		}
	};

	private CountdownView countdownView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnks_start);
		parseIntent(getIntent());
		initData();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}

		// Copies the current configuration and pins fontScale to 1.0 so the system font size does
		// not resize this layout; it must run in attachBaseContext, before resources are used.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}
	/**
	 * 解析Intent内容
	 * @param intent
	 */
	private void parseIntent(Intent intent){
		// The intent must carry extras; a missing boolean or int key falls back to false or 0.
		tiku_id = intent.getExtras().getString("tiku_id");
		choutiType = intent.getExtras().getString("chouti_type");
		isOpen = intent.getExtras().getBoolean("isOpen",false);
		minute = intent.getExtras().getInt("mnks_time",0);
	}
	
	private void initData(){
		if(isOpen){
			// Replay path: initView runs at once, without the loading dialog or startTime.
			questionList = (List<QuestionSubject>)getIntent().getExtras().getSerializable("questionList");
			position = getIntent().getExtras().getInt("position",0);
			initView();
		}else{
			mnksService = new MnksService(this);
			dialog = ProgressDialog.show(this, "温馨提示", "正在拼命加载模拟考题><");
			handler.post(runnable);
		}
	}
	
	/**
	 * 初始化参数控件
	 */
	private void initView(){
		mDetector = new GestureDetector(new simpleGestureListener());
		notsureBtn = (Button)findViewById(R.id.exam_simulation_not_sure_btn);
		notsureBtn.setOnClickListener(this);
		mnks_submit = (Button)findViewById(R.id.submit_simulation);
		mnks_submit.setOnClickListener(new SubmitWindowListener());
		preBtn = (Button)findViewById(R.id.exam_answer_pre_txt_btn);
		preBtn.setOnClickListener(new PopupWindowListener());
		// Must follow the lookups above, since closeDatiButton hides notsureBtn and mnks_submit.
		closeDatiButton(isOpen);
		viewFilpper = (QuestionViewFilpper)findViewById(R.id.exam_practice_viewFilpper);
		//获取题目解析相关试图
		subjectView = new MnksSubjectView(this, questionList.get(position),mDetector);
		subjectView.setOpenState(isOpen);
		subjectView.setViewFilpperListener(this);
		// Progress text is one-based, so index 0 shows "1/N".
		updateProgress(position + 1);
		viewFilpper.setCurView(subjectView.getView(), 0);
		// Stores the last valid index, not the count: 10 questions give 9, and both fling and
		// viewFilpperNext stop once the current index reaches it.
		viewFilpper.setTotalItemCounts(questionList.size() - 1);
		viewFilpper.setCurrentItemIndex(position);
		viewFilpper.setCallback(this);
		viewFilpper.setOnTouchListener(this);
	}
	
	/**
	 * 开始考试倒数
	 */
	private void startTime(){
		countdownView = (CountdownView)findViewById(R.id.exam_simulation_countdownView);
		// Passes minute multiplied by 60, so an extra of 45 gives 2700 and a missing extra gives
		// 0.
		countdownView.initTime(minute*60);
		countdownView.start();
		countdownView.setOnTimeCompleteListener(new CountdownView.OnTimeCompleteListener() {
			@Override
			public void onTimeComplete() {
				// finish() only schedules the close, so startScoreActivity below still runs.
				finish();
				startScoreActivity();
			}
		});
	}
	
	/**
	 * 关闭答题辅助按钮
	 * @param isOpen
	 */
	private void closeDatiButton(boolean isOpen){
		if(isOpen){
			notsureBtn.setVisibility(View.GONE);
			mnks_submit.setVisibility(View.GONE);
			findViewById(R.id.exam_simulation_countdownView).setVisibility(View.GONE);
			backBtn = (ImageView)findViewById(R.id.mnks_result_back);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(this);
		}
	}
	
	/**
	 * 初始化“不确定”标识的状态
	 * @param qs
	 */
	private void initNotSureBtn(QuestionSubject qs){
		// isSure 0 draws the normal style; any other value draws the highlighted one.
		if(qs.getIsSure() == 0){
			notsureBtn.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_normal));
			notsureBtn.setTextColor(getResources().getColor(R.color.black));
		}else{
			notsureBtn.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_click));
			notsureBtn.setTextColor(getResources().getColor(R.color.salmon));
		}
	}

	/**
	 * 初始化题目相关信息
	 * @param position
	 */
	private void initSubjectinfo(int position){
		QuestionSubject qs = questionList.get(position);
		// A fresh view is built for each visit, and callers hand its view to the flipper
		// afterwards, so this must run before moveNext, movePrevious or switchTo.
		subjectView = new MnksSubjectView(this, qs, mDetector);//获取题目解析相关试图
		subjectView.setOpenState(isOpen);
		subjectView.setViewFilpperListener(this);
		initNotSureBtn(qs);
	}
	
	private void updateProgress(int position){
		preBtn.setText(position+"/"+questionList.size());
	}
	
	/**
	 * “不能确定”标识的点击更新变化
	 * @param qs
	 */
	private void updateNotSureBtn(QuestionSubject qs){
		// Toggles the flag between 0 and 1 on the question object itself, so the change travels
		// with questionList to the panels and the score screen.
		if(qs.getIsSure() == 0){
			notsureBtn.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_click));
			notsureBtn.setTextColor(getResources().getColor(R.color.salmon));
			qs.setIsSure(1);
		}else{
			notsureBtn.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_normal));
			notsureBtn.setTextColor(getResources().getColor(R.color.black));
			qs.setIsSure(0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exam_simulation_not_sure_btn:
				// Uses the flipper's index, since the position field only holds the starting
				// index.
				updateNotSureBtn(questionList.get(viewFilpper.getCurrentItemIndex()));
				break;
			case R.id.mnks_result_back:
				finish();
				break;
		}
	}

	/**
	 * 题目快速提交控制板
	 */
	private class SubmitWindowListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A new panel is built on every click; the button stays highlighted until
			// closeSubmitWindow restores it.
			submitView = new MnksSubmitView(MnksStartActivity.this, viewFilpper, questionList);
			submitView.setSubmitViewListener(MnksStartActivity.this);
			mnks_submit.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_click));
			mnks_submit.setTextColor(getResources().getColor(R.color.salmon));
		}
	}
	@Override
	public void closeSubmitWindow() {
		mnks_submit.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_normal));
		mnks_submit.setTextColor(getResources().getColor(R.color.black));
	}
	@Override
	public void swithSubmitSubject(int moveToPosition) {
		initSubjectinfo(moveToPosition);
		viewFilpper.switchTo(moveToPosition, subjectView.getView());
	}
	/**
	 * 答题进度控制板
	 */
	private class PopupWindowListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			answerResultView = new MnksProgressView(MnksStartActivity.this,viewFilpper, questionList,isOpen);
			answerResultView.setWindowViewListener(MnksStartActivity.this);
			preBtn.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_click));
			preBtn.setTextColor(getResources().getColor(R.color.salmon));
		}

	}
	@Override
	public void closeResultWindow() {
		preBtn.setBackground(getResources().getDrawable(R.drawable.exam_top_btn_normal));
		preBtn.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public void swithSubject(int moveToPosition) {
		initSubjectinfo(moveToPosition);
		viewFilpper.switchTo(moveToPosition, subjectView.getView());
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == viewFilpper) {
			return mDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 手势监听器
	 * 
	 */
	private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final int FlingMinDistance = 100;
		private static final int FlingMinVelocity = 200;
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep following the gesture so onFling
			// can fire.
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
					if (filpping) {
						// A left fling needs the start more than 100 px right of the end and a
						// horizontal speed over 200; e.g. x=400 to x=250 at 500 moves forward.
						if (e1.getX() - e2.getX() > FlingMinDistance
								&& Math.abs(velocityX) > FlingMinVelocity) { // 左翻
							if (viewFilpper.getCurrentItemIndex() >= viewFilpper
									.getTotalItemCounts()) {
								Toast.makeText(MnksStartActivity.this, "没有更多了", Toast.LENGTH_LONG).show();
							} else {
								// The index is advanced before initSubjectinfo so the new view is
								// built for the target question.
								viewFilpper.setCurrentItemIndex(viewFilpper.getCurrentItemIndex() + 1);
								initSubjectinfo(viewFilpper.getCurrentItemIndex());
								viewFilpper.moveNext(subjectView.getView());
							}
						} else if (e2.getX() - e1.getX() > FlingMinDistance
								&& Math.abs(velocityX) > FlingMinVelocity) {// 右翻
							if (viewFilpper.getCurrentItemIndex() <= 0) {
								Toast.makeText(MnksStartActivity.this, "已经是第一页了", Toast.LENGTH_LONG).show();
							} else {
								viewFilpper.setCurrentItemIndex(viewFilpper.getCurrentItemIndex()- 1);
								initSubjectinfo(viewFilpper.getCurrentItemIndex());
								viewFilpper.movePrevious(subjectView.getView());
							}
						}
					}
					return !filpping;
		}
	}

	@Override
	public void subjectChange(int position) {
		updateProgress(position+1);
	}
	@Override
	public void viewFilpperNext() {
		// Same bounds check and step order as a left fling, triggered from the question view.
		if (viewFilpper.getCurrentItemIndex() >= viewFilpper
				.getTotalItemCounts()) {
				Toast.makeText(MnksStartActivity.this, "没有更多了", Toast.LENGTH_LONG)
						.show();
			} else {
				viewFilpper.setCurrentItemIndex(viewFilpper.getCurrentItemIndex() + 1);
				initSubjectinfo(viewFilpper.getCurrentItemIndex());
				viewFilpper.moveNext(subjectView.getView());
			}
	}
	@Override
	public void submitPaper() {
		finish();
		startScoreActivity();
	}
	/**
	 * 开始评分介绍
	 */
	private void startScoreActivity(){
		// Passes the bank id, draw type and answered list; the list is cast to Serializable for
		// the extra.
		Intent intent = new Intent(MnksStartActivity.this,MnksScoreActivity.class);
		intent.putExtra("tiku_id", tiku_id);
		intent.putExtra("chouti_type", choutiType);
		intent.putExtra("questionList", (Serializable)questionList);
		startActivity(intent);
	}
}
