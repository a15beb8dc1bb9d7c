package com.brivovo.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.brivovo.exam.dbservice.MnksService;
import com.velrovik.ldzp.R;

/**
 * 模拟考试: the start page of a mock exam of one downloaded bank. It shows how many questions the
 * paper takes and how long it runs, and starts the paper drawn at random or in the bank's order.
 */
public class MnksMainActivity extends FixedFontActivity implements View.OnClickListener {
	/** Length of a mock exam in minutes. */
	private static final int MNKS_TIME = 60;

	private String tiku_id;
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mnks_main);
		tiku_id = getIntent().getStringExtra("tiku_id");
		((TextView) findViewById(R.id.top_center_txt)).setText("模拟考试");
		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.mnks_main_random).setOnClickListener(this);
		findViewById(R.id.mnks_main_order).setOnClickListener(this);
		QuestionSubjectDao questionDao = new QuestionSubjectDao(this);
		questionDao.startReadableDatabase();
		count = questionDao.queryCount("tikuid = ? and type in (1,2,3)", new String[]{tiku_id});
		questionDao.closeDatabase();
		((TextView) findViewById(R.id.mnks_main_count)).setText(Math.min(count, MnksService.MNKS_COUNT) + "题");
		((TextView) findViewById(R.id.mnks_main_time)).setText(MNKS_TIME + "分钟");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				finish();
				break;
			case R.id.mnks_main_random:
				start(MnksService.CHOUTI_RANDOM);
				break;
			case R.id.mnks_main_order:
				start(MnksService.CHOUTI_ORDER);
				break;
		}
	}

	private void start(String choutiType) {
		if (count == 0) {
			AbToastUtil.showToast(this, "此题库没有可考的试题");
			return;
		}
		Intent intent = new Intent(this, MnksStartActivity.class);
		intent.putExtra("tiku_id", tiku_id);
		intent.putExtra("chouti_type", choutiType);
		intent.putExtra("mnks_time", MNKS_TIME);
		startActivity(intent);
	}
}
