/*
 * Holds one page of exams in rows, with pageCount as the server sends it.
 */
package com.brivovo.exam.bean;

import java.util.List;

/**
 * One page of exam/exam_queryExamList.
 */
public class ExamListBean {
    private int pageCount;
    private List<Exam> rows;

    public int getPageCount() {
        return pageCount;
    }

    public List<Exam> getRows() {
        return rows;
    }
}
