/*
 * Lists downloadable practice sets, one row per ExamPraiseInfo, showing name, size, question count
 * and user count plus an action label. The label's text, color and background follow curFlag: "0"
 * is download, "1" is start practice and "2" is downloading. viewIds tells which row views receive
 * which field.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.ExamPraiseInfo;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 考試练习适配
 */
public class ExamPracticeAdapter extends ArrayAdapter<ExamPraiseInfo> {
	private TextView title;
	private TextView praitype;
	private TextView praisize;
	private TextView prainum;
	private TextView perNum;
	private int resourceId;
	/**
	 * Order matters: title, action label, size, question count, user count.
	 */
	private int[] viewIds;

	public ExamPracticeAdapter(Context context, int resourceId,
							   int[] viewIds, List<ExamPraiseInfo> qAList) {
		super(context, resourceId, qAList);
		this.resourceId = resourceId;
		this.viewIds = viewIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused; each bind re-fetches the five child views by id from the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.getContext()).inflate(
					this.resourceId, null);
		}
		ExamPraiseInfo praiInfo = getItem(position);
		title = AbViewHolder.get(convertView, viewIds[0]);
		praitype = AbViewHolder.get(convertView, viewIds[1]);
		praisize = AbViewHolder.get(convertView, viewIds[2]);
		prainum = AbViewHolder.get(convertView, viewIds[3]);
		perNum = AbViewHolder.get(convertView, viewIds[4]);

		title.setText(praiInfo.getName());
		praisize.setText("大小：" + praiInfo.getPraiCize());
		prainum.setText("题量：" + praiInfo.getPraiNums());
		perNum.setText(praiInfo.getPerNums() + "人在用");

		// A curFlag other than "0", "1" or "2" leaves the action label as the reused row last drew
		// it.
		if (praiInfo.getCurFlag().equals("0")) {
			// 下载
			praitype.setText(getContext().getString(R.string.download));
			praitype.setTextColor(this.getContext().getResources()
					.getColor(R.color.red));
			praitype.setBackground(this.getContext().getResources()
					.getDrawable(R.drawable.shape_button_corner_white));
		} else if (praiInfo.getCurFlag().equals("1")) {
			// 开始练习
			praitype.setText(getContext().getString(R.string.start_parctise));
			praitype.setTextColor(this.getContext().getResources()
					.getColor(R.color.white));
			praitype.setBackground(this.getContext().getResources()
					.getDrawable(R.drawable.shape_button_corner_salmon));
		} else if (praiInfo.getCurFlag().equals("2")) {
			// 正在下载
			praitype.setText(getContext().getString(R.string.downloading));
			praitype.setTextColor(this.getContext().getResources()
					.getColor(R.color.gray1));
			praitype.setBackground(this.getContext().getResources()
					.getDrawable(R.drawable.shape_button_corner_salmon));
			// This second background replaces the salmon one, so the downloading label ends up
			// with a transparent background.
			praitype.setBackground(this.getContext().getResources()
					.getDrawable(R.drawable.transparent));
		}
		return convertView;
	}
}
