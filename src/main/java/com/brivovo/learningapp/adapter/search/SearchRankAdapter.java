/*
 * Shows a list of strings as a ranked list: each row gets its 1-based rank and the string, and
 * ranks 1 to 3 are drawn in the salmon colour. A ViewHolder kept in the row's tag stores both
 * TextViews and the rank view's layout colours. Recycled rows therefore skip findViewById and can
 * restore the default colour.
 */
package com.brivovo.learningapp.adapter.search;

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
	private int resourceId;

	public SearchRankAdapter(Context context, int textViewResourceId,
			List<String> option) {
		super(context, textViewResourceId, option);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String title = getItem(position);
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.searchRankId = (TextView) view
					.findViewById(R.id.search_rank_id);
			// Read right after inflation, before any colour change, so it is the layout's own
			// colour.
			viewHolder.searchRankIdColors = viewHolder.searchRankId.getTextColors();
			viewHolder.searchRankTitle = (TextView) view
					.findViewById(R.id.search_rank_title);
			view.setTag(viewHolder);	
		}else{
			view=convertView;
			viewHolder=(ViewHolder) view.getTag();
		}
		viewHolder.searchRankId.setText(position + 1 + "");
		if(position<3){
			viewHolder.searchRankId.setTextColor(getContext().getResources().getColor(R.color.salmon));
		}else{
			viewHolder.searchRankId.setTextColor(viewHolder.searchRankIdColors);
		}
		viewHolder.searchRankTitle.setText(title);
		return view;
	}
	class ViewHolder{
		TextView searchRankId;
		TextView searchRankTitle;
		ColorStateList searchRankIdColors;
	}
}
