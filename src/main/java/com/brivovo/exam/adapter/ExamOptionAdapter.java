/*
 * Draws the answer options of one ExamQuestion, labelled by position as A to H, in a review mode
 * or an answering mode chosen by setOpen. getView reads the question set by setSubject, so
 * setSubject must be called before the list is shown. In answering mode each option's click
 * listener records choices in currentAnswer, keyed by letter, which callers read through
 * getCurrentAnswer. A multi-choice question (type 2) toggles each letter. Any other type replaces
 * the earlier choice, saves it through SubjectViewListener and moves to the next question, so a
 * listener must be set first.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.exam.bean.ExamQuestion;
import com.brivovo.learningapp.bean.AnswerInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 选项列表适配器
 */
public class ExamOptionAdapter extends BaseAdapter {
	private Context mContext;
	private int mResource;
	private ExamQuestion subject;
	private List<AnswerInfo> answerList;
	// 选项序号
	private static String arraySeq[] = { "A", "B", "C", "D", "E", "F", "G", "H" };
	/**
	 * Copied from the question in setSubject; 2 selects the multi-choice branch of the click
	 * listener, every other value the single-answer branch.
	 */
	private int type;// 2：多选
	private boolean isOpen;
	// 监听器
	private SubjectViewListener subjectViewListener;

	// 错误的答案序号
	private Set<String> errorSeq = null;
	// 已选择答案(ViewHolder)
	private Map<String, ViewHolder> currentAnswer = new HashMap<String, ViewHolder>();

	public ExamOptionAdapter(Context context, int resource,
			List<AnswerInfo> answerList) {
		mContext = context;
		mResource = resource;
		this.answerList = answerList;
	}

	@Override
	public int getCount() {
		if (answerList == null || answerList.size() == 0) {
			return 0;
		}
		return answerList.size();
	}

