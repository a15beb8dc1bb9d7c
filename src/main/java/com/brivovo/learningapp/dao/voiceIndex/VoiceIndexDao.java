/*
 * Gives ORM data access to VoiceIndexTable rows. The constructor builds a new DBInsideHelper from
 * the given context and passes it to the inherited AbDBDaoImpl.
 */
package com.brivovo.learningapp.dao.voiceIndex;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.voice.VoiceIndexTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class VoiceIndexDao extends AbDBDaoImpl<VoiceIndexTable> {

    public VoiceIndexDao(Context context) {
        super(new DBInsideHelper(context), VoiceIndexTable.class);
    }
}
