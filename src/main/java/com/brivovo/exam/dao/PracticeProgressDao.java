package com.brivovo.exam.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.PracticeProgress;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * ORM DAO for PracticeProgress rows, the practice progress (one row per bank and practice type), backed by DBInsideHelper.
 */
public class PracticeProgressDao extends AbDBDaoImpl<PracticeProgress> {

    public PracticeProgressDao(Context context) {
        super(new DBInsideHelper(context), PracticeProgress.class);
    }
}
