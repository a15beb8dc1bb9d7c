/*
 * Holds one result for a topic: a page count, a list of Learn entries and the TopicInfo itself,
 * each read and written through plain accessors.
 */
package com.brivovo.learningapp.index.topic.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

public class ResultTopicInfo {

	private int pageCount;
	
	private List<Learn> learnList;

	private TopicInfo topic;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<Learn> getLearnList() {
		return learnList;
	}


	public TopicInfo getTopic() {
		return topic;
	}

	public void setTopic(TopicInfo topic) {
		this.topic = topic;
	}

	public void setLearnList(List<Learn> learnList) {
		this.learnList = learnList;
	}
}
