/*
 * Each instance holds one question. getView builds a fresh page from it and refills the option
 * list, and OptionAdapter reads and writes the question's mock answer directly, so the answer
 * lives on the QuestionSubject rather than on the page. setOpenState and setViewFilpperListener
 * must be called before getView: getView reads openState when it runs, and option taps and the
 * submit button call the listener without a null check.
 */
package com.brivovo.exam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.learningapp.view.CustomScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the page of one mock-exam question. While answering, a tap on a single or judge option
 * keeps it as the answer (QuestionSubject.setMnksAnswer) and moves on; multiple choice collects
 * taps until the submit button. Nothing is marked or shown as right or wrong until the paper is
 * reopened in open state, which shows the right answer, the wrong picks and the analysis.
 */
public class MnksSubjectView {
	/**
	 * Option letters by position; OptionAdapter shows at most these eight options, which keeps
	 * SEQ[position] in range.
	 */
	private static final String[] SEQ = { "A", "B", "C", "D", "E", "F", "G", "H" };

	private Context mContext;
	private QuestionSubject subjectInfo;
	private GestureDetector mDetector;
	private boolean openState;
	private ViewFilpperListener viewFilpperListener;
	/**
	 * Option texts of the current question, refilled by initOptions on each getView call;
	 * OptionAdapter and isRight both index into it by position.
	 */
	private List<String> options = new ArrayList<String>();
	private OptionAdapter optionAdapter;

	public MnksSubjectView(Context context, QuestionSubject info, GestureDetector detector) {
		this.mContext = context;
		this.subjectInfo = info;
		this.mDetector = detector;
	}

