/*
 * The service gives three counts for the bank, and the answered count and the rate are derived
 * from them. All work happens once, in onCreate.
 */
package com.brivovo.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovo.base.FixedFontActivity;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 统计: counts of a downloaded bank: all questions, answered, not answered, wrong, and the share
 * of the answered ones that were right.
 */
public class StatisticsActivity extends FixedFontActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_statistics);
		String tiku_id = getIntent().getStringExtra("tiku_id");
		((TextView) findViewById(R.id.top_center_txt)).setText(StringHelper.toTrim(getIntent().getStringExtra("bankName")));
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		QuestionSubjectService service = new QuestionSubjectService(this);
		int total = service.getQuestionCount(tiku_id);
		int noAnswer = service.getNoAnswerQueCount(tiku_id);
		int error = service.getErrorQueCount(tiku_id);
		// Answered is not queried; it is total minus unanswered.
		int answered = total - noAnswer;
		((TextView) findViewById(R.id.statistics_total)).setText(String.valueOf(total));
		((TextView) findViewById(R.id.statistics_answered)).setText(String.valueOf(answered));
		((TextView) findViewById(R.id.statistics_no_answer)).setText(String.valueOf(noAnswer));
		((TextView) findViewById(R.id.statistics_error)).setText(String.valueOf(error));
		// Right answers are answered minus wrong: 50 answered with 8 wrong gives 42 * 100 / 50 =
		// 84%, truncated. Nothing answered shows 0% rather than dividing by zero.
		int rate = answered > 0 ? (answered - error) * 100 / answered : 0;
		((TextView) findViewById(R.id.statistics_rate)).setText(rate + "%");
	}
}
