/*
 * Holds one page of lesson records and the total page count, as a plain bean whose setters and
 * getters only store and return the fields.
 */
package com.brivovo.learningapp.person.trainarchives.bean;

import com.brivovo.learningapp.bean.Lesson;
import java.util.List;

/**
 * One page of the learning records of the training archives.
 */
public class ResultRecords {
    private int pageCount;
    private List<Lesson> rows;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<Lesson> getRows() {
        return rows;
    }

    public void setRows(List<Lesson> rows) {
        this.rows = rows;
    }

}
