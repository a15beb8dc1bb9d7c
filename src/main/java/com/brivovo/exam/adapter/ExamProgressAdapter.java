/*
 * Draws the answer-sheet grid of numbered question bubbles, one per ExamQuestion, numbered from 1.
 * Each bubble's color comes from the question's state: "3" not done, "2" answered wrong, "1"
 * answered right. A question with isSure set to 1 is then redrawn in blue with white text whatever
 * its state. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.exam.bean.ExamQuestion;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 答题进度序号适配器
 */
public class ExamProgressAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExamQuestion> list;

	public ExamProgressAdapter(Context mContext, List<ExamQuestion> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no bubbles.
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.exam_answer_practice_popup_item, parent, false);
			holder = new ViewHolder();
			holder.seqTextView = (TextView) convertView
					.findViewById(R.id.exam_answer_practice_popup_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamQuestion question = list.get(position);
		// 题目序号
		String seq = position + 1 + "";
		holder.seqTextView.setText(seq);
		// A state other than "1", "2" or "3" keeps whatever style the reused view last had.
		if (question.getState().equals("3")) {//未做
			holder.seqTextView.setTextColor(mContext.getResources().getColor(R.color.exam_dark));
			holder.seqTextView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_gray));
		} else if (question.getState().equals("2")) {//作错
			holder.seqTextView.setTextColor(mContext.getResources().getColor(R.color.salmon));
			holder.seqTextView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_redquan));
		} else if (question.getState().equals("1")) {//作对
			holder.seqTextView.setTextColor(mContext.getResources().getColor(R.color.exam_green));
			holder.seqTextView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_green));
		}
		// Checked after the state, so this style wins over the state colors.
		if (question.getIsSure() == 1) {
			holder.seqTextView.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.seqTextView.setBackground(mContext.getResources().getDrawable(R.drawable.circle_blues));
		}
		return convertView;
	}

	class ViewHolder {
		TextView seqTextView;

	}
}
