/*
 * Scores the exam question list kept in GlobalApplication and shows it as a grid. lookTongji
 * compares each stored answer with the expected one, sets each question's state to "1" or "2" and
 * counts right and wrong. The adapter is built afterwards from the same list, and tapping a cell
 * writes the list back and opens ExamStartActivity at that position with isOpen set to true.
 */
package com.brivovo.exam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.exam.adapter.ExamProgressAdapter;
import com.brivovo.exam.bean.ExamQuestion;
import com.brivovo.exam.view.MyAnswerValidate;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.List;

public class ExamNavigationActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView resultView;
	private TextView rightTextView, errorTextView;
	private ImageView backView;
	private int rightNum = 0, errorNum = 0;

	private ExamProgressAdapter resultAapter;
	private List<ExamQuestion> questionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnks_result_view);
		parseIntent(getIntent());
		initView();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * Opens a copy of the configuration with font scale forced to 1.0, so this screen ignores the
	 * system font size.
	 */
	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	private void parseIntent(Intent intent) {
		// The list must already be set in GlobalApplication; lookTongji iterates it without a null
		// check.
		questionList = GlobalApplication.getExamQuesList();
	}

	private void initView() {
		rightTextView = (TextView) findViewById(R.id.rightAnswer_num);
		errorTextView = (TextView) findViewById(R.id.errorAnswer_num);
		resultView = (GridView) findViewById(R.id.answer_result_gridview);
		backView = (ImageView) findViewById(R.id.goback);
		backView.setOnClickListener(this);

		// States must be set before the adapter is built from the same list.
		lookTongji();
		initResultAdapter();
	}

	private void lookTongji() {
		for (ExamQuestion question : questionList) {
			String myAnswer = question.getMyAnswer();
			// An empty answer counts as wrong.
			if (StringUtils.isEmpty(myAnswer)) {
				errorNum++;
				question.setState("2");
			} else {
				// Example: a multiple-choice answer "C;A" becomes "CA" and is then passed through
				// MyAnswerValidate.Sort before the comparison.
				if (question.getSj00502().intValue() == 2) {// 多选题
					myAnswer = MyAnswerValidate.Sort(myAnswer.replaceAll(";",
							""));
				}
				// Exact, case-sensitive string match against sj00511.
				if (myAnswer.equals(question.getSj00511())) {
					rightNum++;
					question.setState("1");
				} else {
					errorNum++;
					question.setState("2");
				}
			}
		}

		rightTextView.setText("" + rightNum);
		errorTextView.setText("" + errorNum);
	}

	private void initResultAdapter() {
		resultView = (GridView) findViewById(R.id.answer_result_gridview);
		resultAapter = new ExamProgressAdapter(this, questionList);
		resultView.setAdapter(resultAapter);
		resultView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Stores the list back with its right and wrong states set, for ExamStartActivity to read.
		GlobalApplication.setExamQuesList(questionList);

		Intent intent = new Intent(ExamNavigationActivity.this,
				ExamStartActivity.class);
		intent.putExtra("isOpen", true);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		}
	}

}
