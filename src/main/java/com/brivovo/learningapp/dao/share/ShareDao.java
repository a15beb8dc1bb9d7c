/*
 * Binds ShareBeanTable rows to the ORM base DAO and opens them through a DBInsideHelper built from
 * the given context.
 */
package com.brivovo.learningapp.dao.share;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.share.ShareBeanTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class ShareDao extends AbDBDaoImpl<ShareBeanTable>{
	public ShareDao(Context context){
		super(new DBInsideHelper(context), ShareBeanTable.class);
	}
}
