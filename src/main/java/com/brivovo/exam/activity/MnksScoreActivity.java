/*
 * Reads the handed-in paper from the intent extra "questionList" and sorts each question as
 * unanswered (its mock answer is empty), right (MnksProgressView.isRight) or wrong. It then
 * derives a whole-number score and stores one MnksRecord for a fresh creation of the screen. The
 * buttons pass the same tiku_id and chouti_type on, either to MnksStartActivity in open mode with
 * the marked list or back to MnksMainActivity.
 */
package com.brivovo.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovo.base.FixedFontActivity;
import com.ab.util.AbDateUtil;
import com.brivovo.exam.bean.MnksRecord;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dao.MnksRecordDao;
import com.brivovo.exam.view.MnksProgressView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试成绩: marks the handed-in mock paper (100 points shared by its questions) and shows the
 * score with the numbers of right, wrong and unanswered questions. "查看答案" reopens the paper with
 * the answers shown; "再考一次" goes back to the mock exam's start page. Each marked paper is kept as
 * a MnksRecord row.
 */
public class MnksScoreActivity extends FixedFontActivity implements View.OnClickListener {
	private List<QuestionSubject> questionList;
	private String tiku_id;
	private String choutiType;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnks_score);
		tiku_id = getIntent().getStringExtra("tiku_id");
		choutiType = getIntent().getStringExtra("chouti_type");
		// The paper arrives as a serialized list, and a missing extra becomes an empty list.
		// Counting then yields zeros and the "look" button does nothing.
		questionList = (List<QuestionSubject>) getIntent().getSerializableExtra("questionList");
		if (questionList == null) {
			questionList = new ArrayList<QuestionSubject>();
		}
		((TextView) findViewById(R.id.top_center_txt)).setText("考试成绩");
		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.mnks_score_look).setOnClickListener(this);
		findViewById(R.id.mnks_score_again).setOnClickListener(this);
		int right = 0, noAnswer = 0;
		// The emptiness test comes before isRight, so an unanswered question is never counted as
		// right or wrong. Wrong is derived below as total - right - noAnswer.
		for (QuestionSubject qs : questionList) {
			if (StringUtils.isEmpty(qs.getMnksAnswer())) {
				noAnswer++;
			} else if (MnksProgressView.isRight(qs)) {
				right++;
			}
		}
		int total = questionList.size();
		// Integer division truncates: 7 right of 30 gives 700 / 30 = 23 points. An empty paper
		// scores 0 instead of dividing by zero.
		int score = total > 0 ? right * 100 / total : 0;
		((TextView) findViewById(R.id.mnks_score_value)).setText(score + "分");
		((TextView) findViewById(R.id.mnks_score_right)).setText(String.valueOf(right));
		((TextView) findViewById(R.id.mnks_score_error)).setText(String.valueOf(total - right - noAnswer));
		((TextView) findViewById(R.id.mnks_score_no_answer)).setText(String.valueOf(noAnswer));
		// savedInstanceState is null only on the first creation, so recreating the screen does not
		// insert a second record. An empty paper is never stored.
		if (savedInstanceState == null && total > 0) {
			MnksRecord record = new MnksRecord();
			record.setTiku_id(tiku_id);
			record.setScore(score);
			record.setTotal(total);
			record.setRight_num(right);
			record.setCreate_time(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
			MnksRecordDao recordDao = new MnksRecordDao(this);
			recordDao.startReadableDatabase();
			recordDao.insert(record);
			recordDao.closeDatabase();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				finish();
				break;
			case R.id.mnks_score_look:
				if (questionList.isEmpty()) {
					return;
				}
				Intent look = new Intent(this, MnksStartActivity.class);
				look.putExtra("tiku_id", tiku_id);
				look.putExtra("chouti_type", choutiType);
				// Open mode from position 0 shows the paper again from its first question with the
				// answers, using the list that still carries the mock answers.
				look.putExtra("isOpen", true);
				look.putExtra("position", 0);
				look.putExtra("questionList", (Serializable) questionList);
				startActivity(look);
				break;
			case R.id.mnks_score_again:
				Intent again = new Intent(this, MnksMainActivity.class);
				again.putExtra("tiku_id", tiku_id);
				startActivity(again);
				// The score page finishes so it is not left on the back stack behind the new start
				// page.
				finish();
				break;
		}
	}
}
