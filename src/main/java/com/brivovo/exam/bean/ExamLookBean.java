package com.brivovo.exam.bean;

import java.util.List;

/**
 * Reply of exam/exam_getExamQuestionAnswer: the questions of a handed-in paper with the user's answers.
 */
public class ExamLookBean {
    private List<ExamQuestion> rows;

    public List<ExamQuestion> getRows() {
        return rows;
    }
}
