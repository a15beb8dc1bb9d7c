/*
 * Binds ShareImageBeanTable rows to the ORM base DAO and opens them through a DBInsideHelper that
 * is constructed from the supplied Android context.
 */
package com.brivovo.learningapp.dao.share;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.share.ShareImageBeanTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class ShareImageBeanDao extends AbDBDaoImpl<ShareImageBeanTable>{
	public ShareImageBeanDao(Context context){
		super(new DBInsideHelper(context), ShareImageBeanTable.class);
	}
}
