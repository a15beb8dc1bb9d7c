package com.brivovo.exam.bean;

import java.util.List;

/**
 * Reply of examtraining/examtraining_queTypeAllList: every question bank type.
 */
public class ExamQueTypeBean {
    private List<QuestionStation> queList;

    public List<QuestionStation> getQueList() {
        return queList;
    }
}
