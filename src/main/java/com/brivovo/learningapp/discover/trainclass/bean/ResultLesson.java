/*
 * Wraps the lesson list of one course as a single lessonList field, which is null until set.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import com.brivovo.learningapp.bean.Lesson;
import java.util.List;

/**
 * The lessons of a course.
 */
public class ResultLesson {
    private List<Lesson> lessonList;

    public List<Lesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<Lesson> lessonList) {
        this.lessonList = lessonList;
    }
}
