/*
 * Lists the lessons of a document course and opens the lesson the user taps. DocDetailActivity
 * creates the view and fills it through setList. A tap builds a DocParamBean from the lesson and
 * starts a web page or the page-by-page image viewer according to the lesson's doc_type_detail.
 * Each tap also sends a click count to ResourceCountHttp.
 */
package com.brivovo.learningapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.index.view.LearnMenuView;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 资料目录视图：课时列表（学习目录视图），点击课时按文档类型打开 html5 / html 网页或图片课件。
 */
public class DocMenuView extends LearnMenuView implements AdapterView.OnItemClickListener {

	private final DocDetailActivity activity;
	private final String learn_id;
	private final String user_id;
	private final String learn_name;
	/**
	 * Stays null until setList is called, and row positions index into it, so setList must run
	 * before any row is tapped.
	 */
	private List<Lesson> list;

	public DocMenuView(DocDetailActivity activity, String learn_id, String user_id, String learn_name) {
		super(activity);
		this.activity = activity;
		this.learn_id = learn_id;
		this.user_id = user_id;
		this.learn_name = learn_name;
	}

	public void setList(List<Lesson> list) {
		this.list = list;
		setLessonList(list);
	}

	@Override
	public void initAdapter() {
		super.initAdapter();
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This assumes the adapter rows are in the same order as list, which holds because setList
		// passes this same list to setLessonList.
		Lesson lesson = list.get(position);
		DocParamBean param = new DocParamBean();
		param.setLearn_id(learn_id);
		param.setLearn_name(learn_name);
		param.setLesson_id(lesson.getId());
		param.setLesson_name(lesson.getName());
		param.setDoc_type_detail(lesson.getDoc_type_detail());
		// lesson_sort is 1-based, so the first row (position 0) is lesson 1.
		param.setLesson_sort(position + 1);
		Intent intent = new Intent();
		// The type is trimmed before it is compared, so " html5 " still opens the html5 page;
		// other values, including an empty type, go to the image viewer.
		String docType = StringHelper.toTrim(lesson.getDoc_type_detail());
		if (docType.equals("html5") || docType.equals("html")) {
			param.setPlay_url(lesson.getEnter_url());
			intent.putExtra("doc_param", param);
			// html5 opens DocH5WebViewActivity and plain html opens DocWebViewActivity.
			intent.setClass(activity, docType.equals("html5") ? DocH5WebViewActivity.class : DocWebViewActivity.class);
		} else {
			// 已下载（状态6）的课件从本地读取，其余从媒体服务器读取
			if (lesson.getDown_status() == 6) {
				param.setPlay_url(StringHelper.toTrim(lesson.getEnter_url()));
				param.setDownstatus(lesson.getDown_status());
			} else {
				param.setPlay_url("http://media.learning.example:10100" + StringHelper.toTrim(lesson.getEnter_url()));
			}
			// The saved history position lets the image viewer reopen at the last page shown; a
			// lesson with no history starts at page 0.
			PlayHistoryTable history = new PlayHistoryService(activity).getPlayLeesonBean(lesson.getId());
			param.setPic_num(history != null ? history.getPosition() : 0);
			param.setPic_count(NumberHelper.getNull(lesson.getLesson_count()));
			// The whole lesson list goes with the parameters so the viewer can reach the other
			// lessons.
			param.setList(list);
			Bundle bundle = new Bundle();
			bundle.putSerializable("doc_param", param);
			intent.putExtras(bundle);
			intent.setClass(activity, DocImageActivity.class);
		}
		activity.startActivity(intent);
		// The click is counted after the activity has been started, whatever the document type.
		new ResourceCountHttp(activity).clickResource("1", user_id, lesson.getId());//资源点击统计
	}
}
