/*
 * Shows one exam question at a time from the list GlobalApplication holds, with previous and next
 * buttons and the option adapter's callbacks for moving between questions. onCreate reads the
 * intent, builds the views and leaves at once when there are no questions. Otherwise it shows
 * position and starts the countdown unless isOpen is set. Each answer goes through saveMyAnswer,
 * which writes it to the question, to AnswerCacheService under examResult_id and to the exam
 * server. submitPaper asks ExamScoreService for the score; the screen then shares it, opens the
 * marked paper through lookPaper or simply closes.
 */
package com.brivovo.exam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.exam.adapter.ExamOptionAdapter;
import com.brivovo.exam.bean.ExamQuestion;
import com.brivovo.exam.bean.ExamUserScoreBean;
import com.brivovo.exam.dbservice.AnswerCacheService;
import com.brivovo.exam.httpservice.ExamLookPaperService;
import com.brivovo.exam.httpservice.ExamScoreService;
import com.brivovo.exam.httpservice.ExamShareService;
import com.brivovo.exam.view.MyListView;
import com.brivovo.learningapp.bean.AnswerInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CountdownView;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在线考试答题
 *
 * The paper of an online exam, one question at a time, from the list that ExamDataService or
 * ExamNavigationActivity left in GlobalApplication. While the exam runs (started by
 * ExamDataService) each answer is kept on the question and in the local answer cache under the
 * exam result id, the countdown runs from lastTime, and handing in (or the end of the time) asks
 * examapp/ExamPaper!getUserScore for the score. With isOpen (from ExamNavigationActivity) the
 * paper is only looked at from position on, with the right answers shown.
 */
