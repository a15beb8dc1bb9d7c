/*
 * Lists assessments with a title, a start time, an end condition and a status badge. The title
 * gets a red anonymity tag when the anonymous flag is "1". The end condition joins an end time and
 * a copy count. A status code from 1 to 5 picks the badge text, text colour and background.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.trainassess.TrainAssess;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class TrainClassEvaluationAdapter extends ArrayAdapter<TrainAssess> {

	private int mResource;
  
	private int[] mTo;
  
	private LayoutInflater mInflater;
	
	/**
	 * These view fields are reassigned on every getView call and hold only the views of the row
	 * being bound.
	 */
	private TextView assessTitle;
	
	private TextView assessStartTime;
	
	private TextView assessEndTime;
	
	private TextView assessStatus;
	
	public TrainClassEvaluationAdapter(Context context,
			List<TrainAssess> objects, int resource, int[] to) {
		super(context, resource, objects);

		mResource = resource;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view=convertView;
        }
		
		assessTitle = AbViewHolder.get(view, mTo[0]);
		assessStartTime = AbViewHolder.get(view, mTo[1]);
		assessEndTime = AbViewHolder.get(view, mTo[2]);
		assessStatus = AbViewHolder.get(view, mTo[3]);
		
		TrainAssess bean = getItem(position);
		
		if(bean != null) {
			// Only the trimmed value "1" marks the assessment as anonymous.
			if(StringHelper.toTrim(bean.getIs_name()).equals("1")) {
				 String word = "[匿名] " + bean.getResource_name();
				 SpannableStringBuilder spannable = new SpannableStringBuilder(word);
				 // Indices 0 to 4 cover exactly the four characters of the bracketed tag, so only
				 // the tag turns red and the name keeps its default colour.
				 spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				 assessTitle.setText(spannable);
			} else {
				assessTitle.setText(StringHelper.toTrim(bean.getResource_name()));
			}
			assessStartTime.setText("开始时间：" + StringHelper.toTrim(bean.getStart_time()));
			// Builds the end condition. An end time T and a count of 50 give "T or 50 copies",
			// either one alone gives just that part, and neither leaves only the label.
			String text = "结束条件：";
			if(!StringHelper.toTrim(bean.getEnd_time()).equals("")){
				text += StringHelper.toTrim(bean.getEnd_time());
				if(!StringHelper.toTrim(bean.getEnd_num()).equals("")){
					text += "或" + StringHelper.toTrim(bean.getEnd_num()) + "份";
				}
			} else {
				if(!StringHelper.toTrim(bean.getEnd_num()).equals("")){
					text += StringHelper.toTrim(bean.getEnd_num()) + "份";
				}
			}
			assessEndTime.setText(text);
			
			// Codes 1, 4 and 5 use dark grey text on the grey shape, and codes 2 and 3 use red
			// text on the white rounded shape. Any other code changes nothing on the badge.
			if(StringHelper.toTrim(bean.getIs_finish()).equals("1")) {
				assessStatus.setText("未开始");
				assessStatus.setTextColor(getContext().getResources().getColor(R.color.grey_dark));
				assessStatus.setBackgroundResource(R.drawable.shape_button_grep_white);
			} else if(StringHelper.toTrim(bean.getIs_finish()).equals("2")) {
				assessStatus.setText("未参加");
				assessStatus.setTextColor(getContext().getResources().getColor(R.color.red));
				assessStatus.setBackgroundResource(R.drawable.shape_button_corner_white);
			} else if(StringHelper.toTrim(bean.getIs_finish()).equals("3")) {
				assessStatus.setText("已参加");
				assessStatus.setTextColor(getContext().getResources().getColor(R.color.red));
				assessStatus.setBackgroundResource(R.drawable.shape_button_corner_white);
			} else if(StringHelper.toTrim(bean.getIs_finish()).equals("4")) {
				assessStatus.setText("已过期");
				assessStatus.setTextColor(getContext().getResources().getColor(R.color.grey_dark));
				assessStatus.setBackgroundResource(R.drawable.shape_button_grep_white);
			} else if(StringHelper.toTrim(bean.getIs_finish()).equals("5")) {
				assessStatus.setText("不可用");
				assessStatus.setTextColor(getContext().getResources().getColor(R.color.grey_dark));
				assessStatus.setBackgroundResource(R.drawable.shape_button_grep_white);
			}

		}
		
		return view;
	}
	
	

}
