/*
 * Reads share reply messages from shareMessageTable, and each query filters on msgFlag "0". Three
 * methods share one ShareMessageDao: one returns a count, one the newest single message, and one
 * the full list ordered newest first by create_time. Each opens the database and closes it in a
 * finally block. The two reads copy the same ten fields from ShareMessageTable into MessageBean.
 */
package com.brivovo.learningapp.dao.share.service;

import android.content.Context;

import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.dao.share.ShareMessageDao;
import com.brivovo.learningapp.table.share.ShareMessageTable;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageService {
	private ShareMessageDao shareMessageDao;
	/**
	 * getMessageBeanList replaces this on every call and returns it directly.
	 */
	private List<MessageBean> beanList;
	public ShareMessageService(Context context) {
		this.shareMessageDao = new ShareMessageDao(context);
	}
	
	/**
	 * Counts the rows still marked msgFlag "0", the same filter that the two reads below use.
	 */
	public int getMessageBeanCount(){
		try {
			shareMessageDao.startReadableDatabase();
			int count = shareMessageDao.queryCount(" msgFlag = ? ", new String[]{"0"});
			return count;
		} finally{
			shareMessageDao.closeDatabase();
		}
	}
	
	/**
	 * Takes the first row of the newest-first query. If no row matches, it returns a new
	 * MessageBean with none of its fields set, not null, so callers must check its contents.
	 */
	public MessageBean getMessageBean(){
		List<ShareMessageTable> list = new ArrayList<ShareMessageTable>();
		MessageBean bean = new MessageBean();
		try {
			shareMessageDao.startReadableDatabase();
			String[] strings = {"0"};
			list = shareMessageDao.rawQuery(" select * from shareMessageTable where msgFlag = ? order by create_time desc ", strings, ShareMessageTable.class);
			if (list != null && list.size() > 0) {
				ShareMessageTable table = list.get(0);
				bean.set_id(table.get_id());
				bean.setCreate_time(table.getCreate_time());
				bean.setFlag(table.getFlag());
				bean.setReplyContent(table.getReplyContent());
				bean.setShareContent(table.getShareContent());
				bean.setShareId(table.getShareId());
				bean.setUserImg(table.getUserImg());
				bean.setUserlev_(table.getUserlev_());
				bean.setUserName(table.getUserName());
				bean.setShareContentType(table.getShareContentType());
			}
		} finally{
			shareMessageDao.closeDatabase();
		}
		return bean;
	}
	
	/**
	 * Runs the same query as getMessageBean but copies every row and keeps the descending
	 * create_time order. An empty result gives an empty list.
	 */
	public List<MessageBean> getMessageBeanList(){
		List<ShareMessageTable> list = new ArrayList<ShareMessageTable>();
		beanList = new ArrayList<MessageBean>();
		try {
			shareMessageDao.startReadableDatabase();
			String[] strings = {"0"};
			list = shareMessageDao.rawQuery(" select * from shareMessageTable where msgFlag = ? order by create_time desc ", strings, ShareMessageTable.class);
			if (list != null && list.size() > 0) {
				ShareMessageTable table = null;
				MessageBean bean = null;
				for (int i = 0; i < list.size(); i++) {
					table = list.get(i);
					bean = new MessageBean();
					bean.set_id(table.get_id());
					bean.setCreate_time(table.getCreate_time());
					bean.setFlag(table.getFlag());
					bean.setReplyContent(table.getReplyContent());
					bean.setShareContent(table.getShareContent());
					bean.setShareId(table.getShareId());
					bean.setUserImg(table.getUserImg());
					bean.setUserlev_(table.getUserlev_());
					bean.setUserName(table.getUserName());
					bean.setShareContentType(table.getShareContentType());
					beanList.add(bean);
				} 
			}
		} finally{
			shareMessageDao.closeDatabase();
		}
		return beanList;
	}
}
