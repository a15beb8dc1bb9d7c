/*
 * Fills a row for each teacher with the trimmed name and a phone number. When a number is present
 * it becomes a tappable tel: link through a URL span and LinkMovementMethod; otherwise the row
 * shows a placeholder meaning "none".
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.Teacher;
import com.velrovik.ldzp.view.URLSpanNoUnderline;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class TrainClassDetailTeaherAdapter extends ArrayAdapter<Teacher>{
	private Context mContext; 
    private int[] mTo;  
	private int mResource;
	List<Teacher> data;
	public TrainClassDetailTeaherAdapter(Context context,
			List<Teacher> objects, int resource,int[] mTo) {
		super(context, resource, objects);
		this.mContext=context; 
		this.data=objects;
		this.mResource=resource; 
		this.mTo=mTo; 
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(getContext()).inflate(mResource, null);
		}
		TextView teacherName=AbViewHolder.get(convertView,mTo[0]);
		TextView teacherTelephone=AbViewHolder.get(convertView, mTo[1]);
		Teacher teacher=getItem(position);
		if(teacher!=null){
			teacherName.setText(StringHelper.toTrim(teacher.getName()));
			// The check is on the raw cell value, but the trimmed value is used for both the
			// visible text and the tel: target, so a cell of " 123 " shows and dials "123".
			if(teacher.getCell()!=null&&!teacher.getCell().equals("")){
				String mobile=StringHelper.toTrim(teacher.getCell());
				SpannableString spanText = new SpannableString(mobile);
				// The span covers the whole number, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE
				// keeps text inserted at either edge outside the link.
				spanText.setSpan(new URLSpanNoUnderline("tel:" + mobile), 0, mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				teacherTelephone.setText(spanText);
				teacherTelephone.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				teacherTelephone.setText("无");
			}
			
		}
		return convertView;
	}
	
	 
}
