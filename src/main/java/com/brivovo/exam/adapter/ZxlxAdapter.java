/*
 * Fills each row of a question-module list with the trimmed module name and a done/total count. It
 * reuses the recycled row view when the list supplies one. The constructor keeps the layout and
 * view ids that getView needs for every row.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.exam.bean.QuestionModule;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 专项练习适配: module name and answered/total count.
 */
public class ZxlxAdapter extends ArrayAdapter<QuestionModule> {
	private int resourceId;
	private int[] viewIds;

	/**
	 * viewIds: name, count, arrow image (left as the layout has it).
	 */
	public ZxlxAdapter(Context context, int resourceId, int[] viewIds, List<QuestionModule> list) {
		super(context, resourceId, list);
		this.resourceId = resourceId;
		this.viewIds = viewIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		}
		QuestionModule module = getItem(position);
		// viewIds must hold at least two ids: the first is the name view and the second is the
		// count view.
		TextView content = AbViewHolder.get(convertView, viewIds[0]);
		TextView per = AbViewHolder.get(convertView, viewIds[1]);
		content.setText(StringHelper.toTrim(module.getName()));
		// For example, doneNum 3 and totalNum 10 show as "3/10".
		per.setText(module.getDoneNum() + "/" + module.getTotalNum());
		return convertView;
	}
}
