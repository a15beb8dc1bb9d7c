/*
 * Builds the screen for one practice question and handles answering it. getView inflates the
 * layout, sets the analysis area by openState, fills in the question, then builds the option
 * adapter and decides whether the multi-select submit button shows. setLxType must be called
 * before getView, because getMyAnswer calls equals on lxType to choose which stored user answer to
 * read. setOpenState should be called before getView too. Adapter callbacks and the submit
 * listener save answers through the service. They then either reveal the analysis or ask the
 * ViewFilpperListener to move on.
 */
package com.brivovo.exam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.exam.adapter.PracticeOptionAdapter;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.examine.activity.errorCorrection.JudgmentActivity;
import com.brivovo.examine.activity.errorCorrection.MultiSelectActivity;
import com.brivovo.examine.activity.errorCorrection.MultipleChoiceActivity;
import com.brivovo.examine.activity.errorCorrection.ShortAnswerActivity;
import com.brivovo.learningapp.bean.AnswerInfo;
import com.brivovo.learningapp.view.CustomScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PracticeSubjectView implements PracticeOptionAdapter.SubjectViewListener {

	private QuestionSubjectService subjectService; // 题库service
	private QuestionSubject subjectInfo; // 题目信息
	private PracticeOptionAdapter answerAdapter; // 答案适配器
	private List<AnswerInfo> answerList;
	/**
	 * When true, the analysis shows from the start, the adapter opens, and the submit button stays
	 * hidden even for unanswered multi-select questions.
	 */
	private boolean openState; // 全局解析状态
	/**
	 * Picks one of four stored answer fields in getMyAnswer and is passed to the service on every
	 * save.
	 */
	private String lxType;
	/**
	 * Flipped by analysisChange. setAnalysis only changes the flag and leaves the widgets as they
	 * are.
	 */
	private boolean isAnalysis = false; // 是否查看解析
	private GestureDetector mDetector; // 手势检测
	private Context mContext;
	/**
	 * Must be set before a correct multi-select submit or toNextSubject, since both call it
	 * without a null check.
	 */
	private ViewFilpperListener viewFilpperListener;

	private CustomScrollView subjectView; // 装载题目控件的form
	private TextView typeView; // 题型
	private TextView subjectContent; // 题目内容
	private ImageView imageView; // 显示图片
	private MyListView answerListView; // 答案列表
	private Button submit_btn; // 提交按钮
	private LinearLayout analysisLayout; // 解析控件
	private View btn_belowline;
	private TextView rightAnswer; // 正确答案
	private TextView analysisContent; // 解析内容
	private TextView error_correction_tv;
	private LinearLayout exam_practice_txt_da_an; // 答案----简答题
	private TextView da_an_tv1; // 参考答案
	private TextView da_an_tv2; // 解析

	public PracticeSubjectView(Context context, QuestionSubject info, GestureDetector detector,
			QuestionSubjectService subjectService) {
		mContext = context;
		this.subjectInfo = info;
		this.mDetector = detector;
		this.subjectService = subjectService;
	}

	/**
	 * 得到装载当前题目控件的窗口
	 * 
	 * @return View
	 */
	public View getView() {
		// Each call inflates a new layout and rebinds every widget field, so earlier views are no
		// longer updated by this object.
		subjectView = (CustomScrollView) View.inflate(mContext, R.layout.question_answer, null);
		subjectView.setGestureDetector(mDetector);
		typeView = (TextView) subjectView.findViewById(R.id.tixingView);
		subjectContent = (TextView) subjectView.findViewById(R.id.exam_practice_content_id);
		imageView = (ImageView) subjectView.findViewById(R.id.exam_practice_content_img);
		answerListView = (MyListView) subjectView.findViewById(R.id.qustion_answer_list);
		submit_btn = (Button) subjectView.findViewById(R.id.exam_practice_submit_btn);
		analysisLayout = (LinearLayout) subjectView.findViewById(R.id.exam_practice_txt_analysis_linear);
		btn_belowline = subjectView.findViewById(R.id.exam_practice_submit_btn_belowline);
		rightAnswer = (TextView) subjectView.findViewById(R.id.exam_practice_txt_yes_answer);
		analysisContent = (TextView) subjectView.findViewById(R.id.exam_practice_txt_analysis_content);
		error_correction_tv = (TextView) subjectView.findViewById(R.id.error_correction_tv);

		exam_practice_txt_da_an = (LinearLayout) subjectView.findViewById(R.id.exam_practice_txt_da_an);
		da_an_tv1 = (TextView) subjectView.findViewById(R.id.da_an_tv1);
		da_an_tv2 = (TextView) subjectView.findViewById(R.id.da_an_tv2);
		// Order matters: analysisVisibility sets the base state from openState. initAnswerAdapter
		// may then reveal the analysis when an answer is already saved, and the submit button is
		// decided last.
		analysisVisibility();
		initSubjectContent();
		initAnswerAdapter();
		submitBtnVisibility();
		return subjectView;
	}

	/**
	 * 初始化题目内容
	 */
	private void initSubjectContent() {
		// Types 1 to 4 pick the label. Type 4 also swaps the option list for the reference-answer
		// panel filled from answer and analysis. Any other type keeps the layout's default label.
		int type = subjectInfo.getType();
		answerListView.setVisibility(View.VISIBLE);
		exam_practice_txt_da_an.setVisibility(View.GONE);
		switch (type) {
		case 1:
			typeView.setText(R.string.quetype_single);
			break;
		case 2:
			typeView.setText(R.string.quetype_multi);
			break;
		case 3:
			typeView.setText(R.string.quetype_judge);
			break;
		case 4:
			typeView.setText(R.string.quetype_jianda);
			answerListView.setVisibility(View.GONE);
			exam_practice_txt_da_an.setVisibility(View.VISIBLE);
			da_an_tv1.setText(subjectInfo.getAnswer());
			da_an_tv2.setText(subjectInfo.getAnalysis());
			break;
		}
		subjectContent.setText(subjectInfo.getQuestion());
		// 题目带图片时显示图片
		if (subjectInfo.getPic_() != null) {
			byte[] bs = subjectInfo.getPic_();
			Bitmap bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length);
			imageView.setImageBitmap(bmp);
			imageView.setVisibility(View.VISIBLE);
		}
		rightAnswer.setText("正确答案：" + subjectInfo.getAnswer());
		analysisContent.setText(subjectInfo.getAnalysis());

		// 纠错
		error_correction_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the correction screen that matches the question type, passing the question
				// id under "id". An unknown type makes the click do nothing.
				int type = subjectInfo.getType();
				switch (type) {
				case 1:
					Bundle single = new Bundle();
					single.putSerializable("id", subjectInfo.get_id());
					MultipleChoiceActivity.startActivity(mContext, single);
					break;
				case 2:
					Bundle multi = new Bundle();
					multi.putSerializable("id", subjectInfo.get_id());
					MultiSelectActivity.startActivity(mContext, multi);
					break;
				case 3:
					Bundle judge = new Bundle();
					judge.putSerializable("id", subjectInfo.get_id());
					JudgmentActivity.startActivity(mContext, judge);
					break;
				case 4:
					Bundle shortAnswer = new Bundle();
					shortAnswer.putSerializable("id", subjectInfo.get_id());
					ShortAnswerActivity.startActivity(mContext, shortAnswer);
					break;
				}
			}
		});
	}

	/**
	 * 设置提交按钮的显示状态
	 */
	private void submitBtnVisibility() {
		// The button shows only for a multi-select question with global analysis off and no saved
		// answer yet. In every other case it is hidden, though a listener is still attached.
		int type = subjectInfo.getType();
		String currentAnswer = getMyAnswer(lxType);
		if (2 == type && !openState) { // 多选
			if (StringUtils.isEmpty(currentAnswer)) {
				submit_btn.setVisibility(View.VISIBLE);
				submit_btn.setOnClickListener(new MultlCheckListener());
			} else {
				submit_btn.setVisibility(View.GONE);
			}
		} else {
			submit_btn.setVisibility(View.GONE);
			submit_btn.setOnClickListener(new MultlCheckListener());
		}
	}

	private String getMyAnswer(String lxType) {
		// Any lxType other than the four known keys gives "", so the question counts as
		// unanswered.
		return lxType.equals("txlx_type") ? subjectInfo.get_typeAnswer()
				: lxType.equals("zxlx_type") ? subjectInfo.get_formAnwser()
						: lxType.equals("error_type") ? subjectInfo.get_errorAnswer()
								: lxType.equals("zdlx_type") ? subjectInfo.get_impAnswer() : "";
	}

	/**
	 * 根据全局解析状态显示或隐藏答案和解析
	 */
	private void analysisVisibility() {
		if (openState) {
			btn_belowline.setVisibility(View.VISIBLE);
			analysisLayout.setVisibility(View.VISIBLE);
		} else {
			btn_belowline.setVisibility(View.INVISIBLE);
			analysisLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 切换答案和解析
	 */
	public boolean analysisChange() {
		// Toggles the analysis. Turning it on always shows the analysis, hides submit and opens
		// the adapter. Turning it off keeps the analysis visible if an answer is saved, and
		// re-shows submit only for an unanswered multi-select question. The new state is returned.
		String currentAnswer = getMyAnswer(lxType);

		if (isAnalysis) {
			if (subjectInfo.getType() == 2) {
				if (StringUtils.isEmpty(currentAnswer)) {
					submit_btn.setVisibility(View.VISIBLE);
				} else {
					submit_btn.setVisibility(View.GONE);
				}
			}
			isAnalysis = false;
			if (StringUtils.isEmpty(currentAnswer)) {
				btn_belowline.setVisibility(View.INVISIBLE);
				analysisLayout.setVisibility(View.INVISIBLE);
			} else {
				btn_belowline.setVisibility(View.VISIBLE);
				analysisLayout.setVisibility(View.VISIBLE);
			}
			answerAdapter.setOpen(isAnalysis);
		} else {
			btn_belowline.setVisibility(View.VISIBLE);
			analysisLayout.setVisibility(View.VISIBLE);
			submit_btn.setVisibility(View.GONE);
			isAnalysis = true;
			answerAdapter.setOpen(true);
		}
		answerAdapter.setMyAnswer(currentAnswer);
		// Setting the adapter again makes the list rebuild its rows with the new open state and
		// answer.
		answerListView.setAdapter(answerAdapter);
		return isAnalysis;
	}

	private List<AnswerInfo> getAnswerList(QuestionSubject subjectInfo) {
		String options = subjectInfo.getOptions();
		List<AnswerInfo> answerList = new ArrayList<AnswerInfo>();
		// Judgment questions ignore the options field and always get the two fixed choices 对 and
		// 错.
		if (subjectInfo.getType() == 3) {
			AnswerInfo answerInfo = new AnswerInfo();
			answerInfo.setContent("对");
			answerList.add(answerInfo);
			answerInfo = new AnswerInfo();
			answerInfo.setContent("错");
			answerList.add(answerInfo);
		} else {
			// Null or empty options give an empty list, so no option rows are shown.
			if (StringUtils.isEmpty(options)) {
				return answerList;
			}
			// Options are split on the three-character string "$;$". Empty parts are dropped, so
			// "A$;$B" gives ["A", "B"]; a single '$' or ';' inside option text is kept.
			for (String content : options.split("\\$;\\$")) {
				if (content.length() == 0) {
					continue;
				}
				AnswerInfo answerInfo = new AnswerInfo();
				answerInfo.setContent(content);
				answerList.add(answerInfo);
			}
		}
		return answerList;
	}

	/**
	 * 初始化答案适配器
	 */
	private void initAnswerAdapter() {
		// The adapter starts with the saved answer and the global open state. A saved answer also
		// reveals the analysis, even when openState is false.
		String currentAnswer = getMyAnswer(lxType);
		answerList = getAnswerList(subjectInfo);

		answerAdapter = new PracticeOptionAdapter(mContext, R.layout.question_answer_item, answerList);
		answerAdapter.setMyAnswer(currentAnswer);
		answerAdapter.setOpen(openState);
		if (!StringUtils.isEmpty(currentAnswer)) { // 判断是否已有答案
			btn_belowline.setVisibility(View.VISIBLE);
			analysisLayout.setVisibility(View.VISIBLE);
		}
		answerAdapter.setSubject(subjectInfo);
		// Registers this object so the adapter's openAnalysis, toNextSubject and saveMyAnswer
		// callbacks come back here.
		answerAdapter.setSubjectViewListener(this);
		answerListView.setAdapter(answerAdapter);
	}

	/**
	 * 设置解析
	 * 
	 * @param isAnalysis
	 */
	public void setAnalysis(boolean isAnalysis) {
		this.isAnalysis = isAnalysis;
	}

	/**
	 * 设置全局解析状态（开/关），包括答案和其他可选项
	 * 
	 * @param state
	 */
	public void setOpenState(boolean state) {
		this.openState = state;
	}

	/**
	 * 设置练习类型
	 * 
	 * @param lxType
	 */
	public void setLxType(String lxType) {
		this.lxType = lxType;
	}

	/**
	 * 切换回答案解析状态 (OptionAdapter回调使用)
	 */
	@Override
	public void openAnalysis() {
		// Opens the adapter and re-sets it so the rows redraw, then shows the analysis area.
		answerAdapter.setOpen(true);
		answerListView.setAdapter(answerAdapter);
		btn_belowline.setVisibility(View.VISIBLE);
		analysisLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void toNextSubject() {
		// Rebinds the adapter so the rows redraw before the flipper moves to the next question.
		answerListView.setAdapter(answerAdapter);
		viewFilpperListener.viewFilpperNext();
	}

	/**
	 * 答题结束，更新题库答案&修改时间
	 * 
	 * @param answer
	 * @param state
	 */
	@Override
	public void saveMyAnswer(String answer, String state) {
		// Passes the adapter's state value through unchanged, together with the current lxType.
		subjectService.updateMyAnswer(subjectInfo, answer, lxType, state);
	}

	/**
	 * 提交多选的答案
	 *
	 */
	private class MultlCheckListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Builds the user's answer from the keys of the adapter's selection map, each followed
			// by ";". For example, keys A and C give "A;C;", in whatever order the map iterates.
			String currentAnswer = subjectInfo.getAnswer(); // 获取正确答案
			// 获取用户的多选答案
			Iterator<?> iterator = answerAdapter.getCurrentAnswer().keySet().iterator();
			String inputAnswer = "";
			while (iterator.hasNext()) { // 组装字符串
				inputAnswer += (String) iterator.next() + ";";
			}
			boolean isRight = false;
			if (!StringUtils.isEmpty(inputAnswer)) {
				// With the semicolons removed ("AC"), the result goes through
				// MyAnswerValidate.Sort and then an exact equals against getAnswer(). An empty
				// selection always counts as wrong.
				isRight = MyAnswerValidate.Sort(inputAnswer.replaceAll(";", "")).equals(currentAnswer);
			}

			answerAdapter.setMyAnswer(inputAnswer);
			submit_btn.setVisibility(View.GONE);
			// A right answer is saved with a null state and moves to the next question. A wrong
			// one is saved with state "1", and the options and analysis open in place.
			if (isRight) {
				// 提交对的答案
				subjectService.updateMyAnswer(subjectInfo, inputAnswer, lxType, null);
				answerListView.setAdapter(answerAdapter);
				viewFilpperListener.viewFilpperNext();
			} else {
				// 提交错的答案
				subjectService.updateMyAnswer(subjectInfo, inputAnswer, lxType, "1");
				answerAdapter.setOpen(true);
				answerListView.setAdapter(answerAdapter);
				btn_belowline.setVisibility(View.VISIBLE);
				analysisLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setViewFilpperListener(ViewFilpperListener listener) {
		this.viewFilpperListener = listener;
	}

	/**
	 * Implemented by the holder of the question flipper to advance to the next question.
	 */
	public interface ViewFilpperListener {
		public void viewFilpperNext();
	}
}
