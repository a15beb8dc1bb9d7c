/*
 * Same shape as the attendance page, but for exam scores: rows holds this page's TrainClassScore
 * entries and pageCount the page total, which is 0 if never set.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * One page of exam scores.
 */
public class ResultTrainClassScores {
    private int pageCount;
    private List<TrainClassScore> rows;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<TrainClassScore> getRows() {
        return rows;
    }

    public void setRows(List<TrainClassScore> rows) {
        this.rows = rows;
    }
}
