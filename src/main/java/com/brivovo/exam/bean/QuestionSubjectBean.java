package com.brivovo.exam.bean;

import java.util.List;

/**
 * Reply of examtraining/examtraining_queryExamQuestion: every question of one bank.
 */
public class QuestionSubjectBean {
    private List<QuestionSubject> rows;

    public List<QuestionSubject> getRows() {
        return rows;
    }
}
