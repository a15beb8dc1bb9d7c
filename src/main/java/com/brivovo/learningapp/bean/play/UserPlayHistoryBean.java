/*
 * Pairs one page of play history rows, typed as the local table class, with the page count; both
 * fields have setters, so a caller can build a page as well as read one.
 */
package com.brivovo.learningapp.bean.play;

import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;

import java.util.List;

/**
 * One page of the user's learn play history and the page count.
 */
public class UserPlayHistoryBean {
    private int page_count;
    private List<PlayLearnHistoryTable> playHistoryList;

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<PlayLearnHistoryTable> getPlayHistoryList() {
        return playHistoryList;
    }

    public void setPlayHistoryList(List<PlayLearnHistoryTable> playHistoryList) {
        this.playHistoryList = playHistoryList;
    }
}
