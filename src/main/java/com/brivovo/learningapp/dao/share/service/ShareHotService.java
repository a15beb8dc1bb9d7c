/*
 * Loads every row of shareHotBeanTable and turns each one into a ShareBean, copying the stored
 * fields one by one. For each row it also asks ShareImageService for the images stored under that
 * share id. One call therefore runs an extra query per hot row, on a separate DAO. The resulting
 * list is kept in the shareList field and returned.
 */
package com.brivovo.learningapp.dao.share.service;

import android.content.Context;

import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.dao.share.ShareHotDao;
import com.brivovo.learningapp.table.share.ShareHotBeanTable;

import java.util.ArrayList;
import java.util.List;

public class ShareHotService {
	private ShareHotDao shareHotDao;
	/**
	 * Reassigned to a fresh list on each call to getShareHotBeanList, so a caller that holds an
	 * earlier result keeps its own list.
	 */
	private List<ShareBean> shareList;
	private ShareImageService imageService;

	public ShareHotService(Context context) {
		shareHotDao = new ShareHotDao(context);
		imageService = new ShareImageService(context);
	}

	public List<ShareBean> getShareHotBeanList() {
		List<ShareHotBeanTable> hotList = new ArrayList<ShareHotBeanTable>();
		shareList = new ArrayList<ShareBean>();
		shareHotDao.startReadableDatabase();
		hotList = shareHotDao.rawQuery("select * from shareHotBeanTable",
				null, ShareHotBeanTable.class);

		// A null or empty query result skips the loop, and the method then returns an empty list
		// rather than null.
		if (hotList != null && hotList.size() > 0) {
			ShareHotBeanTable table = null;
			for (int i = 0; i < hotList.size(); i++) {
				table = hotList.get(i);
				ShareBean bean = new ShareBean();
				bean.setId(table.getShareId_());
				bean.setContent(table.getContent());
				bean.setCreate_time(table.getCreate_time());
				bean.setDescr(table.getDescr());
				bean.setIs_audit(table.getIs_audit());
				bean.setIs_share(table.getIs_share());
				bean.setOwnpraise_nums_(table.getOwnpraise_nums_());
				bean.setPic_path(table.getPic_path());
				bean.setPosition_(table.getPosition_());
				bean.setPraise_nums_(table.getPraise_nums_());
				bean.setRep_nums_(table.getRep_nums_());
				bean.setUserimg_(table.getUserimg_());
				bean.setUser_name(table.getUser_name());
				bean.setUser_id(table.getUser_id());
				bean.setSortnum_(table.getSortnum_());
				bean.setRes_url_(table.getRes_url_());
				bean.setRes_type(table.getRes_type());
				bean.setRes_name_(table.getRes_name_());
				bean.setRes_img(table.getRes_img());
				bean.setRes_id_url(table.getRes_id_url());
				bean.setUserlev_(table.getUserLev_());
				bean.setShareScore_(table.getShareScore_());
				List<ShareImageBean> shareImageList = imageService
						.getShareImageList(table.getShareId_());
				// If no images are found, the bean's image list is left as ShareBean sets it and
				// is not replaced with an empty list.
				if (shareImageList != null && shareImageList.size() > 0) {
					bean.setImaList(shareImageList);
				}
				shareList.add(bean);
			}
		}
		shareHotDao.closeDatabase();
		return shareList;
	}
}
