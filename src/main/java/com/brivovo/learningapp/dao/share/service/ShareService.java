/*
 * Reads locally stored shares from shareBeanTable through ShareDao and turns each row into a
 * ShareBean, attaching its replies and praises from ShareRepService and its images from
 * ShareImageService. Every query orders rows by create_time descending, so the newest share comes
 * first. Each method opens the database before its work and calls closeDatabase before returning.
 * Rows with shareFlag_ = 1 form the not-yet-uploaded list, and updateShareById takes a share out
 * of that list by setting the flag to 0 after updating its images.
 */
package com.brivovo.learningapp.dao.share.service;

import android.content.Context;

import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.dao.share.ShareDao;
import com.brivovo.learningapp.table.share.ShareBeanTable;

import java.util.ArrayList;
import java.util.List;

public class ShareService{

	private ShareDao shareDao;
	private ShareRepService repService;
	private ShareImageService imageService;
	/**
	 * Both list builders replace this field with a fresh list and return it, so a later call does
	 * not change a list already handed to a caller.
	 */
	private List<ShareBean> shareList;//分享集合
	
	/**
	 * All three helpers are built from the same context; the reply and image services are used
	 * only while assembling full ShareBean lists.
	 */
	public ShareService(Context context){
		shareDao = new ShareDao(context);
		repService = new ShareRepService(context);
		imageService = new ShareImageService(context);
	}
	
	/**
	 * 获取数据库分享数据第一条时间
	 */
	public String getCurShareTime(){
		List<ShareBeanTable> beanTableList = new ArrayList<ShareBeanTable>();
		ShareBeanTable shareBeanTable = null;
		shareList = new ArrayList<ShareBean>();
		shareDao.startReadableDatabase();
		// Every row is fetched but only index 0 is used; the descending order makes that row the
		// newest one.
		String sql = "select * from shareBeanTable order by create_time desc ";
		// Stays empty when rawQuery returns null or the table has no rows, so callers get ""
		// rather than null.
		String create_time = "";
		beanTableList = shareDao.rawQuery(sql, null, ShareBeanTable.class);
		shareDao.closeDatabase();
		if(beanTableList!=null && beanTableList.size()>0){
			shareBeanTable = beanTableList.get(0);
			create_time = shareBeanTable.getCreate_time();
		}
		return create_time;
	}
	
	/**
	 * 获取某一份带时间的分享
	 */
	public ShareBean getShareBeanOfTime(){
		List<ShareBeanTable> beanTableList = new ArrayList<ShareBeanTable>();
		ShareBeanTable shareBeanTable = null;
		// Stays null when there are no rows; otherwise the bean carries only the newest
		// create_time and no other row fields.
		ShareBean shareBean = null;
		shareDao.startReadableDatabase();
		String sql = "select * from shareBeanTable order by create_time desc ";
		beanTableList = shareDao.rawQuery(sql, null, ShareBeanTable.class);
		shareDao.closeDatabase();
		if(beanTableList!=null && beanTableList.size()>0){
			shareBeanTable = beanTableList.get(0);
			shareBean = new ShareBean();
			shareBean.setCreate_time(shareBeanTable.getCreate_time());
		}
		return shareBean;
	}
	
	/**
	 * 获取本地数据库分享数据
	 */
	public List<ShareBean> getShareBeanList(){
		List<ShareBeanTable> beanTableList = new ArrayList<ShareBeanTable>();
		ShareBeanTable shareBeanTable = null;
		shareList = new ArrayList<ShareBean>();
		shareDao.startReadableDatabase();
		String sql = "select * from shareBeanTable order by create_time desc ";
		beanTableList = shareDao.rawQuery(sql, null, ShareBeanTable.class);
		// Each row is copied field by field into a new bean; note the bean id comes from shareId_
		// while the local _id is used only for the reply lookups below.
		if(beanTableList!=null && beanTableList.size()>0){
			for(int i=0,len=beanTableList.size();i<len;i++){
				ShareBean shareBean = null;
				shareBeanTable = beanTableList.get(i);
				shareBean = new ShareBean();
				shareBean.setId(shareBeanTable.getShareId_());
				shareBean.setContent(shareBeanTable.getContent());
				shareBean.setCreate_time(shareBeanTable.getCreate_time());
				shareBean.setDescr(shareBeanTable.getDescr());
				shareBean.setIs_audit(shareBeanTable.getIs_audit());
				shareBean.setIs_share(shareBeanTable.getIs_share());
				shareBean.setOwnpraise_nums_(shareBeanTable.getOwnpraise_nums_());
				shareBean.setPic_path(shareBeanTable.getPic_path());
				shareBean.setPosition_(shareBeanTable.getPosition_());
				shareBean.setPraise_nums_(shareBeanTable.getPraise_nums_());
				shareBean.setRep_nums_(shareBeanTable.getRep_nums_());
				shareBean.setUserimg_(shareBeanTable.getUserimg_());
				shareBean.setUser_name(shareBeanTable.getUser_name());
				shareBean.setUser_id(shareBeanTable.getUser_id());
				shareBean.setSortnum_(shareBeanTable.getSortnum_());
				shareBean.setRes_url_(shareBeanTable.getRes_url_());
				shareBean.setRes_type(shareBeanTable.getRes_type());
				shareBean.setRes_name_(shareBeanTable.getRes_name_());
				shareBean.setRes_img(shareBeanTable.getRes_img());
				shareBean.setRes_id_url(shareBeanTable.getRes_id_url());
				shareBean.setUserlev_(shareBeanTable.getUserLev_());

				//获取评论集合
				List<ShareRepBean> replys = repService.getShareRepBeanList(shareBeanTable.get_id(),
						"1");
				// The setter is skipped for a null or empty result, so a share with no replies
				// keeps the ShareBean default for that field.
				if(replys!=null && replys.size()>0){
					shareBean.setReplys_(replys);
				}
				//获取点赞集合
				List<ShareRepBean> praises = repService.getShareRepBeanList(shareBeanTable.get_id(),
						"2");
				if(praises!=null && praises.size()>0){
					shareBean.setPraises_(praises);
				}
				//获取图片集合
				List<ShareImageBean> shareImageBeanList = imageService.getShareImageList(shareBeanTable.getShareId_());
				if(shareImageBeanList!=null && shareImageBeanList.size()>0){
					shareBean.setImaList(shareImageBeanList);
				}
				shareList.add(shareBean);
			}
		}
		// The share database stays open across all nested reply and image lookups and is closed
		// only after the last row is built.
		shareDao.closeDatabase();
		return shareList;
	}
	
