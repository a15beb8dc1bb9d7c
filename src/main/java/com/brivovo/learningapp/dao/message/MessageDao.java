/*
 * Binds MessageBeans rows to the ORM base DAO and opens them through a DBInsideHelper made from
 * the given context.
 */
package com.brivovo.learningapp.dao.message;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.message.MessageBeans;
import com.velrovik.ldzp.db.DBInsideHelper;

public class MessageDao extends AbDBDaoImpl<MessageBeans>{
	
	public MessageDao(Context context) {
		super(new DBInsideHelper(context), MessageBeans.class);
	}
}
