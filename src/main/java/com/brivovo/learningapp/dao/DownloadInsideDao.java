/*
 * Gives DownloadTaskinfo records a DAO over the DBInsideHelper database, with every query and
 * write inherited from AbDBDaoImpl.
 */
package com.brivovo.learningapp.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.DownloadTaskinfo;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * 下载任务信息dao
 */
public class DownloadInsideDao extends AbDBDaoImpl<DownloadTaskinfo> {

    public DownloadInsideDao(Context context) {
        super(new DBInsideHelper(context), DownloadTaskinfo.class);
    }

}
