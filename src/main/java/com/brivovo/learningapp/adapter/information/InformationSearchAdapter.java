/*
 * Fills text-only list rows with an Information item's title and publication date. The constructor
 * stores the row layout and two view ids. getView inflates or reuses a row, binds the trimmed
 * title, and writes pub_time reformatted to year-month-day.
 */
package com.brivovo.learningapp.adapter.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.information.Information;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class InformationSearchAdapter extends ArrayAdapter<Information> {

	/**
	 * View ids in this order: title, date.
	 */
	private int[] mTo;
	
	private LayoutInflater mInflater;
	
	private int mResource;
	
	/**
	 * 
	 * 描述：构造函数.
	 * 
	 * @param context
	 *            the context
	 * @param items
	 *            the items
	 * @param resource
	 *            the resource
	 * @param to
	 *            the text view res
	 */
	public InformationSearchAdapter(Context context, List<Information> items,
			int resource, int[] to) {
		super(context, resource, items);		
		this.mResource = resource;
		this.mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}

		final Information item = getItem(position);

		TextView titleView = AbViewHolder.get(view, mTo[0]);
		
		TextView dateView = AbViewHolder.get(view, mTo[1]);
		// A pub_time in "yyyy-MM-dd HH:mm:ss" form is shown as just "yyyy-MM-dd".
		dateView.setText(DateHelper.formatDateString(
				StringHelper.toTrim(item.getPub_time()),
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));		
		
		titleView.setText(StringHelper.toTrim(item.getTitle()));		

		return view;
	}

}
