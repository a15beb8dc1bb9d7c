package com.brivovo.learningapp.table.message;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Table of MessageDao. No code reads or writes its rows yet, so it has only the row id.
 */
@Table(name = "messageBeans")
public class MessageBeans {

    @Id
    @Column(name = "_id")
    private int _id;

}
