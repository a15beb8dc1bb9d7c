/*
 * Related-resources tab for a video: a LearnRelateView built from the course id alone.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;

import com.brivovo.learningapp.index.view.LearnRelateView;

/**
 * 视频相关资源视图：学习相关资源列表。
 */
public class VideoRelateView extends LearnRelateView {

	public VideoRelateView(Context context, String learn_id) {
		super(context, learn_id);
	}
}
