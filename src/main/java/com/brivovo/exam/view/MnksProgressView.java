package com.brivovo.exam.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.List;

/**
 * 答题进度控制板: a popup over the mock exam with one numbered cell per question, shown as soon as
 * it is built. A tap on a cell jumps to that question; closing the popup tells the listener.
 * Cells are grey while unanswered and green once answered (blue when marked not sure); on a
 * reopened paper they are green for right and red for wrong answers.
 */
public class MnksProgressView {
	private Context mContext;
	private List<QuestionSubject> questionList;
	private boolean isOpen;
	private ResultWindowViewListener windowViewListener;
	private ConfirmPopuwindow popuwindow;

	public MnksProgressView(Context context, QuestionViewFilpper viewFilpper,
			List<QuestionSubject> questionList, boolean isOpen) {
		this.mContext = context;
		this.questionList = questionList;
		this.isOpen = isOpen;
		popuwindow = new ConfirmPopuwindow(viewFilpper, context, R.layout.mnks_progress_view);
		View contentView = popuwindow.getContentView();
		GridView gridView = (GridView) contentView.findViewById(R.id.mnks_progress_grid);
		gridView.setAdapter(new NumberAdapter(context, questionList, isOpen));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popuwindow.dismiss();
				if (windowViewListener != null && position != viewFilpper.getCurrentItemIndex()) {
					windowViewListener.swithSubject(position);
				}
			}
		});
		contentView.findViewById(R.id.mnks_progress_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuwindow.dismiss();
			}
		});
		popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (windowViewListener != null) {
					windowViewListener.closeResultWindow();
				}
			}
		});
		popuwindow.showAtLocation(viewFilpper, Gravity.BOTTOM, 0, 0);
	}

	public void setWindowViewListener(ResultWindowViewListener listener) {
		this.windowViewListener = listener;
	}

	public interface ResultWindowViewListener {
		/** The popup closed. */
		void closeResultWindow();

		/** Show question position. */
		void swithSubject(int position);
	}

	/**
	 * Whether the mock answer of the question is right: the same letters as the answer, or for a
	 * judge question the option (A 对, B 错) the answer names.
	 */
	public static boolean isRight(QuestionSubject qs) {
		String answer = qs.getAnswer();
		String myAnswer = qs.getMnksAnswer();
		if (StringUtils.isEmpty(myAnswer) || StringUtils.isEmpty(answer)) {
			return false;
		}
		if (myAnswer.equals(answer)) {
			return true;
		}
		return qs.getType() == 3 && (("A".equals(myAnswer) && "对".equals(answer))
				|| ("B".equals(myAnswer) && "错".equals(answer)));
	}

	/**
	 * Numbered cells of the questions, coloured as described on the class.
	 */
	static class NumberAdapter extends BaseAdapter {
		private Context mContext;
		private List<QuestionSubject> list;
		private boolean isOpen;

		NumberAdapter(Context context, List<QuestionSubject> list, boolean isOpen) {
			this.mContext = context;
			this.list = list;
			this.isOpen = isOpen;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.exam_answer_practice_popup_item,
						parent, false);
			}
			TextView seqView = (TextView) convertView.findViewById(R.id.exam_answer_practice_popup_txt);
			QuestionSubject qs = list.get(position);
			seqView.setText(String.valueOf(position + 1));
			boolean answered = !StringUtils.isEmpty(qs.getMnksAnswer());
			if (isOpen) {
				style(seqView, isRight(qs) ? R.color.exam_green : R.color.salmon,
						isRight(qs) ? R.drawable.circle_green : R.drawable.circle_redquan);
			} else if (qs.getIsSure() == 1) {
				style(seqView, R.color.white, R.drawable.circle_blues);
			} else if (answered) {
				style(seqView, R.color.exam_green, R.drawable.circle_green);
			} else {
				style(seqView, R.color.exam_dark, R.drawable.circle_gray);
			}
			return convertView;
		}

		private void style(TextView view, int color, int drawable) {
			view.setTextColor(mContext.getResources().getColor(color));
			view.setBackground(mContext.getResources().getDrawable(drawable));
		}
	}
}
