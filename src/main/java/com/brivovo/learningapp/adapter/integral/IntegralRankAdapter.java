/*
 * Fills rows with a level's title and its score range. getView inflates or reuses a row, reads the
 * level from the list given to the constructor, and writes the title and the "from-to" range into
 * two views found by the given ids.
 */
package com.brivovo.learningapp.adapter.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.Integral.IntegralLev;

import java.util.List;

public class IntegralRankAdapter extends ArrayAdapter<IntegralLev> {
		
	private int mResource;
	
	private List<IntegralLev> mData;
	
	/**
	 * View ids in this order: title, score range.
	 */
	private int[] mTo;
	
	private LayoutInflater mInflater;

	public IntegralRankAdapter(Context context, int resource,
			List<IntegralLev> data, int[] to) {
		super(context, resource, data);		
		this.mResource = resource;
		this.mData = data;
		this.mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null root, the root layout parameters in the row XML are not applied.
			convertView = mInflater.inflate(mResource, null);
		}
		
		IntegralLev lev = mData.get(position);
		TextView titleView = AbViewHolder.get(convertView, mTo[0]);
		TextView scoreView = AbViewHolder.get(convertView, mTo[1]);
		
		titleView.setText(lev.getTitle());
		// The bounds are joined with a hyphen, so score_from 100 and score_to 199 show "100-199".
		scoreView.setText(lev.getScore_from()+"-"+lev.getScore_to());
		
		return convertView;
	}

}
