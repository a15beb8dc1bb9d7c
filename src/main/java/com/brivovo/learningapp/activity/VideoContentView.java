/*
 * Video discussion tab that reuses LearnContentView unchanged and passes the course id and user id
 * straight through.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;

import com.brivovo.learningapp.index.view.LearnContentView;

/**
 * 视频讨论视图：学习讨论列表和评论。
 */
public class VideoContentView extends LearnContentView {

	public VideoContentView(Context context, String learn_id, String user_id) {
		super(context, learn_id, user_id);
	}
}