	@Override
	public Object getItem(int position) {
		return answerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are reused through the holder stored in the view tag, so every bind must set each
		// style it depends on.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource,
					parent, false);
			holder = new ViewHolder();
			holder.seqView = (TextView) convertView.findViewById(R.id.answer_item);
			holder.optionLayout = (RelativeLayout) convertView.findViewById(R.id.option_normal);
			holder.rightView = (RelativeLayout) convertView
					.findViewById(R.id.right_answer);
			holder.errorView = (RelativeLayout) convertView
					.findViewById(R.id.error_answer);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.anwser_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AnswerInfo info = answerList.get(position);
		// 选项序号
		String seq = arraySeq[position];
		// myAnswer is the user's stored answer and rightAnswer is read from getSj00511; both are
		// matched by substring against option letters.
		String myAnswer = subject.getMyAnswer();
		String rightAnswer = subject.getSj00511();
		holder.seqView.setText(seq);
		// 解析模式
		if (isOpen) {
			mnksLookAnswer(holder, seq, myAnswer, rightAnswer);
		// 模拟考试模式
		} else {
			mnksWriteAnswer(myAnswer, seq, holder);
			// A new listener holding this row's holder is attached on each bind, so a recycled row
			// acts for its current option.
			holder.optionLayout.setOnClickListener(new MyAnswerOnclickListener(holder));
		}
		holder.contentView.setText(info.getContent());
		return convertView;
	}

	/***
	 * 查看答案展示模式
	 */
	private void mnksLookAnswer(ViewHolder holder, String seq, String myAnswer,
								String rightAnswer) {
		// 设置不能点击选择答案
		holder.optionLayout.setClickable(false);
		// 多选题
		if (subject.getSj00502() == 2) {
			// In multi-choice review, options whose letter appears in myAnswer are drawn selected
			// and the rest unselected; no right or wrong markers are shown, and an empty answer
			// leaves the styles as they were.
			if (!StringUtils.isEmpty(myAnswer)) {
				int index = myAnswer.indexOf(seq);
				// 选中的
				if (index >= 0) {
					selectStyle(holder.seqView);
				} else {
					notSelectStyle(holder.seqView);
				}
			}
		} else {
			if (errorSeq == null) {
				// 我回答错误的答案
				errorSeq = new HashSet<String>();
				if (!StringUtils.isEmpty(myAnswer)) {
					// Each ";"-separated chosen letter absent from rightAnswer is wrong: for
					// myAnswer "A;C" and rightAnswer "AB", errorSeq becomes {C}.
					String[] myAnswers = myAnswer.split(";");
					for (int i = 0; i < myAnswers.length; i++) {
						String item = myAnswers[i];
						int index = rightAnswer.indexOf(item);
						if (index < 0) {
							errorSeq.add(item);
						}
					}
				}
			}
			// 正确的答案
			int index = rightAnswer.indexOf(seq);
			// Any option whose letter occurs in rightAnswer swaps its label for the right-answer
			// marker.
			if (index >= 0) {
				holder.seqView.setVisibility(View.GONE);
				holder.rightView.setVisibility(View.VISIBLE);
			}
			// 错误的答案
			if (errorSeq.contains(seq)) {
				holder.seqView.setVisibility(View.GONE);
				holder.errorView.setVisibility(View.VISIBLE);
			}
		}
	}

	/***
	 * 模拟考试模式
	 */
	private void mnksWriteAnswer(String myAnswer, String seq,
								 ViewHolder holder) {
		// Options whose letter occurs in the stored answer are drawn selected and registered in
		// currentAnswer, which the single-answer click path relies on to restyle the earlier
		// choice; for myAnswer "B" only B is selected.
		if (!StringUtils.isEmpty(myAnswer)) {
			// 选中的
			if (myAnswer.contains(seq)) {
				currentAnswer.put(seq, holder);
				selectStyle(holder.seqView);
			} else {
				notSelectStyle(holder.seqView);
				holder.rightView.setVisibility(View.GONE);
			}
		} else {
			notSelectStyle(holder.seqView);
			holder.rightView.setVisibility(View.GONE);
		}
	}

	private void selectStyle(TextView view) {
		view.setTextColor(mContext.getResources().getColor(R.color.white));
		view.setBackground(mContext.getResources().getDrawable(
				R.drawable.exam_circle_green));
	}

	private void notSelectStyle(TextView view) {
		view.setTextColor(mContext.getResources().getColor(R.color.black));
		view.setBackground(mContext.getResources().getDrawable(
				R.drawable.exam_circle_gray));
	}

	public void setSubject(ExamQuestion subject) {
		this.subject = subject;
		this.type = subject.getSj00502();
	}

	public Map<String, ViewHolder> getCurrentAnswer() {
		return currentAnswer;
	}

	/***
	 * ViewHolder持有者
	 */
	public static class ViewHolder {
		TextView seqView;
		RelativeLayout rightView;
		RelativeLayout errorView;
		TextView contentView;
		RelativeLayout optionLayout; // 选项点击区域

		public TextView getContentView() {
			return contentView;
		}

		public TextView getSeqView() {
			return seqView;
		}

		public RelativeLayout getErrorView() {
			return errorView;
		}

		public RelativeLayout getRightView() {
			return rightView;
		}
	}

	/***
	 * 点击回答问题
	 */
	private class MyAnswerOnclickListener implements View.OnClickListener {
		private ViewHolder mViewHolder;

		public MyAnswerOnclickListener(ViewHolder holder) {
			mViewHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// The clicked option's letter is read back from its label text, the same key
			// currentAnswer uses.
			String myAnswer = mViewHolder.seqView.getText().toString();
			switch (type) {
				// 多选题
				case 2:
					// Multi-choice toggles: a selected letter is unselected and dropped from the
					// map, otherwise it is selected and added.
					if (currentAnswer.get(myAnswer) != null) {
						notSelectStyle(mViewHolder.seqView);
						mViewHolder.seqView
								.setOnClickListener(new MyAnswerOnclickListener(
										mViewHolder));
						currentAnswer.remove(myAnswer);
					} else {
						selectStyle(mViewHolder.seqView);
						mViewHolder.seqView
								.setOnClickListener(new MyAnswerOnclickListener(
										mViewHolder));
						currentAnswer.put(myAnswer, mViewHolder);
					}
					break;
				default:
					// 不是点击已选中的答案
					if (currentAnswer.get(myAnswer) == null) {
						// 之前有选中的答案
						if (!StringUtils.isEmpty(subject.getMyAnswer())) {
							notSelectStyle(currentAnswer.get(subject.getMyAnswer()).seqView);
							currentAnswer.remove(subject.getMyAnswer());
						}
						currentAnswer.put(myAnswer, mViewHolder);
						selectStyle(mViewHolder.seqView);
						// Only the chosen letter is passed; the right-answer argument is null.
						subjectViewListener.saveMyAnswer(myAnswer, null);
						// 跳转到下一题
						subjectViewListener.toNextSubject();
					}
					break;
			}
		}
	}

	/***
	 * 监听单选题或判断题的回答状态
	 */
	public interface SubjectViewListener {
		void toNextSubject();

		void saveMyAnswer(String myAnswer, String rightAnswer);

	}

	public void setSubjectViewListener(SubjectViewListener subjectViewListener) {
		this.subjectViewListener = subjectViewListener;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
