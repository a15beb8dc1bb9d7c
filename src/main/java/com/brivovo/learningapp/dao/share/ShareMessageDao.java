/*
 * Binds ShareMessageTable rows to the ORM base DAO and opens them through a DBInsideHelper built
 * from the supplied Android context.
 */
package com.brivovo.learningapp.dao.share;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.share.ShareMessageTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class ShareMessageDao extends AbDBDaoImpl<ShareMessageTable>{
	public ShareMessageDao(Context context){
		super(new DBInsideHelper(context), ShareMessageTable.class);
	}
}
