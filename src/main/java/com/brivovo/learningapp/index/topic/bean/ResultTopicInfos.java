/*
 * Holds one page of topics, the topic list plus the total page count, with plain accessors.
 */
package com.brivovo.learningapp.index.topic.bean;

import java.util.List;

public class ResultTopicInfos {

	private int pageCount;
	
	List<TopicInfo> topicList;

	public void setTopicList(List<TopicInfo> topicList) {
		this.topicList = topicList;
	}

	public List<TopicInfo> getTopicList() {
		return topicList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
