/*
 * Shows the class sessions of a short training course, with an optional date header on each row.
 * Each row's start and end timestamps, in yyyy-MM-dd HH:mm:ss form, are reformatted into day,
 * month and an HH:mm range. The header is shown only for items whose isShowTime is true, so date
 * grouping depends on that flag being set on the items.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassCourse;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 短期培训班时间表ListView Adapter
 */
public class TrainClassTimeTableAdapter extends ArrayAdapter<TrainClassCourse> {

	private int mResource;
	private LayoutInflater mInflater;

	/**
	 * Needs nine ids in order: the date header layout, day, month, time range, course name,
	 * teacher, address, the content layout and the class hours text.
	 */
	private int[] mTo;

	public TrainClassTimeTableAdapter(Context context, List<TrainClassCourse> array,
                                      int resource, int[] to) {
		super(context, resource, array);

		this.mResource = resource;
		this.mTo = to;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view ;
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}

		RelativeLayout layout = AbViewHolder.get(view, mTo[0]);
		TextView textDay = AbViewHolder.get(view, mTo[1]);
		TextView textMonth = AbViewHolder.get(view, mTo[2]);
		TextView textClassTime = AbViewHolder.get(view, mTo[3]);
		TextView textClassName = AbViewHolder.get(view, mTo[4]);
		TextView textTeacher = AbViewHolder.get(view, mTo[5]);
		TextView textSite = AbViewHolder.get(view, mTo[6]);
        RelativeLayout llCountent = AbViewHolder.get(view, mTo[7]);
        TextView textClassHours = AbViewHolder.get(view, mTo[8]);

		final TrainClassCourse user = getItem(position);
		if(user != null){

            StringBuilder stringBuilder = new StringBuilder();
            // All four values come from formatDateString with the same input pattern. A start time
            // in that pattern gives its two-digit day, its two-digit month and its hours and
            // minutes.
            String day = DateHelper.formatDateString(user.getStart_time(), "yyyy-MM-dd HH:mm:ss", "dd");//日
            String month = DateHelper.formatDateString(user.getStart_time(), "yyyy-MM-dd HH:mm:ss", "MM");//月
            String startTime = DateHelper.formatDateString(user.getStart_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            String endTime = DateHelper.formatDateString(user.getEnd_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm");

            // Rows with a header get 20dp top padding and show the header; other rows get 5dp and
            // hide it. Both branches set padding and visibility, so a recycled row cannot keep the
            // wrong state.
            if(user.isShowTime()){
                llCountent.setPadding(0, GlobalUtils.dipToPixel(getContext(), 20), 0, 0);
                layout.setVisibility(View.VISIBLE);
                textDay.setText(day);
                // The two-digit month string, such as "03", is the key into
                // Constant.MONTH_NUM_TXT, and 月 is appended to the text it returns.
                textMonth.setText(Constant.MONTH_NUM_TXT.get(month) + "月");
            } else {
                llCountent.setPadding(0, GlobalUtils.dipToPixel(getContext(), 5), 0, 0);
                layout.setVisibility(View.GONE);
            }
            // Joined as start - end, for example 08:30 - 10:00.
            stringBuilder.append(startTime).append(" - ").append(endTime);
            textClassTime.setText(StringHelper.toTrim(stringBuilder.toString()));

            textClassName.setText(StringHelper.toTrim(user.getCoursename()));
            textTeacher.setText(StringHelper.toTrim(user.getTeachername()));
            textSite.setText(StringHelper.toTrim(user.getAddress()));
            // The period is trimmed and followed by 课时.
            textClassHours.setText(StringHelper.toTrim(user.getPeriod()) + "课时");
		}

		return view;
	}

}
