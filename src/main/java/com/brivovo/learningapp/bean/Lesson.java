package com.brivovo.learningapp.bean;

import com.brivovo.learningapp.table.LessonTable;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;

import java.io.Serializable;

/**
 * A lesson as the server sends it and the screens pass it on: the columns of LessonTable, plus
 * the learn it belongs to and, on the records screen, its local play history. Lists of lessons
 * are passed in Intents, so it is Serializable.
 */
public class Lesson extends LessonTable implements Serializable {
    private String learn_id_;
    private String learn_name_;
    private PlayHistoryTable playHistoryTable_;

    public String getLearn_id_() {
        return learn_id_;
    }

    public String getLearn_name_() {
        return learn_name_;
    }

    public PlayHistoryTable getPlayHistoryTable_() {
        return playHistoryTable_;
    }

    public void setPlayHistoryTable_(PlayHistoryTable playHistoryTable_) {
        this.playHistoryTable_ = playHistoryTable_;
    }
}
