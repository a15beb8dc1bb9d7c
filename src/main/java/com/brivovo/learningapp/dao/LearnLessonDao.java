/*
 * Maps LearnLessonTable link rows, each pairing a learn_id with a lesson_id and a sort number,
 * onto the DBInsideHelper database for LearnService.
 */
package com.brivovo.learningapp.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.LearnLessonTable;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * 课程集与课程中间表dao
 */
public class LearnLessonDao extends AbDBDaoImpl<LearnLessonTable> {


    public LearnLessonDao(Context context) {
        super(new DBInsideHelper(context), LearnLessonTable.class);
    }

}
