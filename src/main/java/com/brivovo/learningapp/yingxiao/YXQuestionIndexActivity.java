/*
 * Shows a question bank's home screen: the bank name from the launching intent goes in the title,
 * and four panels open statistics, question-type practice, or the wrong-answer and review lists
 * for that bank, while the back image closes the screen. onCreate has to read the extras before
 * initView, because initView writes bankName into the title.
 */
package com.brivovo.learningapp.yingxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.exam.activity.QuestionSubjectActivity;
import com.brivovo.exam.activity.StatisticsActivity;
import com.brivovo.exam.activity.TxlxActivity;
import com.velrovik.ldzp.R;

public class YXQuestionIndexActivity  extends Activity implements OnClickListener{
	private LinearLayout questionType;
	private LinearLayout statistics,errorType,reviewsType;
	private TextView  nameView ;
	private ImageView goback;
	private String tiku_id, bankName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yx_exam_questions);
		parseIntent(getIntent());
		initView();
	}
	/**
	 * The launching intent is expected to carry a bundle holding bankName and tiku_id; each panel
	 * in onClick passes the bank id on unchanged.
	 */
	private void parseIntent(Intent intent) {
		bankName = intent.getExtras().getString("bankName");
		tiku_id = intent.getExtras().getString("tiku_id");
	}
	private void initView() {
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		questionType = (LinearLayout) findViewById(R.id.question_type);
		questionType.setOnClickListener(this);
		statistics = (LinearLayout) findViewById(R.id.statistics);
		statistics.setOnClickListener(this);
		errorType = (LinearLayout) findViewById(R.id.exam_questions_myerrorsubject);
		errorType.setOnClickListener(this);
		reviewsType = (LinearLayout) findViewById(R.id.exam_questions_myreviewsubject);
		reviewsType.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.examName);
		nameView.setText(bankName);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Every panel passes tiku_id on, and only statistics also receives bankName. The error and
		// review panels open the same QuestionSubjectActivity and differ only in the lxtype extra,
		// error_type or zdlx_type.
		switch (view.getId()) {
		case R.id.statistics:
			intent = new Intent(this, StatisticsActivity.class);
			intent.putExtra("bankName", bankName);
			intent.putExtra("tiku_id", tiku_id);
			startActivity(intent);
			break;
		case R.id.question_type:
			intent = new Intent(this, TxlxActivity.class);
			intent.putExtra("tiku_id", tiku_id);
			startActivity(intent);
			break;
		case R.id.goback:
			finish();
			break;
			case R.id.exam_questions_myreviewsubject:
				intent = new Intent(this, QuestionSubjectActivity.class);
				intent.putExtra("tiku_id", tiku_id);
				intent.putExtra("lxtype", "zdlx_type");
				startActivity(intent);
				break;
			case R.id.exam_questions_myerrorsubject:
				intent = new Intent(this, QuestionSubjectActivity.class);
				intent.putExtra("tiku_id", tiku_id);
				intent.putExtra("lxtype", "error_type");
				startActivity(intent);
				break;
		}
	}
}
