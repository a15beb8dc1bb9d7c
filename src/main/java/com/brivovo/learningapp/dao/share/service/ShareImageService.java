/*
 * Reads and updates the image rows that belong to one share in shareImageBeanTable. Each call
 * opens ShareImageBeanDao and then closes it.
 */
package com.brivovo.learningapp.dao.share.service;

import android.content.Context;

import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.dao.share.ShareImageBeanDao;
import com.brivovo.learningapp.table.share.ShareImageBeanTable;

import java.util.ArrayList;
import java.util.List;

public class ShareImageService {
	private ShareImageBeanDao imageBeanDao;
	private List<ShareImageBeanTable> list;
	
	public ShareImageService(Context context){
		imageBeanDao = new ShareImageBeanDao(context);
	}
	
	/**
	 * Returns the images whose shareId equals the argument, keeping only the original and
	 * thumbnail URLs. If nothing matches, it returns an empty list, never null.
	 */
	public List<ShareImageBean> getShareImageList(String shareId){
		List<ShareImageBean> imageBeans = new ArrayList<ShareImageBean>();

		imageBeanDao.startReadableDatabase();
		String[] string = {
			shareId
		};
		list = imageBeanDao.rawQuery("select * from shareImageBeanTable where shareId = ? ", string,
				ShareImageBeanTable.class);
		if (list != null && list.size() > 0) {
			for (ShareImageBeanTable table : list) {
				ShareImageBean bean = new ShareImageBean();
				bean.setOriginalURL(table.getOriginalURL());
				bean.setThumbnailURL(table.getThumbnailURL());
				imageBeans.add(bean);
			}
		}		
		imageBeanDao.closeDatabase();
		return imageBeans;
	}
	
	/**
	 * Sets imageFlag_ to 0 on all image rows of the given share, with id bound as the single
	 * parameter. The finally block closes the database even if execSql throws.
	 */
	public void updateShareImageById(String id){
		imageBeanDao.startReadableDatabase();
		try {
			String [] strings = {
				id
			};
			imageBeanDao.execSql(" update shareImageBeanTable set imageFlag_ = 0 where shareId = ? ", strings);
		} finally {
			imageBeanDao.closeDatabase();
		}
	}
	
}
