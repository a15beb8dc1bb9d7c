package com.brivovo.learningapp.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * A learn with its lessons, as the learn detail request returns it.
 */
public class LearnDetailBean {
    private Learn detail;
    private List<Lesson> lessonList;

    public Learn getDetail() {
        return detail;
    }

    public List<Lesson> getLessonList() {
        return lessonList;
    }
}
