package com.brivovo.learningapp.index.bean;

import com.brivovo.exam.bean.QuestionSubject;

import java.util.List;

/**
 * A bank's subjects as parsed from the "subjects" text of a GsBankBean.
 */
public class GsBankBeanList {
    private List<QuestionSubject> subjects;

    public List<QuestionSubject> getSubjects() {
        return subjects;
    }
}
