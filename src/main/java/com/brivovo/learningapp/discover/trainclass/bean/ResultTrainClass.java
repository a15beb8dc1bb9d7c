/*
 * Page result for class lists. It holds two independent TrainClassBean lists, list and rows, plus
 * two page counters, pageCount and pages, and nothing here links the lists to each other.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class ResultTrainClass {
    private List<TrainClassBean> list;
    private List<TrainClassBean> rows;
    private int pageCount;
    private int pages;

    public int getPageCount() {
        return pageCount;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Reads the field list under the name trainClassList; rows is a separate list that this pair
     * does not touch.
     */
    public List<TrainClassBean> getTrainClassList() {
        return list;
    }

    public void setTrainClassList(List<TrainClassBean> list) {
        this.list = list;
    }

    public List<TrainClassBean> getRows() {
        return rows;
    }

    public void setRows(List<TrainClassBean> rows) {
        this.rows = rows;
    }

}
