package com.brivovo.exam.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.QuestionModule;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * ORM DAO for QuestionModule rows, the question modules (the 专项练习 dimensions), backed by DBInsideHelper.
 */
public class QuestionModuleDao extends AbDBDaoImpl<QuestionModule> {

    public QuestionModuleDao(Context context) {
        super(new DBInsideHelper(context), QuestionModule.class);
    }
}
