/*
 * Counts and deletes MessageBeans rows through MessageDao. Each call opens the database and closes
 * it in a finally block.
 */
package com.brivovo.learningapp.dao.message.service;

import android.content.Context;

import com.brivovo.learningapp.dao.message.MessageDao;

public class MessageService {
	private MessageDao messageDao;
	public MessageService(Context context) {
		messageDao = new MessageDao(context);
	}
	/**
	 * messageType must hold two values, bound in order: the flag value first, then the messageType
	 * value.
	 */
	public int getMessageCount(String[] messageType){
		try {
			messageDao.startReadableDatabase();
			return messageDao.queryCount(" flag = ? and messageType = ? ", messageType);
		} finally {
			messageDao.closeDatabase();
		}
	}
	/**
	 * The array binds a single value, and every row of that messageType is removed.
	 */
	public int delMessage(String[] messageType){
		try {
			messageDao.startReadableDatabase();
			return messageDao.delete(" messageType = ? ", messageType);
		} finally {
			messageDao.closeDatabase();
		}
	}
}
