package com.brivovo.learningapp.bean.commonBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of learns, with the page and row counts. Passed in a Bundle, so it is Serializable.
 */
public class RelateLearnBean implements Serializable {
    private List<Learn> learnList;
    private int pageCount;
    private int rowCount;

    public List<Learn> getLearnList() {
        return learnList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRowCount() {
        return rowCount;
    }
}
