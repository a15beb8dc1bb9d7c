/*
 * Groups two play-history lists, one of PlayLearnHistoryTable rows and one of PlayHistoryTable
 * rows, into one serializable object.
 */
package com.brivovo.learningapp.bean.commonBean;

import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;

import java.io.Serializable;
import java.util.List;

public class UserPlayRecord implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable across rebuilds for as long as the
     * class shape stays compatible.
     */
    private static final long serialVersionUID = -552733957849843064L;

    /**
     * Public, like lessonHistory, so callers may read or set it directly as well as through the
     * accessors.
     */
    public List<PlayLearnHistoryTable> learnHistory;

    public List<PlayHistoryTable> lessonHistory;

    public List<PlayLearnHistoryTable> getLearnHistory() {
        return learnHistory;
    }

    public void setLearnHistory(List<PlayLearnHistoryTable> learnHistory) {
        this.learnHistory = learnHistory;
    }

    public List<PlayHistoryTable> getLessonHistory() {
        return lessonHistory;
    }

    public void setLessonHistory(List<PlayHistoryTable> lessonHistory) {
        this.lessonHistory = lessonHistory;
    }
}
