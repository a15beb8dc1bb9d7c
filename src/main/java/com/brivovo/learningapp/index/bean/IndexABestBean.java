package com.brivovo.learningapp.index.bean;

import com.brivovo.learningapp.bean.IndexBestBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;

import java.util.List;

/**
 * The lists of the home "best" page (knowledge_toIndexBest): those of the older index page plus
 * the hot, topic, pinned-recommendation and boutique lists. Filled by Gson from the field names;
 * the boutique list is also cached on its own through setBoutiqueLearnList.
 */
public class IndexABestBean extends IndexBestBean {
    private List<Learn> hotList;
    private List<TopicInfo> topicList;
    private List<Learn> recommBigIndex;
    private List<Learn> boutiqueLearnList;

    public List<Learn> getHotList() {
        return hotList;
    }

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    public List<Learn> getRecommBigIndex() {
        return recommBigIndex;
    }

    public List<Learn> getBoutiqueLearnList() {
        return boutiqueLearnList;
    }

    public void setBoutiqueLearnList(List<Learn> boutiqueLearnList) {
        this.boutiqueLearnList = boutiqueLearnList;
    }
}
