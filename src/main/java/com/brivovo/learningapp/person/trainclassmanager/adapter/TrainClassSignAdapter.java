/*
 * Fills attendance rows with each person's name, sign time and status. The single signStatus
 * passed to the constructor applies to every row. "0" shows every row as not attended with no
 * time. Any other value shows the sign time as hours and minutes, with a status taken from each
 * record's is_late flag.
 */
package com.brivovo.learningapp.person.trainclassmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.trainclassmanager.bean.Attendance;
import com.velrovik.ldzp.R;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 我的课程签到列表适配器
 */
public class TrainClassSignAdapter extends ArrayAdapter<Attendance>{
    private LayoutInflater mInflater;
    private String signStatus;
	private int mResource;
	/**
	 * Child view ids in the order name, time, status.
	 */
	private int[] mTo;

	public TrainClassSignAdapter(Context context, int mResource, String singStatus,List<Attendance> data, int[] mTo) {
		super(context,mResource,data);
		this.mResource = mResource;
		this.mTo = mTo;
        this.signStatus = singStatus;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
          convertView = mInflater.inflate(mResource, parent, false);
        }
		TextView nameTV = (TextView) AbViewHolder.get(convertView, mTo[0]);
		TextView timeTV = (TextView) AbViewHolder.get(convertView, mTo[1]);
		TextView statusTV = (TextView) AbViewHolder.get(convertView, mTo[2]);
		Attendance bean = getItem(position);
		nameTV.setText(StringHelper.toTrim(bean.getName()));
		if(StringHelper.toTrim(signStatus).equals("0")){
            // Time visibility is set in both branches because rows are recycled.
            timeTV.setVisibility(View.GONE);
            statusTV.setText("未考勤");
            statusTV.setTextColor(getContext().getResources().getColor(R.color.black));
        }else {
            timeTV.setVisibility(View.VISIBLE);
            // Reformats the sign time to hours and minutes, so a value ending in "08:05:30" shows
            // "08:05".
            timeTV.setText(DateHelper.formatDateString(StringHelper.toTrim(bean.getSign_time()),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            // An empty flag shows a dash, "0" shows normal attendance in black, and "1" shows late
            // in red.
            if(StringHelper.toTrim(bean.getIs_late()).equals("")){
                statusTV.setText("——");
                statusTV.setTextColor(getContext().getResources().getColor(R.color.black));
            }else if (StringHelper.toTrim(bean.getIs_late()).equals("0")) {
                //正常考勤
                statusTV.setText("正常考勤");
                statusTV.setTextColor(getContext().getResources().getColor(R.color.black));
            }else if(StringHelper.toTrim(bean.getIs_late()).equals("1")){
                //迟到
                statusTV.setText("迟到");
                statusTV.setTextColor(getContext().getResources().getColor(R.color.red));
            }
        }

		return convertView;
	}
}
