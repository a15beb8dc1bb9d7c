/*
 * Binds the TrainClassQuestionBank entity to the app's internal database through AbDBDaoImpl,
 * which supplies the insert, query, delete and raw-SQL methods the service uses.
 */
package com.brivovo.learningapp.dao.trainclassquestionbank;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassQuestionBank;
import com.velrovik.ldzp.db.DBInsideHelper;

public class TrainClassQuestionBankDao  extends AbDBDaoImpl<TrainClassQuestionBank> {

	public TrainClassQuestionBankDao(Context context) {
		super(new DBInsideHelper(context),TrainClassQuestionBank.class);
	}
}
