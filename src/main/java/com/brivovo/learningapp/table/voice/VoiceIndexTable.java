package com.brivovo.learningapp.table.voice;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Table of VoiceIndexDao. No code reads or writes its rows yet, so it has only the row id.
 */
@Table(name = "voiceIndexTable")
public class VoiceIndexTable {

    @Id
    @Column(name = "_id")
    private int _id;

}
