package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.learningapp.bean.AnswerInfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 练习选项列表适配器
 *
 * Options of one practice question, labelled A, B, C... In answer mode a tap on a single or judge
 * option answers at once: a right answer is saved and the next question follows, a wrong one is
 * saved as an error and the analysis opens. Multiple choice collects the taps in getCurrentAnswer
 * until the page's submit button. In open mode the right options and the wrong picks are marked.
 */
public class PracticeOptionAdapter extends BaseAdapter {
	private Context mContext;
	private int mResource;
	private QuestionSubject subject;
	private List<AnswerInfo> answerList;
	private static String arraySeq[] = { "A", "B", "C", "D", "E", "F", "G", "H" };
	private boolean isOpen;
	/** The saved answer of the current practice type, e.g. "A" or "A;C;". */
	private String myAnswer;
	private SubjectViewListener subjectViewListener;
	private Map<String, ViewHolder> currentAnswer = new LinkedHashMap<String, ViewHolder>();

	public PracticeOptionAdapter(Context context, int resource, List<AnswerInfo> answerList) {
		mContext = context;
		mResource = resource;
		this.answerList = answerList;
	}

	@Override
	public int getCount() {
		return answerList == null ? 0 : Math.min(answerList.size(), arraySeq.length);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
			holder = new ViewHolder();
			holder.seqView = (TextView) convertView.findViewById(R.id.answer_item);
			holder.optionLayout = (RelativeLayout) convertView.findViewById(R.id.option_normal);
			holder.rightView = (RelativeLayout) convertView.findViewById(R.id.right_answer);
			holder.errorView = (RelativeLayout) convertView.findViewById(R.id.error_answer);
			holder.contentView = (TextView) convertView.findViewById(R.id.anwser_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String seq = arraySeq[position];
		holder.seqView.setText(seq);
		holder.contentView.setText(answerList.get(position).getContent());
		holder.seqView.setVisibility(View.VISIBLE);
		holder.rightView.setVisibility(View.GONE);
		holder.errorView.setVisibility(View.GONE);
		boolean picked = !StringUtils.isEmpty(myAnswer) && myAnswer.contains(seq);
		if (isOpen) {
			holder.optionLayout.setOnClickListener(null);
			holder.optionLayout.setClickable(false);
			if (isRight(seq, position)) {
				holder.seqView.setVisibility(View.GONE);
				holder.rightView.setVisibility(View.VISIBLE);
			} else if (picked) {
				holder.seqView.setVisibility(View.GONE);
				holder.errorView.setVisibility(View.VISIBLE);
			} else {
				notSelectStyle(holder.seqView);
			}
		} else {
			if (picked) {
				currentAnswer.put(seq, holder);
				selectStyle(holder.seqView);
			} else {
				notSelectStyle(holder.seqView);
			}
			holder.optionLayout.setOnClickListener(new MyAnswerOnclickListener(holder, position));
		}
		return convertView;
	}

	/**
	 * Whether option seq is part of the right answer; a judge answer may also name the option's
	 * text (对/错).
	 */
	private boolean isRight(String seq, int position) {
		String answer = subject.getAnswer();
		if (StringUtils.isEmpty(answer)) {
			return false;
		}
		return answer.contains(seq) || answer.equals(answerList.get(position).getContent());
	}

	private void selectStyle(TextView view) {
		view.setTextColor(mContext.getResources().getColor(R.color.white));
		view.setBackground(mContext.getResources().getDrawable(R.drawable.exam_circle_green));
	}

	private void notSelectStyle(TextView view) {
		view.setTextColor(mContext.getResources().getColor(R.color.black));
		view.setBackground(mContext.getResources().getDrawable(R.drawable.exam_circle_gray));
	}

	public void setSubject(QuestionSubject subject) {
		this.subject = subject;
	}

	public void setMyAnswer(String myAnswer) {
		this.myAnswer = myAnswer;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * Options picked so far, by label, in the order they were picked.
	 */
	public Map<String, ViewHolder> getCurrentAnswer() {
		return currentAnswer;
	}

	public void setSubjectViewListener(SubjectViewListener subjectViewListener) {
		this.subjectViewListener = subjectViewListener;
	}

	/***
	 * ViewHolder持有者
	 */
	public static class ViewHolder {
		TextView seqView;
		RelativeLayout rightView;
		RelativeLayout errorView;
		TextView contentView;
		RelativeLayout optionLayout;
	}

	/***
	 * 点击回答问题
	 */
	private class MyAnswerOnclickListener implements View.OnClickListener {
		private ViewHolder mViewHolder;
		private int position;

		MyAnswerOnclickListener(ViewHolder holder, int position) {
			mViewHolder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String seq = mViewHolder.seqView.getText().toString();
			if (subject.getType() == 2) {
				if (currentAnswer.get(seq) != null) {
					notSelectStyle(mViewHolder.seqView);
					currentAnswer.remove(seq);
				} else {
					selectStyle(mViewHolder.seqView);
					currentAnswer.put(seq, mViewHolder);
				}
				return;
			}
			myAnswer = seq;
			currentAnswer.clear();
			currentAnswer.put(seq, mViewHolder);
			if (isRight(seq, position)) {
				subjectViewListener.saveMyAnswer(seq, null);
				subjectViewListener.toNextSubject();
			} else {
				subjectViewListener.saveMyAnswer(seq, "1");
				isOpen = true;
				subjectViewListener.openAnalysis();
			}
		}
	}

	/***
	 * 监听单选题或判断题的回答
	 */
	public interface SubjectViewListener {
		/** Shows the answer and the analysis after a wrong answer. */
		void openAnalysis();

		/** Moves on after a right answer. */
		void toNextSubject();

		/** Saves the answer; isError is "1" for a wrong one and null for a right one. */
		void saveMyAnswer(String answer, String isError);
	}
}
