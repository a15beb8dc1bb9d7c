package com.brivovo.learningapp.table.doc;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Table of DocIndexDao. No code reads or writes its rows yet, so it has only the row id.
 */
@Table(name = "docIndexTable")
public class DocIndexTable {

    @Id
    @Column(name = "_id")
    private int _id;

}
