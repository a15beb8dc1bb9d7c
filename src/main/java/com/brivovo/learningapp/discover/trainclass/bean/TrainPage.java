/*
 * Generic holder for one page of list data, shared by the class, lesson, material, news and
 * comment replies through TrainResponse; it stores the paging numbers as received and derives none
 * of them.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * One page of a list reply: records of page current out of pages, total records in all.
 */
public class TrainPage<T> {
    /**
     * Null if the reply has no records key, so callers check it before iterating.
     */
    private List<T> records;
    private int total;
    private int size;
    private int current;
    /**
     * Not computed from total and size: with total 45 and size 20 a caller would expect 3, but the
     * value is whatever the server sent.
     */
    private int pages;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
