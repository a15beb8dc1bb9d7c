package com.brivovo.exam.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.QuestionSubject;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * ORM DAO for QuestionSubject rows, the questions of the downloaded banks (subject table), backed by DBInsideHelper.
 */
public class QuestionSubjectDao extends AbDBDaoImpl<QuestionSubject> {

    public QuestionSubjectDao(Context context) {
        super(new DBInsideHelper(context), QuestionSubject.class);
    }
}
