package com.brivovo.learningapp.bean;

import java.util.List;

/**
 * One page of comments on a learn.
 */
public class CommentListBean {
    private int pageCount;
    private List<CommentBean> rows;

    public int getPageCount() {
        return pageCount;
    }

    public List<CommentBean> getRows() {
        return rows;
    }
}
