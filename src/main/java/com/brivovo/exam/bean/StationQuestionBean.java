package com.brivovo.exam.bean;

import java.util.List;

/**
 * One page of examtraining/examtraining_queryQuestionList: the banks of one type.
 */
public class StationQuestionBean {
    private int pageCount;
    private List<QuestionBank> rows;

    public int getPageCount() {
        return pageCount;
    }

    public List<QuestionBank> getRows() {
        return rows;
    }
}
