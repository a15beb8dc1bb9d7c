/*
 * Fills rows with an icon and primary and secondary titles from each ResourceList item, inflating
 * the given layout only when no recycled view is offered. A ViewHolder kept in the row's tag
 * caches the three views between binds.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.bean.ResourceList;
import com.velrovik.ldzp.R;

import java.util.List;

public class ResourceListAdapter extends ArrayAdapter<ResourceList> {

	/**
	 * Layout resource inflated for each new row.
	 */
	private int resourceId;

	public ResourceListAdapter(Context context, int textViewResourceId,
			List<ResourceList> objects) {
		super(context, textViewResourceId, objects);

		resourceId = textViewResourceId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResourceList resourceList = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(resourceId,
					null);

			holder = new ViewHolder();
			holder.lImage = (ImageView) convertView.findViewById(R.id.typeId);
			holder.lTitle_P = (TextView) convertView
					.findViewById(R.id.title_primary);
			holder.lTitle_S = (TextView) convertView
					.findViewById(R.id.title_second);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getTypeid is used directly as a drawable resource id, so it must name a valid drawable.
		holder.lImage.setImageResource(resourceList.getTypeid());
		holder.lTitle_P.setText(resourceList.getTitle_primary());
		holder.lTitle_S.setText(resourceList.getTitle_second());

		return convertView;
	}

	/**
	 * Views looked up once when the row is inflated and reused from the tag afterward.
	 */
	class ViewHolder {
		ImageView lImage;
		TextView lTitle_P;
		TextView lTitle_S;
	}
}
