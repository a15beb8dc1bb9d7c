/*
 * An ArrayAdapter that fills one row per Exam. The viewIds array maps positions 0 to 3 onto the
 * title, kind, count and duration views, which AbViewHolder looks up in each row view.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.exam.bean.Exam;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 考试列表适配
 */
public class ExaminationAdapter extends ArrayAdapter<Exam> {
	private int resourceId;
	private int[] viewIds;

	/**
	 * viewIds: title, kind (ks00107: "1" fixed time, "2" late entry allowed), number of questions,
	 * duration.
	 */
	public ExaminationAdapter(Context context, int resourceId, int[] viewIds, List<Exam> list) {
		super(context, resourceId, list);
		this.resourceId = resourceId;
		this.viewIds = viewIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none is offered for reuse.
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		Exam exam = getItem(position);
		TextView title = AbViewHolder.get(convertView, viewIds[0]);
		TextView type = AbViewHolder.get(convertView, viewIds[1]);
		TextView count = AbViewHolder.get(convertView, viewIds[2]);
		TextView duration = AbViewHolder.get(convertView, viewIds[3]);
		title.setText(StringHelper.toTrim(exam.getKs00102()));
		// Any kind other than "2", including an empty one, shows 定时考试.
		type.setText("2".equals(StringHelper.toTrim(exam.getKs00107())) ? "允许迟到" : "定时考试");
		count.setText(exam.getSt_count_() + "题");
		// The duration text is trimmed and shown with 分钟 appended.
		duration.setText(StringHelper.toTrim(exam.getKs00114()) + "分钟");
		return convertView;
	}
}
