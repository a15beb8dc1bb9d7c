/*
 * Binds PlayLearnHistoryTable rows to the ORM base DAO and opens them through a DBInsideHelper
 * that is constructed from the supplied Android context.
 */
package com.brivovo.learningapp.dao.playHistory;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class PlayLearnHistoryDao extends AbDBDaoImpl<PlayLearnHistoryTable> {
    public PlayLearnHistoryDao(Context context) {
        super(new DBInsideHelper(context), PlayLearnHistoryTable.class);
    }
}
