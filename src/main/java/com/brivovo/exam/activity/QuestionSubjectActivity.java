/*
 * onCreate reads the bank, practice kind, type and start position, then loads the questions
 * through QuestionSubjectService. For the shown index a single PracticeSubjectView is built, and
 * its view is handed to QuestionViewFilpper, which keeps the current index. Paging to a neighbour,
 * by a fling through the GestureDetector or by the subject view's viewFilpperNext callback, first
 * updates the flipper's index, then builds a new subject view and moves the flipper to it.
 * subjectChange refreshes the counter and the 重练 label and saves progress, and subjectView always
 * refers to the page on screen.
 */
package com.brivovo.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.base.FixedFontActivity;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.exam.view.PracticeSubjectView;
import com.brivovo.exam.view.QuestionViewFilpper;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.interfaces.FilpperCallback;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 练习答题: the questions of one practice of a downloaded bank, one page each, turned by a fling
 * or by a right answer. lxtype picks the practice: txlx_type (by question type, quesiton_type
 * names it), zxlx_type (special practice, quesiton_type is the module id), error_type (my wrong
 * questions) or zdlx_type (my marked questions). The position reached is kept per bank and
 * quesiton_type for the next visit.
 */
public class QuestionSubjectActivity extends FixedFontActivity implements View.OnClickListener,
		View.OnTouchListener, FilpperCallback, PracticeSubjectView.ViewFilpperListener {
	private QuestionSubjectService subjectService;
	private List<QuestionSubject> questionList;
	private String tiku_id;
	private String lxtype;
	private String questionType;
	private int position;
	private GestureDetector mDetector;
	private QuestionViewFilpper viewFilpper;
	private PracticeSubjectView subjectView;
	private TextView progressView;
	private Button analysisBtn;
	private Button importBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question_subject);
		Intent intent = getIntent();
		tiku_id = intent.getStringExtra("tiku_id");
		lxtype = intent.getStringExtra("lxtype");
		questionType = intent.getStringExtra("quesiton_type");
		position = intent.getIntExtra("position", 0);
		subjectService = new QuestionSubjectService(this);
		// A missing type is passed to the service as an empty string, not null.
		questionList = subjectService.getQuestionByType(questionType == null ? "" : questionType, tiku_id, lxtype);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.top_center_txt)).setText(getTitleText());
		findViewById(R.id.goback).setOnClickListener(this);
		progressView = (TextView) findViewById(R.id.question_subject_progress);
		analysisBtn = (Button) findViewById(R.id.question_subject_analysis);
		importBtn = (Button) findViewById(R.id.question_subject_import);
		analysisBtn.setOnClickListener(this);
		importBtn.setOnClickListener(this);
		viewFilpper = (QuestionViewFilpper) findViewById(R.id.question_subject_flipper);
		// With no questions the screen returns before the detector and touch listener exist, so no
		// paging can start.
		if (CollectionUtils.isNullOrEmpty(questionList)) {
			findViewById(R.id.question_subject_no_data).setVisibility(View.VISIBLE);
			analysisBtn.setVisibility(View.GONE);
			importBtn.setVisibility(View.GONE);
			return;
		}
		// A saved position outside the list falls back to the first page, e.g. 40 saved but only
		// 30 questions now.
		if (position < 0 || position >= questionList.size()) {
			position = 0;
		}
		mDetector = new GestureDetector(this, new SimpleGestureListener());
		initSubjectView(position);
		viewFilpper.setCurView(subjectView.getView(), position);
		// The flipper is given the last index, not the size: 30 questions give 29, which
		// viewFilpperNext compares against.
		viewFilpper.setTotalItemCounts(questionList.size() - 1);
		viewFilpper.setCallback(this);
		viewFilpper.setOnTouchListener(this);
		// Called here for the first page, so the counter and label are set and its position is
		// saved.
		subjectChange(position);
	}

	private String getTitleText() {
		if ("error_type".equals(lxtype)) {
			return "我的错题";
		} else if ("zdlx_type".equals(lxtype)) {
			return "我的重练";
		} else if ("zxlx_type".equals(lxtype)) {
			return "专项练习";
		}
		return "题型练习";
	}

	private void initSubjectView(int index) {
		// A fresh view per page, sharing the activity's service and detector, so the page's
		// answers are saved and its touches can page.
		subjectView = new PracticeSubjectView(this, questionList.get(index), mDetector, subjectService);
		subjectView.setLxType(lxtype);
		subjectView.setOpenState(false);
		subjectView.setViewFilpperListener(this);
	}

	@Override
	public void subjectChange(int index) {
		progressView.setText((index + 1) + "/" + questionList.size());
		analysisBtn.setText("查看解析");
		// An isImport of "1" marks a question as put into 重练.
		importBtn.setText("1".equals(questionList.get(index).getIsImport()) ? "取消重练" : "加入重练");
		// Progress is kept for the practices that a later visit resumes (type and special).
		if (questionType != null) {
			subjectService.saveProgress(questionType, index, tiku_id);
		}
	}

	@Override
	public void viewFilpperNext() {
		int current = viewFilpper.getCurrentItemIndex();
		// At the last index, e.g. 29 of 0..29, the flipper stays put and a toast is shown.
		if (current >= viewFilpper.getTotalItemCounts()) {
			Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
			return;
		}
		// The index is advanced before the new page is built, so onClick's getCurrentItemIndex
		// matches the page shown.
		viewFilpper.setCurrentItemIndex(current + 1);
		initSubjectView(current + 1);
		viewFilpper.moveNext(subjectView.getView());
	}

	private void viewFilpperPrevious() {
		int current = viewFilpper.getCurrentItemIndex();
		if (current <= 0) {
			Toast.makeText(this, "已经是第一页了", Toast.LENGTH_SHORT).show();
			return;
		}
		viewFilpper.setCurrentItemIndex(current - 1);
		initSubjectView(current - 1);
		viewFilpper.movePrevious(subjectView.getView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				finish();
				break;
			case R.id.question_subject_analysis:
				// analysisChange reports whether the analysis is now shown, and the label follows
				// it.
				analysisBtn.setText(subjectView.analysisChange() ? "隐藏解析" : "查看解析");
				break;
			case R.id.question_subject_import:
				// The question is picked by the flipper's index, which must stay in step with the
				// page shown.
				QuestionSubject subject = questionList.get(viewFilpper.getCurrentItemIndex());
				subjectService.updateImport(subject);
				// The label is re-read from the subject after updateImport has run.
				importBtn.setText("1".equals(subject.getIsImport()) ? "取消重练" : "加入重练");
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == viewFilpper) {
			// Only touches on the flipper go to the detector; any other view gets false.
			return mDetector.onTouchEvent(event);
		}
		return false;
	}

	private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final int FLING_MIN_DISTANCE = 100;
		private static final int FLING_MIN_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep receiving the gesture so it can
			// report a fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling needs a horizontal speed above 200 px/s; the start event may be null.
			if (e1 == null || e2 == null || Math.abs(velocityX) <= FLING_MIN_VELOCITY) {
				return false;
			}
			// A leftward move of more than 100 px goes to the next page, e.g. 400 → 250 is 150 px.
			// A rightward move of more than 100 px goes back.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
				viewFilpperNext();
				return true;
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
				viewFilpperPrevious();
				return true;
			}
			return false;
		}
	}
}
