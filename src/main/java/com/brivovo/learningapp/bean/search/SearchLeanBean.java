package com.brivovo.learningapp.bean.search;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * One page of search results, with the keywords the search matched.
 */
public class SearchLeanBean {
    private List<String> keyWordList;
    private List<Learn> learnList;
    private int pageCount;

    public List<String> getKeyWordList() {
        return keyWordList;
    }

    public List<Learn> getLearnList() {
        return learnList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
