package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Mock-exam record table, registered in DBInsideHelper. No code reads or writes its rows yet, so it
 * has only the row id.
 */
@Table(name = "mnksRecord")
public class MnksRecord {

    @Id
    @Column(name = "_id")
    private int _id;

}
