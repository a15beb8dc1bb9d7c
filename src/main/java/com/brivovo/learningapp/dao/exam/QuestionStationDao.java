/*
 * Binds QuestionStation beans to the ORM base DAO and opens them through a DBInsideHelper built
 * from the supplied Android context.
 */
package com.brivovo.learningapp.dao.exam;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.QuestionStation;
import com.velrovik.ldzp.db.DBInsideHelper;

public class QuestionStationDao extends AbDBDaoImpl<QuestionStation> {
    public QuestionStationDao(Context context) {
        super(new DBInsideHelper(context), QuestionStation.class);
    }
}
