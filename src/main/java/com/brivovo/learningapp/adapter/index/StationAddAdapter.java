/*
 * Shows stations as a list of checkboxes whose checked state is written straight into each
 * StationBean's flag, with the station whose id matches the one given at construction locked. When
 * getView creates a row holder, it saves the checkbox's original colors and drawables. On every
 * bind it then either applies the locked look or restores those defaults. Callers read the
 * selections back through getmData.
 */
package com.brivovo.learningapp.adapter.index;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brivovo.learningapp.bean.station.StationBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class StationAddAdapter extends ArrayAdapter<StationBean>{
	
	private int resourceId;
	private List<StationBean> mData;
	/**
	 * Id of the station that stays locked in every row.
	 */
	private String stationid;

	public StationAddAdapter(Context context, int resource,List<StationBean> objects,String id) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.mData = objects;
		this.stationid = id;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StationBean stationBean = getItem(position);
		View view;
		ViewHolder viewHolder;
		if(convertView==null) {
			view =LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.station_name = (CheckBox) view.findViewById(R.id.station_cb_item);
			// Captured once per new row so unlocked rows can undo the locked color and icon when a
			// view is recycled.
			viewHolder.defaultColors = viewHolder.station_name.getTextColors();
			viewHolder.defaultDrawables = viewHolder.station_name.getCompoundDrawables();
			view.setTag(viewHolder);
		}else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		if(stationBean!=null) {
			//当前岗位锁定，不可取消
			if(stationBean.getId().equals(stationid)) {
				// The locked bean's flag is forced true so it counts as selected in getmData,
				// although its box below is shown unchecked.
				stationBean.setFlag(true);
				viewHolder.station_name.setTextColor(getContext().getResources().getColor(R.color.salmon));
				viewHolder.station_name.setClickable(false);
				viewHolder.station_name.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.circle_lock), null);
			}else {
				Drawable[] d = viewHolder.defaultDrawables;
				viewHolder.station_name.setTextColor(viewHolder.defaultColors);
				viewHolder.station_name.setClickable(true);
				// Uses setCompoundDrawables rather than the intrinsic-bounds variant, so the saved
				// drawables are put back with the bounds they already had.
				viewHolder.station_name.setCompoundDrawables(d[0], d[1], d[2], d[3]);
			}
			viewHolder.station_name.setText(stationBean.getName());
			// Cleared before setChecked so restoring state on a recycled view does not run the
			// previous row's listener and change another bean's flag.
			viewHolder.station_name.setOnCheckedChangeListener(null);
			viewHolder.station_name.setChecked(stationBean.isFlag()&&!stationBean.getId().equals(stationid));
			viewHolder.station_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {
						// Writes to mData at the bound position, the same list getItem reads from
						// unless setmData has replaced it.
						mData.get(position).setFlag(true);
					}else {
						mData.get(position).setFlag(false);
					}
				}
			});
		}
		return view;
	}
	
	class ViewHolder {
		TextView sId;
		CheckBox station_name;
		ColorStateList defaultColors;
		Drawable[] defaultDrawables;
	}

	public List<StationBean> getmData() {
		return mData;
	}

	/**
	 * Replaces only the list the checkbox listener writes to and getmData returns; getView still
	 * reads items from the list given to the superclass.
	 */
	public void setmData(List<StationBean> mData) {
		this.mData = mData;
	}

}
