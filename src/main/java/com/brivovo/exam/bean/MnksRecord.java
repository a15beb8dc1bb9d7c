package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Mock-exam record table, registered in DBInsideHelper: one row per handed-in mock paper of a bank
 * (tiku_id) with its score, the numbers of questions and of right answers, and when it was handed in.
 */
@Table(name = "mnksRecord")
public class MnksRecord {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "tiku_id")
    private String tiku_id;
    @Column(name = "score")
    private int score;
    @Column(name = "total")
    private int total;
    @Column(name = "right_num")
    private int right_num;
    @Column(name = "create_time")
    private String create_time;

    public String getTiku_id() {
        return tiku_id;
    }

    public void setTiku_id(String tiku_id) {
        this.tiku_id = tiku_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRight_num() {
        return right_num;
    }

    public void setRight_num(int right_num) {
        this.right_num = right_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
