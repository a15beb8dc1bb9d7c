/*
 * Shows one row for each meal record, with a meal label taken from the record's food type code and
 * the recorded time. Each inflated row caches its two text views in a ViewHolder stored as the
 * row's tag.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.ClassFoodCountBean;

import java.util.List;

public class TrainClassDinnerRecordAdapter extends ArrayAdapter<ClassFoodCountBean> {
	private Context mContext;
	private int resourceId;
	private int[] viewIds;

	public TrainClassDinnerRecordAdapter(Context context, int textViewResourceId, int[] viewIds,List<ClassFoodCountBean> objects) {
		super(context, textViewResourceId, objects);
		this.mContext=context;
		this.resourceId=textViewResourceId;
		this.viewIds=viewIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created once for each inflated row and read back from the tag when the row
		// is reused, so findViewById runs only on inflation.
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder=new ViewHolder();
			viewHolder.itemsType=(TextView) convertView.findViewById(viewIds[0]);
			viewHolder.itemsTime=(TextView)convertView.findViewById(viewIds[1]);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ClassFoodCountBean class_count=getItem(position);
		if(class_count==null){
			return null;
		}
		String meal=null;
		// Type "1" shows breakfast and "2" lunch; any other value, including null, shows dinner.
		// Putting the literal first means a missing type does not throw.
		if("1".equals(class_count.getEat_food_type())){
			meal="早餐";
		}else if("2".equals(class_count.getEat_food_type())){
			meal="午餐";
		}else{
			meal="晚餐";
		}
		viewHolder.itemsType.setText(meal);
		viewHolder.itemsTime.setText(class_count.getEat_food_time());
		return convertView;
	}
	
	static class ViewHolder{
		TextView itemsType;
		TextView itemsTime;
	}

}
