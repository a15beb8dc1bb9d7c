package com.brivovo.exam.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.ExamAnswerCache;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * ORM DAO for ExamAnswerCache rows, the answers of an online exam kept on the device, backed by DBInsideHelper.
 */
public class AnswerCacheDao extends AbDBDaoImpl<ExamAnswerCache> {

    public AnswerCacheDao(Context context) {
        super(new DBInsideHelper(context), ExamAnswerCache.class);
    }
}
