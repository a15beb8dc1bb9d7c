/*
 * The constructor builds and shows the popup in one go, so a listener set afterwards only serves
 * later taps. Cell, submit and close clicks each dismiss the popup first, and the dismiss listener
 * then reports closeSubmitWindow however the popup was closed.
 */
package com.brivovo.exam.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.List;

/**
 * 题目快速提交控制板: a popup over the mock exam, shown as soon as it is built, with the number of
 * questions answered and not answered, the numbered cells (a tap jumps to the question) and the
 * button that hands the paper in.
 */
public class MnksSubmitView {
	private SubmitWindowViewListener submitViewListener;
	private ConfirmPopuwindow popuwindow;

	public MnksSubmitView(Context context, final QuestionViewFilpper viewFilpper,
			List<QuestionSubject> questionList) {
		popuwindow = new ConfirmPopuwindow(viewFilpper, context, R.layout.mnks_submit_view);
		View contentView = popuwindow.getContentView();
		// Counts the questions with a non-empty mock answer; e.g. 50 questions with 42 answered
		// shows "已答42题，未答8题".
		int done = 0;
		for (QuestionSubject qs : questionList) {
			if (!StringUtils.isEmpty(qs.getMnksAnswer())) {
				done++;
			}
		}
		((TextView) contentView.findViewById(R.id.mnks_submit_summary))
				.setText("已答" + done + "题，未答" + (questionList.size() - done) + "题");
		GridView gridView = (GridView) contentView.findViewById(R.id.mnks_submit_grid);
		// The cells use the answering colours (isOpen false), so they show answered, not sure and
		// unanswered rather than right and wrong.
		gridView.setAdapter(new MnksProgressView.NumberAdapter(context, questionList, false));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popuwindow.dismiss();
				// A tap on the question already shown only closes the popup.
				if (submitViewListener != null && position != viewFilpper.getCurrentItemIndex()) {
					submitViewListener.swithSubmitSubject(position);
				}
			}
		});
		contentView.findViewById(R.id.mnks_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuwindow.dismiss();
				// Listeners are null-checked because they can only be attached after the popup is
				// already visible.
				if (submitViewListener != null) {
					submitViewListener.submitPaper();
				}
			}
		});
		contentView.findViewById(R.id.mnks_submit_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuwindow.dismiss();
			}
		});
		popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (submitViewListener != null) {
					submitViewListener.closeSubmitWindow();
				}
			}
		});
		// Anchored at the bottom of the flipper, like the progress popup.
		popuwindow.showAtLocation(viewFilpper, Gravity.BOTTOM, 0, 0);
	}

	public void setSubmitViewListener(SubmitWindowViewListener listener) {
		this.submitViewListener = listener;
	}

	public interface SubmitWindowViewListener {
		/** The popup closed. */
		void closeSubmitWindow();

		/** Show question position. */
		void swithSubmitSubject(int position);

		/** Hand the paper in. */
		void submitPaper();
	}
}
