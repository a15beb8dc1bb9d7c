/*
 * Stores one ORM row recording where practice stopped. The setters fill in the bank id and
 * practice type before a row is saved, and getPosition reads the saved position back.
 */
package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Where practising stopped: one row per question bank (tiku_id) and practice type.
 */
@Table(name = "practiceProgress")
public class PracticeProgress {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "tiku_id")
    private String tiku_id;
    @Column(name = "type")
    private String type;
    @Column(name = "position")
    private int position;

    /**
     * tiku_id and type have setters but no getters here, so rows are told apart only through their
     * columns.
     */
    public void setTiku_id(String tiku_id) {
        this.tiku_id = tiku_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