public class ExamStartActivity extends FixedFontActivity implements View.OnClickListener,
		ExamOptionAdapter.SubjectViewListener {
	private List<ExamQuestion> questionList;
	/**
	 * When set, the not-sure, hand-in, countdown and multi-choice controls are hidden, and the
	 * option adapter is told the paper is open.
	 */
	private boolean isOpen;
	/**
	 * Index of the shown question. saveMyAnswer and the not-sure toggle act on this question, so
	 * it is updated by every showQuestion call.
	 */
	private int position;
	private String examResult_id;
	private String exam_id;
	private String exam_view;
	private String exam_result;
	private String exam_share;
	/**
	 * Time left in milliseconds as passed in the intent, or 0 if it is missing.
	 */
	private long lastTime;
	private AnswerCacheService cacheService;

	private TextView progressView;
	private TextView typeView;
	private TextView contentView;
	private ImageView imageView;
	private MyListView answerListView;
	private Button notSureBtn;
	private Button multiSubmitBtn;
	private CountdownView countdownView;
	private ExamOptionAdapter optionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_start);
		parseIntent(getIntent());
		initView();
		// Checked after initView so the views exist, and before showQuestion, whose get(position)
		// needs at least one question.
		if (questionList == null || questionList.size() == 0) {
			AbToastUtil.showToast(this, "没有试题");
			finish();
			return;
		}
		showQuestion(position);
		// A paper that is only being looked at has no time limit, so the countdown is never
		// started.
		if (!isOpen) {
			startTime();
		}
	}

	private void parseIntent(Intent intent) {
		questionList = GlobalApplication.getExamQuesList();
		isOpen = intent.getBooleanExtra("isOpen", false);
		position = intent.getIntExtra("position", 0);
		examResult_id = intent.getStringExtra("examResult_id");
		exam_id = intent.getStringExtra("exam_id");
		exam_view = intent.getStringExtra("exam_view");
		exam_result = intent.getStringExtra("exam_result");
		exam_share = intent.getStringExtra("exam_share");
		lastTime = intent.getLongExtra("lastTime", 0);
		cacheService = new AnswerCacheService(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.top_center_txt)).setText(StringHelper.toTrim(getIntent().getStringExtra("exam_name")));
		findViewById(R.id.goback).setOnClickListener(this);
		progressView = (TextView) findViewById(R.id.exam_start_progress);
		typeView = (TextView) findViewById(R.id.exam_start_type);
		contentView = (TextView) findViewById(R.id.exam_start_content);
		imageView = (ImageView) findViewById(R.id.exam_start_img);
		answerListView = (MyListView) findViewById(R.id.exam_start_answer_list);
		notSureBtn = (Button) findViewById(R.id.exam_start_not_sure);
		multiSubmitBtn = (Button) findViewById(R.id.exam_start_multi_submit);
		countdownView = (CountdownView) findViewById(R.id.exam_start_countdown);
		Button submitBtn = (Button) findViewById(R.id.exam_start_submit);
		findViewById(R.id.exam_start_pre).setOnClickListener(this);
		findViewById(R.id.exam_start_next).setOnClickListener(this);
		notSureBtn.setOnClickListener(this);
		multiSubmitBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		if (isOpen) {
			notSureBtn.setVisibility(View.GONE);
			submitBtn.setVisibility(View.GONE);
			countdownView.setVisibility(View.GONE);
		}
	}

	/**
	 * 倒计时: lastTime is in ms; at 0 the paper is handed in.
	 */
	private void startTime() {
		// The view takes seconds; for example, a lastTime of 5400000 ms gives 5400 s, and a
		// missing lastTime gives 0.
		countdownView.initTime((int) (lastTime / 1000));
		countdownView.setOnTimeCompleteListener(new CountdownView.OnTimeCompleteListener() {
			@Override
			public void onTimeComplete() {
				AbToastUtil.showToast(ExamStartActivity.this, "考试时间到，自动交卷");
				submitPaper();
			}
		});
		countdownView.start();
	}

	private void showQuestion(int index) {
		position = index;
		ExamQuestion question = questionList.get(index);
		progressView.setText((index + 1) + "/" + questionList.size());
		// A null type counts as 0, and like any type above 3 it is labelled as a 简答 question.
		int type = question.getSj00502() == null ? 0 : question.getSj00502();
		typeView.setText(type == 1 ? getString(R.string.quetype_single)
				: type == 2 ? getString(R.string.quetype_multi)
				: type == 3 ? getString(R.string.quetype_judge) : getString(R.string.quetype_jianda));
		contentView.setText(question.getSj00503());
		// The picture arrives as raw image bytes. Without one, the ImageView is hidden so a
		// previous question's picture does not stay on screen.
		if (question.getPic_() != null) {
			byte[] bs = question.getPic_();
			Bitmap bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length);
			imageView.setImageBitmap(bmp);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		// A new option adapter is bound to each question, so picks never carry over between
		// questions.
		optionAdapter = new ExamOptionAdapter(this, R.layout.question_answer_item, getAnswerList(question));
		optionAdapter.setSubject(question);
		optionAdapter.setOpen(isOpen);
		optionAdapter.setSubjectViewListener(this);
		answerListView.setAdapter(optionAdapter);
		// Only multi-choice questions get the explicit submit button, and only while answering.
		multiSubmitBtn.setVisibility(!isOpen && type == 2 ? View.VISIBLE : View.GONE);
		notSureBtn.setText(question.getIsSure() == 1 ? "取消不确定" : "不确定");
	}

	/** Judge questions offer 对 and 错; the others split the options at "$;$". */
	private List<AnswerInfo> getAnswerList(ExamQuestion question) {
		List<AnswerInfo> list = new ArrayList<AnswerInfo>();
		// Judge questions ignore sj00504 and always offer exactly two options.
		if (question.getSj00502() != null && question.getSj00502() == 3) {
			String[] judge = {"对", "错"};
			for (String content : judge) {
				AnswerInfo info = new AnswerInfo();
				info.setContent(content);
				list.add(info);
			}
		} else if (!StringUtils.isEmpty(question.getSj00504())) {
			// "$" is a regex metacharacter, so both are escaped. For example, "A$;$$;$B" splits
			// into A, an empty piece and B; the empty piece is skipped.
			for (String content : question.getSj00504().split("\\$;\\$")) {
				if (content.length() == 0) {
					continue;
				}
				AnswerInfo info = new AnswerInfo();
				info.setContent(content);
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Keeps the answer on the question and in the local cache, and sends it to the exam server, which
	 * marks the paper from the answers it holds (startExam hands them back as answerList).
	 */
	@Override
	public void saveMyAnswer(String myAnswer, String rightAnswer) {
		// The answer goes to the shown question, so position must still point at it when the
		// callback arrives.
		ExamQuestion question = questionList.get(position);
		question.setMyAnswer(myAnswer);
		// Cached locally before the request, so the answer is kept even if the upload fails; a
		// failure only shows a toast.
		cacheService.saveAnswerCache(examResult_id, question.getSj00501(), myAnswer, question.getIsSure());
		AbRequestParams params = new AbRequestParams();
		params.put("examResult_id", examResult_id);
		params.put("topicid", question.getSj00501());
		params.put("answer", myAnswer);
		AbHttpUtil.getInstance(this).post("https://exam.learning.example:10040/examapp/ExamPaper!saveAnswer.action", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(ExamStartActivity.this, error.getMessage());
					}
				});
	}

	@Override
	public void toNextSubject() {
		// On the last question this does nothing; the user hands in with the submit button or the
		// timer.
		if (position < questionList.size() - 1) {
			showQuestion(position + 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				finish();
				break;
			case R.id.exam_start_pre:
				if (position > 0) {
					showQuestion(position - 1);
				} else {
					AbToastUtil.showToast(this, "已经是第一题了");
				}
				break;
			case R.id.exam_start_next:
				if (position < questionList.size() - 1) {
					showQuestion(position + 1);
				} else {
					AbToastUtil.showToast(this, "已经是最后一题了");
				}
				break;
			case R.id.exam_start_multi_submit:
				// 多选: the picked options joined with ";", e.g. "A;C;".
				Iterator<String> iterator = optionAdapter.getCurrentAnswer().keySet().iterator();
				String answer = "";
				while (iterator.hasNext()) {
					answer += iterator.next() + ";";
				}
				// With nothing picked the string stays empty, so nothing is saved and the question
				// does not change.
				if (!StringUtils.isEmpty(answer)) {
					saveMyAnswer(answer, null);
					toNextSubject();
				}
				break;
			case R.id.exam_start_not_sure:
				ExamQuestion question = questionList.get(position);
				// Toggles between 1 (not sure) and 0.
				question.setIsSure(question.getIsSure() == 1 ? 0 : 1);
				notSureBtn.setText(question.getIsSure() == 1 ? "取消不确定" : "不确定");
				// The flag is written to the cache only together with an existing answer. For an
				// unanswered question it stays on the question object alone until saveMyAnswer
				// stores it with the answer.
				if (!StringUtils.isEmpty(question.getMyAnswer())) {
					cacheService.saveAnswerCache(examResult_id, question.getSj00501(), question.getMyAnswer(),
							question.getIsSure());
				}
				break;
			case R.id.exam_start_submit:
				submitPaper();
				break;
		}
	}

	/**
	 * 交卷: asks for the score; where the exam allows sharing, offers to share the level the score
	 * reaches before the paper is looked at.
	 */
	private void submitPaper() {
		// The listener is removed first, so the countdown reaching zero after a manual hand-in
		// does not submit the paper a second time.
		countdownView.setOnTimeCompleteListener(null);
		ExamScoreService scoreService = new ExamScoreService(this, exam_id);
		scoreService.setResultListener(new ExamScoreService.UserScoreListener() {
			@Override
			public void getResultSuccess(final ExamUserScoreBean bean) {
				// ks00124 "1": the user may see the result, so the score goes with the message.
				final String message = "交卷成功" + ("1".equals(StringHelper.toTrim(exam_result))
						&& bean.getScore() != null ? "，得分" + NumberHelper.getExamScore(bean.getScore()) + "分" : "");
				// Without share permission or without a score, the user sees a toast and goes
				// straight to lookPaper.
				if (!"1".equals(StringHelper.toTrim(exam_share)) || bean.getScore() == null) {
					AbToastUtil.showToast(ExamStartActivity.this, message);
					lookPaper();
					return;
				}
				// ks00118 "1": the level the score reaches may be shared (exam_queryExamLev).
				CustomDialog.Builder builder = new CustomDialog.Builder(ExamStartActivity.this);
				builder.setTitle("提示");
				builder.setMessage(message);
				builder.setPositiveButton("分享成绩", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Sharing closes the screen without calling lookPaper, so the marked paper
						// is not opened on this path.
						new ExamShareService(ExamStartActivity.this, getIntent().getStringExtra("exam_name"), exam_id,
								bean.getScore()).getExamShareContent();
						finish();
					}
				});
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining to share leads to the same lookPaper as the toast path.
						lookPaper();
					}
				});
				builder.setCancelAbleOut(false);
				builder.create().show();
			}

			@Override
			public void getResultGoing() {
				// On this callback the screen closes with no score shown and no paper opened.
				AbToastUtil.showToast(ExamStartActivity.this, "交卷成功，正在阅卷");
				finish();
			}
		});
		scoreService.getExamUserScore();
	}

	/** A marked paper may be looked at when exam_view is "1"; then the screen closes. */
	private void lookPaper() {
		User user = ((GlobalApplication) getApplication()).getUserBean();
		// A signed-in user is also required, because the paper request is made with the user's id.
		if ("1".equals(StringHelper.toTrim(exam_view)) && user != null) {
			new ExamLookPaperService(ExamStartActivity.this, exam_id, user.getId()).getUserExamPaper();
		}
		finish();
	}
}
