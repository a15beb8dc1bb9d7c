package com.brivovo.learningapp.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * One page of learns of a station.
 */
public class StationLearnBean {
    private int pageCount;
    private List<Learn> rows;

    public int getPageCount() {
        return pageCount;
    }

    public List<Learn> getRows() {
        return rows;
    }
}
