/*
 * Bottom bar of the video screen. Its single download button opens ResourceDoloadActivity with the
 * course id, the course title and the lesson list that was set through setLessonList.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.Lesson;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NetUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 视频底部栏：缓存课时（打开资源缓存页面）。
 */
public class VideoBottomView extends LinearLayout implements View.OnClickListener {

	private final String learn_id;
	private final String learn_name;
	/**
	 * Stays null until setLessonList is called, and until then taps on the download button do
	 * nothing.
	 */
	private List<Lesson> lessonList;

	public VideoBottomView(Context context, String learn_id, String learn_name) {
		super(context);
		this.learn_id = learn_id;
		this.learn_name = learn_name;
		View layout = LayoutInflater.from(context).inflate(R.layout.video_bottom_view, this, false);
		addView(layout);
		TextView download = (TextView) layout.findViewById(R.id.video_bottom_download);
		download.setOnClickListener(this);
	}

	public void setLessonList(List<Lesson> lessonList) {
		this.lessonList = lessonList;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_bottom_download) {
			// The network check comes first, so an offline tap shows a toast even before any
			// lessons have arrived.
			if (!NetUtils.isNetworkAvailable(getContext())) {
				AbToastUtil.showToast(getContext(), "无法连接到网络");
				return;
			}
			if (lessonList == null) {
				return;
			}
			Intent intent = new Intent();
			// The cast throws ClassCastException if the list given to setLessonList is not
			// Serializable; an ArrayList is Serializable.
			intent.putExtra("lessonList", (Serializable) lessonList);
			intent.putExtra("learnTitle", learn_name);
			intent.putExtra("learnid", learn_id);
			intent.setClass(getContext(), ResourceDoloadActivity.class);
			getContext().startActivity(intent);
		}
	}
}
