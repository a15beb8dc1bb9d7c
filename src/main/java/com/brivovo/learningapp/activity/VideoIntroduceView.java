/*
 * Inflates the introduction layout as its only child and fills in none of its fields here.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velrovik.ldzp.R;

/**
 * 视频介绍视图：标题、类别、讲师、奖学金和简介（由调用者填写）。
 */
public class VideoIntroduceView extends LinearLayout {

	public VideoIntroduceView(Context context) {
		super(context);
		addView(LayoutInflater.from(context).inflate(R.layout.video_introduce_view, this, false));
	}
}
