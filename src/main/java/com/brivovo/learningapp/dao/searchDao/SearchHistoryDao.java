/*
 * Binds SearchHistoryTable rows to the ORM base DAO and opens them through a DBInsideHelper that
 * is constructed from the given Android context.
 */
package com.brivovo.learningapp.dao.searchDao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.search.SearchHistoryTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class SearchHistoryDao extends AbDBDaoImpl<SearchHistoryTable>{
	public SearchHistoryDao (Context context){
		super(new DBInsideHelper(context), SearchHistoryTable.class);
	}
}
