/*
 * Pairs a list of TrainClassQuestionBank entries with a page count; both pass through plain
 * accessors with no checks, so a null list stays null.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class ResultTrainClassQuestionBanks {
    private int pageCount; // 总页数
    private List<TrainClassQuestionBank> tikuList;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<TrainClassQuestionBank> getTikuList() {
        return tikuList;
    }

    public void setTikuList(List<TrainClassQuestionBank> tikuList) {
        this.tikuList = tikuList;
    }
}
