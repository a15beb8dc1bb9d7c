/*
 * Maps LearnTable rows onto the DBInsideHelper database so LearnService can query, delete and
 * insert course sets through inherited AbDBDaoImpl methods.
 */
package com.brivovo.learningapp.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.LearnTable;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * 课程集dao
 */
public class LearnDao extends AbDBDaoImpl<LearnTable> {


    public LearnDao(Context context) {
        super(new DBInsideHelper(context), LearnTable.class);
    }

}
