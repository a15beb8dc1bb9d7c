/*
 * Maps one page of attendance records: rows holds this page's TrainClassKaoqinRecord entries and
 * pageCount the number of pages. pageCount defaults to 0 when absent.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * One page of attendance records.
 */
public class ResultTrainClassKaoqinRecords {
    private int pageCount;
    private List<TrainClassKaoqinRecord> rows;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<TrainClassKaoqinRecord> getRows() {
        return rows;
    }

    public void setRows(List<TrainClassKaoqinRecord> rows) {
        this.rows = rows;
    }
}
