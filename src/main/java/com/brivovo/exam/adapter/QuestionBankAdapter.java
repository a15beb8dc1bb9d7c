/*
 * An ArrayAdapter that fills one row per QuestionBank. Six view ids map to the row's views; three
 * of them are always hidden. The action view's text and colours are chosen from _statuts.
 */
package com.brivovo.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.exam.bean.QuestionBank;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 题库列表适配: the bank's name, its action by download state (_statuts 0 download, 1 start
 * practice, 2 update) and whether it must be bought (ispay_ 2).
 */
public class QuestionBankAdapter extends ArrayAdapter<QuestionBank> {
	private int resourceId;
	private int[] viewIds;

	/**
	 * viewIds: title, action, size, count, users, price. The bank rows carry no size, count or user
	 * numbers, so those views are hidden.
	 */
	public QuestionBankAdapter(Context context, int resourceId, int[] viewIds, List<QuestionBank> list) {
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
		QuestionBank bank = getItem(position);
		TextView title = AbViewHolder.get(convertView, viewIds[0]);
		TextView type = AbViewHolder.get(convertView, viewIds[1]);
		// Entries 2 to 4 are hidden on every row, so viewIds needs at least six entries.
		for (int i = 2; i <= 4; i++) {
			AbViewHolder.get(convertView, viewIds[i]).setVisibility(View.GONE);
		}
		TextView price = AbViewHolder.get(convertView, viewIds[5]);
		title.setText(StringHelper.toTrim(bank.getName()));
		// Any ispay_ other than 2 shows 免费. A paid bank's price is rounded to 2 places, e.g.
		// ￥12.5.
		price.setText(bank.getIspay_() == 2 ? "￥" + NumberHelper.round(bank.getPrice(), 2) : "免费");
		// Status 1 gets white text on a salmon background. Status 2 and every other value, 0
		// included, share red text on white and differ only in the label.
		switch (bank.get_statuts()) {
			case 1:
				type.setText(getContext().getString(R.string.start_parctise));
				type.setTextColor(getContext().getResources().getColor(R.color.white));
				type.setBackground(getContext().getResources().getDrawable(R.drawable.shape_button_corner_salmon));
				break;
			case 2:
				type.setText(getContext().getString(R.string.exam_update_bank));
				type.setTextColor(getContext().getResources().getColor(R.color.red));
				type.setBackground(getContext().getResources().getDrawable(R.drawable.shape_button_corner_white));
				break;
			default:
				type.setText(getContext().getString(R.string.download));
				type.setTextColor(getContext().getResources().getColor(R.color.red));
				type.setBackground(getContext().getResources().getDrawable(R.drawable.shape_button_corner_white));
				break;
		}
		return convertView;
	}
}