	/**
	 * 得到装载当前题目控件的窗口
	 */
	public View getView() {
		CustomScrollView subjectView = (CustomScrollView) View.inflate(mContext, R.layout.question_answer, null);
		subjectView.setGestureDetector(mDetector);
		TextView typeView = (TextView) subjectView.findViewById(R.id.tixingView);
		TextView content = (TextView) subjectView.findViewById(R.id.exam_practice_content_id);
		ImageView imageView = (ImageView) subjectView.findViewById(R.id.exam_practice_content_img);
		MyListView answerListView = (MyListView) subjectView.findViewById(R.id.qustion_answer_list);
		Button submitBtn = (Button) subjectView.findViewById(R.id.exam_practice_submit_btn);
		LinearLayout analysisLayout = (LinearLayout) subjectView.findViewById(R.id.exam_practice_txt_analysis_linear);
		View belowLine = subjectView.findViewById(R.id.exam_practice_submit_btn_belowline);
		TextView rightAnswer = (TextView) subjectView.findViewById(R.id.exam_practice_txt_yes_answer);
		TextView analysisContent = (TextView) subjectView.findViewById(R.id.exam_practice_txt_analysis_content);
		subjectView.findViewById(R.id.error_correction_tv).setVisibility(View.GONE);
		subjectView.findViewById(R.id.exam_practice_txt_da_an).setVisibility(View.GONE);

		int type = subjectInfo.getType();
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
		}
		content.setText(subjectInfo.getQuestion());
		// The picture is shown only when the question carries image bytes; otherwise the image
		// view keeps the visibility its layout gives it.
		if (subjectInfo.getPic_() != null) {
			byte[] bs = subjectInfo.getPic_();
			Bitmap bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length);
			imageView.setImageBitmap(bmp);
			imageView.setVisibility(View.VISIBLE);
		}
		rightAnswer.setText("正确答案：" + subjectInfo.getAnswer());
		analysisContent.setText(subjectInfo.getAnalysis());
		// INVISIBLE rather than GONE keeps the analysis area's space while answering, so opening
		// it does not shift the layout.
		int analysisVisibility = openState ? View.VISIBLE : View.INVISIBLE;
		analysisLayout.setVisibility(analysisVisibility);
		belowLine.setVisibility(analysisVisibility);

		initOptions();
		optionAdapter = new OptionAdapter();
		answerListView.setAdapter(optionAdapter);
		// Only multiple choice in answering state needs the submit button, since single and judge
		// taps move on by themselves.
		if (type == 2 && !openState) {
			submitBtn.setVisibility(View.VISIBLE);
			submitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Submitting moves on only once at least one option is picked; with an empty
					// answer the page stays.
					if (!StringUtils.isEmpty(subjectInfo.getMnksAnswer())) {
						viewFilpperListener.viewFilpperNext();
					}
				}
			});
		} else {
			submitBtn.setVisibility(View.GONE);
		}
		return subjectView;
	}

	/** Judge questions offer 对 and 错; the others split options at "$;$". */
	private void initOptions() {
		// Cleared first so that repeated getView calls do not append the options twice.
		options.clear();
		if (subjectInfo.getType() == 3) {
			options.add("对");
			options.add("错");
		} else if (!StringUtils.isEmpty(subjectInfo.getOptions())) {
			// The separator is escaped because split takes a regex; empty pieces are dropped, so
			// "X$;$$;$Y" yields two options, X as A and Y as B.
			for (String option : subjectInfo.getOptions().split("\\$;\\$")) {
				if (option.length() > 0) {
					options.add(option);
				}
			}
		}
	}

	/**
	 * An option is right when its letter appears in the answer or its text equals the answer; e.g.
	 * answer "AC" marks positions 0 and 2, and a judge answer "对" matches option 0 by its text.
	 */
	private boolean isRight(int position) {
		String answer = subjectInfo.getAnswer();
		return !StringUtils.isEmpty(answer)
				&& (answer.contains(SEQ[position]) || answer.equals(options.get(position)));
	}

	/**
	 * 设置全局解析状态（开/关）
	 */
	public void setOpenState(boolean state) {
		this.openState = state;
	}

	public void setViewFilpperListener(ViewFilpperListener listener) {
		this.viewFilpperListener = listener;
	}

	public interface ViewFilpperListener {
		void viewFilpperNext();
	}

	private class OptionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Math.min(options.size(), SEQ.length);
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item, parent, false);
			}
			TextView seqView = (TextView) convertView.findViewById(R.id.answer_item);
			RelativeLayout optionLayout = (RelativeLayout) convertView.findViewById(R.id.option_normal);
			View rightView = convertView.findViewById(R.id.right_answer);
			View errorView = convertView.findViewById(R.id.error_answer);
			((TextView) convertView.findViewById(R.id.anwser_content)).setText(options.get(position));
			final String seq = SEQ[position];
			String myAnswer = subjectInfo.getMnksAnswer();
			// Picked is a letter test on the stored answer, so with "AC" stored both A and C count
			// as picked.
			boolean picked = !StringUtils.isEmpty(myAnswer) && myAnswer.contains(seq);
			seqView.setText(seq);
			// Every mark is reset first because convertView may be a recycled row still showing
			// another option's state.
			seqView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			if (openState) {
				// In open state the click listener is removed so the stored answer can no longer
				// change; a right option shows the right mark, a wrong pick the error mark, any
				// other option the plain grey letter.
				optionLayout.setOnClickListener(null);
				optionLayout.setClickable(false);
				if (isRight(position)) {
					seqView.setVisibility(View.GONE);
					rightView.setVisibility(View.VISIBLE);
				} else if (picked) {
					seqView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				} else {
					style(seqView, false);
				}
				return convertView;
			}
			style(seqView, picked);
			optionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String answer = subjectInfo.getMnksAnswer();
					if (subjectInfo.getType() == 2) {
						answer = answer == null ? "" : answer;
						// Tapping toggles the letter: with "AC" stored, tapping C leaves "A"; with
						// "C" stored, tapping A gives "CA", which Sort turns into "AC" so it lines
						// up with a right answer written in letter order.
						answer = answer.contains(seq) ? answer.replace(seq, "") : answer + seq;
						subjectInfo.setMnksAnswer(MyAnswerValidate.Sort(answer));
						notifyDataSetChanged();
					} else {
						// Single and judge questions keep only the tapped letter, redraw to show
						// it and go straight to the next page.
						subjectInfo.setMnksAnswer(seq);
						notifyDataSetChanged();
						viewFilpperListener.viewFilpperNext();
					}
				}
			});
			return convertView;
		}

		/**
		 * Picked options get white text on the green circle, the others black on grey.
		 */
		private void style(TextView view, boolean selected) {
			view.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.black));
			view.setBackground(mContext.getResources().getDrawable(
					selected ? R.drawable.exam_circle_green : R.drawable.exam_circle_gray));
		}
	}
}
