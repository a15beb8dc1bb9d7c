package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * A practice module of a question bank (questionModule); questions belong to it through their
 * weidu_id. totalNum and doneNum are counted for display and not stored.
 */
@Table(name = "questionModule")
public class QuestionModule {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;
    @Column(name = "name")
    private String name;
    private int totalNum;
    private int doneNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

}
