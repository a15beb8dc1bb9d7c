/*
 * Shows a lesson catalogue in which each row's icon reflects how far the lesson has been played.
 * initCatalogList reads the play history through PlayHistoryService and writes a status into each
 * Lesson. getView then turns that status into a blank, half or full icon, so the list must be
 * prepared before it is shown.
 */
package com.brivovo.learningapp.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 课程章节目录
 */
public class IndexLearnLessonAdapter  extends ArrayAdapter<Lesson>{

	//未看
	private static final int LOOK_NOT = 1;
	//已看未学习完
	private static final int LOOK_RED = 2;
	//播放看完
	private static final int LOOK_END = 3;

	private int mResource;
	private int[] mTo;
	private List<Lesson> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	private PlayHistoryService historyService;

	public IndexLearnLessonAdapter(Context context,
								   List<Lesson> data, int resource, int[] to) {
		super(context, resource, data);
		this.mContext = context;
		this.mResource = resource;
		this.mData = data;
		this.mTo = to;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		historyService = new PlayHistoryService(mContext);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}
		final Lesson lesson = mData.get(position);
		ImageView img_icon = (ImageView) AbViewHolder.get(view, mTo[0]);
		TextView tv_name = (TextView) AbViewHolder.get(view, mTo[1]);
		TextView tv_time = (TextView) AbViewHolder.get(view, mTo[2]);
		//filling data
		tv_name.setText(StringHelper.toTrim(lesson.getName()));
		// Statuses other than 1, 2 or 3 leave the icon as the recycled view had it.
		if(lesson.getPlay_status() == LOOK_NOT){
			img_icon.setImageResource(R.drawable.item_blank);
		}else if(lesson.getPlay_status() == LOOK_RED){
			img_icon.setImageResource(R.drawable.item_half);
		}else if(lesson.getPlay_status() == LOOK_END){
			img_icon.setImageResource(R.drawable.item_over);
		}

		// Set on every bind so all rows, recycled ones included, use black.
		tv_name.setTextColor(getContext().getResources().getColor(R.color.black));//黑色
		return view;
	}

	/**
	 * Looks up each lesson by id: no history record means not watched, an is_finish of 1 means
	 * finished, and any other value means started. It does not call notifyDataSetChanged, so a
	 * list already on screen needs a refresh afterwards.
	 */
	public void initCatalogList(){
		for(Lesson lesson : mData){
			PlayHistoryTable playLeesonBean = historyService.getPlayLeesonBean(lesson.getId());
			if(playLeesonBean != null){
				if(playLeesonBean.getIs_finish() == 1){//已经看完
					lesson.setPlay_status(LOOK_END);
				}else{//已经看了，未看完
					lesson.setPlay_status(LOOK_RED);
				}
			}else{
				//未播放
				lesson.setPlay_status(LOOK_NOT);
			}
		}
	}
}
