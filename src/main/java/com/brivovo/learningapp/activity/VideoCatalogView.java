/*
 * Course catalog shown beside a video. It keeps its own reference to the lesson list so that
 * initAdapter can build a CatalogAdapter that colours the playing lesson. getLessonAdapter hands
 * that adapter back to the parent view.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.index.adapter.IndexLearnLessonAdapter;
import com.brivovo.learningapp.index.view.LearnMenuView;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 视频目录视图：学习目录视图，当前播放的课时高亮显示。
 */
public class VideoCatalogView extends LearnMenuView {

	private List<Lesson> lessonList;
	private CatalogAdapter lessonAdapter;

	public VideoCatalogView(Context context) {
		super(context);
	}

	@Override
	public void setLessonList(List<Lesson> lessonList) {
		this.lessonList = lessonList;
		super.setLessonList(lessonList);
	}

	/**
	 * @param position 当前播放课时的位置
	 */
	public void initAdapter(int position) {
		// setLessonList must be called before this; otherwise the adapter is built over a null
		// list.
		lessonAdapter = new CatalogAdapter(getContext(), lessonList);
		lessonAdapter.initCatalogList();
		lessonAdapter.setStartSort(position);
		getListView().setAdapter(lessonAdapter);
	}

	/**
	 * Returns null until initAdapter has run.
	 */
	@Override
	public CatalogAdapter getLessonAdapter() {
		return lessonAdapter;
	}

	/**
	 * 目录适配器，记录当前播放的课时
	 */
	public static class CatalogAdapter extends IndexLearnLessonAdapter {
		private int startSort = 0;

		public CatalogAdapter(Context context, List<Lesson> data) {
			super(context, data, R.layout.doc_menu_item,
					new int[]{R.id.doc_menu_imatype, R.id.doc_menu_comment, R.id.doc_menu_downType});
		}

		public void setStartSort(int startSort) {
			this.startSort = startSort;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View row = super.getView(position, view, parent);
			// Only the row whose position equals startSort gets a blue title. For example,
			// initAdapter(3) highlights the fourth row.
			if (position == startSort) {
				TextView name = (TextView) row.findViewById(R.id.doc_menu_comment);
				name.setTextColor(getContext().getResources().getColor(R.color.blue_light));
			}
			return row;
		}
	}
}
