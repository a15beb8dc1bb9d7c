/*
 * Binds each Lesson to a row inflated from the given layout, filling five views found by the ids
 * in the to array: the trimmed learn name, a type icon, the last play date, the trimmed name and a
 * rewards line. A row passed back as convertView is reused instead of inflated again.
 */
package com.brivovo.learningapp.person.trainarchives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.R;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class RecordListAdapter extends ArrayAdapter<Lesson> {
	private Context mContext;
	private List<Lesson> mData;
	private int mResource;
	/**
	 * View ids in a fixed order: learn name, type icon, play time, name, rewards. getView reads
	 * indexes 0 to 4, so the array needs at least five entries.
	 */
	private int[] mTo;
	private LayoutInflater mInflater;
	@Override
	public int getCount() {
		return super.getCount();
	}
	public RecordListAdapter(Context context, int resource, List<Lesson> objects,int[] to) {
		super(context, resource, objects);
		mContext = context;
		mResource = resource;
		mData = objects;
		mTo = to;
		mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(mResource, parent, false);
		}
		Lesson lesson = mData.get(position);
		// AbViewHolder.get finds each child by id on the row, and the casts must match the view
		// kinds in the layout.
		TextView learn_name_ = (TextView)AbViewHolder.get(v, mTo[0]);
		ImageView type = (ImageView)AbViewHolder.get(v, mTo[1]);
		TextView playTime = (TextView)AbViewHolder.get(v, mTo[2]);
		TextView name = (TextView)AbViewHolder.get(v, mTo[3]);
		TextView rewards = (TextView)AbViewHolder.get(v, mTo[4]);
		learn_name_.setText(StringHelper.toTrim(lesson.getLearn_name_()));
		rewards.setText("奖学金："+lesson.getRewards());
		// Types 0 and 1 both show the video icon, 2 shows the audio icon, and any other number
		// shows the document icon. A null type clears the icon so a reused row does not keep the
		// previous one.
		if(lesson.getType()!=null){
			switch (lesson.getType()) {
			case 0:
				type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype));
				break;
			case 1:
				type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype));
				break;
			case 2:
				type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audiotype));
				break;

			default:
				type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.doctype));
				break;
			}
		}else{
			type.setImageDrawable(null);
		}
		PlayHistoryTable playHistoryTable_ = lesson.getPlayHistoryTable_();
		name.setText(StringHelper.toTrim(lesson.getName()));
		if(playHistoryTable_!=null){
			// Reparses the play history's operation time from the yyyy-MM-dd HH:mm:ss pattern and
			// keeps only the year-month-day part. With no history the text is cleared, for the
			// same row-reuse reason.
			playTime.setText(DateHelper.formatDateString(StringHelper.toTrim(playHistoryTable_.getOper_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		}else{
			playTime.setText("");
		}
		return v;
	}
	/**
	 * Removes the entry from the list given to the constructor. The adapter is not notified here,
	 * so the caller refreshes the view.
	 */
	public void remove(int index){
		mData.remove(index);
	}
}
