package com.brivovo.exam.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.QuestionBank;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * ORM DAO for QuestionBank rows, the downloaded question banks, backed by DBInsideHelper.
 */
public class QuestionBankDao extends AbDBDaoImpl<QuestionBank> {

    public QuestionBankDao(Context context) {
        super(new DBInsideHelper(context), QuestionBank.class);
    }
}
