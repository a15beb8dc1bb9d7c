package com.brivovo.examine.entity;

import com.brivovo.exam.bean.QuestionBank;

import java.util.ArrayList;

/**
 * RxBus event (code 20099) with the question banks picked in SelectQuestionActivity; null when none
 * were picked.
 */
public class SelectItemEvent {
    private ArrayList<QuestionBank> list;

    public SelectItemEvent(ArrayList<QuestionBank> list) {
        this.list = list;
    }

    /** The picks, as DxCreateExamineActivity (the 20099 subscriber) reads them. */
    public ArrayList<QuestionBank> getList() {
        return list;
    }
}
