/*
 * Maps LessonTable rows onto the DBInsideHelper database; LearnService writes them and
 * LessonService reads them through the inherited AbDBDaoImpl methods.
 */
package com.brivovo.learningapp.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.LessonTable;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * 课程dao
 */
public class LessonDao extends AbDBDaoImpl<LessonTable> {


    public LessonDao(Context context) {
        super(new DBInsideHelper(context), LessonTable.class);
    }

}
