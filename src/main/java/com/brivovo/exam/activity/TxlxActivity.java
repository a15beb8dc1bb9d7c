/*
 * onCreate wires the four rows. onResume recounts each type's total and answered questions, so the
 * counts are fresh on return from a practice, and caches the totals. A row click refuses an empty
 * type, otherwise reads the position saved through PracticeProgressDao and opens
 * QuestionSubjectActivity with lxtype txlx_type.
 */
package com.brivovo.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.exam.bean.PracticeProgress;
import com.brivovo.exam.dao.PracticeProgressDao;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 题型练习: the question types of a downloaded bank (single, multiple, judge, question and
 * answer) with answered/total counts. A type opens QuestionSubjectActivity at the position its
 * practice reached last time.
 */
public class TxlxActivity extends FixedFontActivity implements View.OnClickListener {
	/** Practice type names in the order of the rows, and their stored type codes 1 to 4. */
	private static final String[] TYPES = {"txlx_single", "txlx_mutltcheck", "txlx_judge", "txlx_answer"};
	/**
	 * TYPES, ROW_IDS and COUNT_IDS are parallel by index, and index i stands for type code i + 1.
	 */
	private static final int[] ROW_IDS = {R.id.txlx_single, R.id.txlx_mutltcheck, R.id.txlx_judge, R.id.txlx_answer};
	private static final int[] COUNT_IDS = {R.id.txlx_single_count, R.id.txlx_mutltcheck_count,
			R.id.txlx_judge_count, R.id.txlx_answer_count};

	private String tiku_id;
	private QuestionSubjectDao questionDao;
	private PracticeProgressDao progressDao;
	/**
	 * Filled by onResume; onClick relies on the latest values to refuse a type with no questions.
	 */
	private int[] totals = new int[TYPES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_question_type);
		tiku_id = getIntent().getStringExtra("tiku_id");
		questionDao = new QuestionSubjectDao(this);
		progressDao = new PracticeProgressDao(this);
		((TextView) findViewById(R.id.top_center_txt)).setText("题型练习");
		findViewById(R.id.goback).setOnClickListener(this);
		for (int id : ROW_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		questionDao.startReadableDatabase();
		for (int i = 0; i < TYPES.length; i++) {
			// Index 0 queries type "1", the single-choice row.
			String type = String.valueOf(i + 1);
			totals[i] = questionDao.queryCount("tikuid = ? and type = ?", new String[]{tiku_id, type});
			// A question counts as done when its _typeAnswer column is not null.
			int done = questionDao.queryCount("tikuid = ? and type = ? and _typeAnswer is not null",
					new String[]{tiku_id, type});
			((TextView) findViewById(COUNT_IDS[i])).setText(done + "/" + totals[i]);
		}
		questionDao.closeDatabase();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goback) {
			finish();
			return;
		}
		for (int i = 0; i < ROW_IDS.length; i++) {
			if (v.getId() == ROW_IDS[i]) {
				if (totals[i] == 0) {
					AbToastUtil.showToast(this, "此题库没有该题型");
					return;
				}
				Intent intent = new Intent(this, QuestionSubjectActivity.class);
				intent.putExtra("tiku_id", tiku_id);
				intent.putExtra("lxtype", "txlx_type");
				intent.putExtra("quesiton_type", TYPES[i]);
				// The position is read at click time, so it is the one the last visit saved. An
				// out-of-range value is reset to 0 by QuestionSubjectActivity.
				intent.putExtra("position", getPracticePosition(TYPES[i]));
				startActivity(intent);
				return;
			}
		}
	}

	/** The position saved for the type's practice, 0 when there is none. */
	private int getPracticePosition(String type) {
		progressDao.startReadableDatabase();
		List<PracticeProgress> list = progressDao.queryList("tiku_id = ? and type = ?", new String[]{tiku_id, type});
		progressDao.closeDatabase();
		// Only the first matching row counts; no rows or a null list give 0.
		return list != null && list.size() > 0 ? list.get(0).getPosition() : 0;
	}
}
