/*
 * Binds PlayHistoryTable rows to the ORM base DAO and opens them through a DBInsideHelper built
 * from the supplied Android context.
 */
package com.brivovo.learningapp.dao.playHistory;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class PlayHistoryDao extends AbDBDaoImpl<PlayHistoryTable>{
	public PlayHistoryDao(Context context) {
		super(new DBInsideHelper(context), PlayHistoryTable.class);
	}
}
