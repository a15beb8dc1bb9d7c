package com.brivovo.exam.bean;

import java.util.List;

/**
 * Reply of examtraining/examtraining_queryUserQueType: the user's bank types (rows) and the modules (dicList).
 */
public class QuestionStationBean {
    private List<QuestionStation> rows;
    private List<QuestionModule> dicList;

    public List<QuestionStation> getRows() {
        return rows;
    }

    public List<QuestionModule> getDicList() {
        return dicList;
    }
}
