/*
 * Loads the replies stored for one share from shareRepLyBeanTable and copies them into
 * ShareRepBean objects through ShareRepBeanDao.
 */
package com.brivovo.learningapp.dao.share.service;

import android.content.Context;

import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.dao.share.ShareRepBeanDao;
import com.brivovo.learningapp.table.share.ShareRepLyBeanTable;

import java.util.ArrayList;
import java.util.List;

public class ShareRepService {
	private ShareRepBeanDao repBeanDao;
	/**
	 * Holds the raw rows of the latest query and is reassigned on every call.
	 */
	private List<ShareRepLyBeanTable> shareList;

	public ShareRepService(Context context) {
		repBeanDao = new ShareRepBeanDao(context);
	}

	/**
	 * Selects rows whose pid equals shareId_ and whose flag equals flag, oldest first by
	 * create_time. The int id is bound as text, so 42 becomes "42". If nothing matches, it returns
	 * an empty list.
	 */
	public List<ShareRepBean> getShareRepBeanList(int shareId_, String flag) {
		List<ShareRepBean> list = new ArrayList<ShareRepBean>();
		shareList = new ArrayList<ShareRepLyBeanTable>();
		repBeanDao.startReadableDatabase();
		String[] strings = {
				shareId_ + "", flag
		};
		shareList = repBeanDao
				.rawQuery("select * from shareRepLyBeanTable where pid = ? and flag = ? order by create_time asc  ",
						strings, ShareRepLyBeanTable.class);
		if (shareList != null && shareList.size() >0) {
			for (ShareRepLyBeanTable table : shareList) {
				ShareRepBean bean = new ShareRepBean();
				bean.setContent(table.getContent());
				bean.setCreate_time(table.getCreate_time());
				bean.setFlag(table.getFlag());
				bean.setId(table.getId());
				bean.setPid(table.getPid());
				bean.setReply_user(table.getReply_user());
				bean.setReply_username(table.getReply_username());
				bean.setUser_id(table.getUser_id());
				bean.setUser_name(table.getUser_name());
				list.add(bean);
			}
		}		
		repBeanDao.closeDatabase();		
		return list;
	}
}
