/*
 * Shows the question modules of one question bank, each with how many of its questions exist and
 * how many are answered, and opens the practice screen for a tapped module at its saved position.
 * onCreate builds the DAOs, reads the bank id and wires the views. Every onResume recounts per
 * module and pushes the result into the adapter, so counts refresh after returning from practice.
 * moduleList is shared with the adapter and is refilled in place. The position field is written by
 * getPracticePosition just before onItemClick reads it into the launch intent.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.brivovo.exam.adapter.ZxlxAdapter;
import com.brivovo.exam.bean.PracticeProgress;
import com.brivovo.exam.bean.QuestionModule;
import com.brivovo.exam.dao.PracticeProgressDao;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.brivovo.exam.dbservice.QuestionModuleService;
import com.velrovik.ldzp.R;

import java.util.ArrayList;
import java.util.List;

public class ZxlxActivity extends Activity implements
	View.OnClickListener, AdapterView.OnItemClickListener {
			
	private QuestionModuleService moduleService;
	private QuestionSubjectDao questionDao;
	/**
	 * Bank id from the launching intent, defaulting to "0"; it is the first selection argument of
	 * every count and progress query here.
	 */
	private String tiku_id;

	/**
	 * Same list instance the adapter was built with, so it is cleared and refilled rather than
	 * replaced.
	 */
	private List<QuestionModule> moduleList = new ArrayList<QuestionModule>();
	private ImageView goback;
	private ListView listView;
	
	private ZxlxAdapter zxlxAdapter;
	/**
	 * Scratch value for the next launch; getPracticePosition overwrites it each time, so a stale
	 * value never carries over.
	 */
	private int position = 0;
	private PracticeProgressDao progressDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_question_special);

		moduleService = new QuestionModuleService(this);
		questionDao = new QuestionSubjectDao(this);
		progressDao = new PracticeProgressDao(this);
		tiku_id = getIntent().getExtras().getString("tiku_id", "0");
		initView();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// 适配大字体文兼容
		overrideFontScale(newBase);
	}

	/**
	 * Copies the current configuration and forces fontScale to 1.0, so the system large-font
	 * setting does not scale this screen's text. applyOverrideConfiguration only works before
	 * resources are first used, which is why it runs from attachBaseContext.
	 */
	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}

		Configuration configuration = new Configuration(context.getResources()
				.getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so done counts changed on the practice screen
		// show up on return.
		initZxlxAdapter(initZxlxData());
	}
	
	private void initView() {
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.exam_question_special_list);
		listView.setOnItemClickListener(this);
	}
	
	private List<QuestionModule> initZxlxData() {
		// One readable database session covers all modules; it is closed only after the loop, so
		// each module's two counts share it.
		questionDao.startReadableDatabase();
		List<QuestionModule> moduleList = moduleService.getAllModule();
		for (QuestionModule module : moduleList) {
			// Total questions of this bank in this module, matched on weidu_id against the module
			// id.
			int totalNum = questionDao.queryCount("tikuid = ? and weidu_id = ?",
					new String[] { tiku_id, module.getId() });
			// Answered questions are rows whose _formAnwser is neither null nor '0'; for a module
			// with 10 rows of which 3 hold an answer, totalNum is 10 and doneNum is 3.
			int tempNum = questionDao
					.queryCount(
							"tikuid = ? and weidu_id = ? and _formAnwser is not null and _formAnwser!= '0'",
							new String[] { tiku_id, module.getId() });
			module.setTotalNum(totalNum);
			module.setDoneNum(tempNum);
		}
		questionDao.closeDatabase();
		return moduleList;
	}
	
	private void initZxlxAdapter(List<QuestionModule> moduleList) {
		// The first call creates the adapter over this.moduleList; later calls swap the list's
		// contents and notify, keeping the adapter bound to the same list.
		if (zxlxAdapter == null) {
			this.moduleList.addAll(moduleList);
			int[] viewIds = { R.id.exam_question_special_item_txt_content,
					R.id.exam_question_special_item_txt_per,
					R.id.exam_question_special_item_img_src };
			zxlxAdapter = new ZxlxAdapter(this,
					R.layout.exam_question_special_item, viewIds, this.moduleList);
			listView.setAdapter(zxlxAdapter);
		} else {
			this.moduleList.clear();
			this.moduleList.addAll(moduleList);
			zxlxAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// The clicked position indexes moduleList directly, since that list is exactly the
		// adapter's data.
		QuestionModule module = moduleList.get(position);
		
		Intent intent = new Intent();
		intent.putExtra("lxtype", "zxlx_type");
		intent.putExtra("tiku_id", tiku_id);
		
		// Sets this.position from the saved progress row, or to 0 when no progress row exists.
		getPracticePosition(module.getId());
		
		intent.putExtra("position", this.position);
		intent.putExtra("quesiton_type", module.getId());
		intent.setClass(ZxlxActivity.this, QuestionSubjectActivity.class);
		startActivity(intent);
	}
	
	/***
	 * 获取typeId对应的练习进度position
	 */
	private void getPracticePosition(String typeId) {
		progressDao.startReadableDatabase();
		// The progress row is looked up by bank id and by the module id stored in its type column;
		// only the first match is used.
		List<PracticeProgress> progressList = progressDao.queryList(
				"tiku_id = ? and type = ?", new String[] { tiku_id, typeId });
		progressDao.closeDatabase();
		position = 0;
		if (progressList != null && progressList.size() > 0) {
			PracticeProgress practiceProgress = progressList.get(0);
			position = practiceProgress.getPosition();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view id does nothing.
		switch (v.getId()) {
			case R.id.goback:
				finish();
				break;
		}
	}

}
