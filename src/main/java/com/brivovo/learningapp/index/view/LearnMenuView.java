/*
 * A lesson-catalogue panel that inflates a list layout and binds a list of lessons to it through
 * an adapter. The caller must call setLessonList before initAdapter, because the adapter is built
 * from whatever list is held at that moment; a list set later has no effect until initAdapter runs
 * again. The adapter and list view are exposed so that callers can work with them directly.
 */
package com.brivovo.learningapp.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.index.adapter.IndexLearnLessonAdapter;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * @Description:学习目录视图
 */
public class LearnMenuView extends LinearLayout {

	private ListView listView;
	private List<Lesson> lessonList;
	private IndexLearnLessonAdapter lessonAdapter;
	
	public LearnMenuView(Context context) {
		super(context);
		this.addView(inflateAndSetupView(R.layout.activity_doc_menu));
	}

	public LearnMenuView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.addView(inflateAndSetupView(R.layout.activity_doc_menu));
	}

	private View inflateAndSetupView(int layoutResourceId) {
		View layout = LayoutInflater.from(getContext())
				.inflate(layoutResourceId, null);
		initView(layout);
		return layout;
	}
	
	/**************************************初始化数据************************************************/
	/**
	 * 初始化控件
	 */
	private void initView(View layoutView) {
		listView = (ListView)layoutView.findViewById(R.id.doc_menu_list);
	}

/********************************************************************************/
	public void initAdapter(){
		// Each call builds a new adapter over the current lessonList and replaces the previous
		// one. initCatalogList is run on it before it is attached to the list view.
		lessonAdapter = new IndexLearnLessonAdapter(getContext(), lessonList, 
				R.layout.doc_menu_item, new int[]{R.id.doc_menu_imatype,R.id.doc_menu_comment,R.id.doc_menu_downType});
		lessonAdapter.initCatalogList();
		listView.setAdapter(lessonAdapter);
	}

/********************************************************************************/
	public void setLessonList(List<Lesson> lessonList) {
		this.lessonList = lessonList;
	}

	/**
	 * Null until initAdapter has been called.
	 */
	public IndexLearnLessonAdapter getLessonAdapter() {
		return lessonAdapter;
	}
	
	public ListView getListView() {
		return listView;
	}

	
}
