/*
 * Lists search terms with a 1-based rank number, coloring ranks 1 to 3 salmon. A ViewHolder kept
 * in the row's tag caches the two text views and the rank view's original colors. The saved colors
 * let recycled rows below the top three go back to their default look.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrovik.ldzp.R;

import java.util.List;

public class SearchRankAdapter extends ArrayAdapter<String> {
	/**
	 * Layout resource inflated for each new row.
	 */
	private int resourceId;

	public SearchRankAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String rankTitle = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					resourceId, null);
			holder = new ViewHolder();
			holder.searchRankId = (TextView) convertView.findViewById(R.id.search_rank_id);
			// Saved when the view is inflated, before any salmon color is applied, so it holds the
			// layout's own colors.
			holder.defaultRankIdColors = holder.searchRankId.getTextColors();
			holder.searchRankTitle = (TextView) convertView.findViewById(R.id.search_rank_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 shows "1" and position 4 shows "5".
		holder.searchRankId.setText(""+(position+1));
		// Highlight the top three ranks
		if(position<3)
			holder.searchRankId.setTextColor(getContext().getResources().getColor(R.color.salmon));
		else
			holder.searchRankId.setTextColor(holder.defaultRankIdColors);
		holder.searchRankTitle.setText(rankTitle);
		return convertView;
	}

	class ViewHolder {
		TextView searchRankId;
		TextView searchRankTitle;
		ColorStateList defaultRankIdColors;
	}

}
