/*
 * Getters only: pageCount, pageNow and rows can be filled solely by reflection, such as a JSON
 * reader.
 */
package com.brivovo.learningapp.bean.share;

import java.util.List;

/**
 * One page of shares.
 */
public class SharePageBean {
    private int pageCount;
    private int pageNow;
    private List<ShareBean> rows;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNow() {
        return pageNow;
    }

    public List<ShareBean> getRows() {
        return rows;
    }
}