	/**
	 * 获取没有上传成功的列表
	 */
	public List<ShareBean> getShareBeanNouploadList(){
		List<ShareBeanTable> beanTableList = new ArrayList<ShareBeanTable>();
		ShareBeanTable shareBeanTable = null;
		shareList = new ArrayList<ShareBean>();
		shareDao.startReadableDatabase();
		// Same assembly as getShareBeanList, limited to rows whose shareFlag_ is 1, which marks
		// shares not yet uploaded.
		String sql = "select * from shareBeanTable where shareFlag_ = 1 order by create_time desc ";
		beanTableList = shareDao.rawQuery(sql, null, ShareBeanTable.class);
		if(beanTableList!=null && beanTableList.size()>0){
			for(int i=0,len=beanTableList.size();i<len;i++){
				ShareBean shareBean = null;
				shareBeanTable = beanTableList.get(i);
				shareBean = new ShareBean();
				shareBean.setId(shareBeanTable.getShareId_());
				shareBean.setContent(shareBeanTable.getContent());
				shareBean.setCreate_time(shareBeanTable.getCreate_time());
				shareBean.setDescr(shareBeanTable.getDescr());
				shareBean.setIs_audit(shareBeanTable.getIs_audit());
				shareBean.setIs_share(shareBeanTable.getIs_share());
				shareBean.setOwnpraise_nums_(shareBeanTable.getOwnpraise_nums_());
				shareBean.setPic_path(shareBeanTable.getPic_path());
				shareBean.setPosition_(shareBeanTable.getPosition_());
				shareBean.setPraise_nums_(shareBeanTable.getPraise_nums_());
				shareBean.setRep_nums_(shareBeanTable.getRep_nums_());
				shareBean.setUserimg_(shareBeanTable.getUserimg_());
				shareBean.setUser_name(shareBeanTable.getUser_name());
				shareBean.setUser_id(shareBeanTable.getUser_id());
				shareBean.setSortnum_(shareBeanTable.getSortnum_());
				shareBean.setRes_url_(shareBeanTable.getRes_url_());
				shareBean.setRes_type(shareBeanTable.getRes_type());
				shareBean.setRes_name_(shareBeanTable.getRes_name_());
				shareBean.setRes_img(shareBeanTable.getRes_img());
				shareBean.setRes_id_url(shareBeanTable.getRes_id_url());
				shareBean.setUserlev_(shareBeanTable.getUserLev_());
				//获取评论集合
				List<ShareRepBean> replys = repService.getShareRepBeanList(shareBeanTable.get_id(),"1");
				if(replys!=null && replys.size()>0){
					shareBean.setReplys_(replys);
				}
				//获取点赞集合
				List<ShareRepBean> praises = repService.getShareRepBeanList(shareBeanTable.get_id(),"2");
				if(praises!=null && praises.size()>0){
					shareBean.setPraises_(praises);
				}
				//获取图片集合
				List<ShareImageBean> shareImageBeanList = imageService.getShareImageList(shareBeanTable.getShareId_());
				if(shareImageBeanList!=null && shareImageBeanList.size()>0){
					shareBean.setImaList(shareImageBeanList);
				}
				shareList.add(shareBean);
			}
		}
		shareDao.closeDatabase();
		return shareList;
	}

	
	/**
	 * 删除某条分享
	 */
	public void deleteShareById(String shareId) {
		shareDao.startReadableDatabase();
		// The try/finally makes closeDatabase run even if the delete throws.
		try {
			String where = " shareId_ = ? ";
			String[] selectionArgs = new String[] { shareId };
			// Matches on shareId_, so every local row with that id is removed.
			shareDao.delete(where, selectionArgs);
		} finally {
			shareDao.closeDatabase();
		}
	}
	
	
	/**
	 * 更新某条分享图片为非本地图片
	 */
	public void updateShareById(String shareId){
		// The share's images are updated first; only then is the row's flag cleared, after which
		// the share no longer appears in getShareBeanNouploadList.
		imageService.updateShareImageById(shareId);
		shareDao.startReadableDatabase();
		try {
			String sql = " update shareBeanTable set shareFlag_ = 0 where shareId_ = ? ";
			String[] selectionArgs = new String[] { shareId };
			shareDao.execSql(sql, selectionArgs);
		} finally {
			shareDao.closeDatabase();
		}
	}
}
