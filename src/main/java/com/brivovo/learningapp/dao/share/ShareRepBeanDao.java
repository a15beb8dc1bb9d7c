/*
 * Binds ShareRepLyBeanTable rows to the ORM base DAO and opens them through a DBInsideHelper built
 * from the supplied Android context.
 */
package com.brivovo.learningapp.dao.share;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.share.ShareRepLyBeanTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class ShareRepBeanDao  extends AbDBDaoImpl<ShareRepLyBeanTable>{
	public ShareRepBeanDao(Context context){
		super(new DBInsideHelper(context), ShareRepLyBeanTable.class);
	}
}
