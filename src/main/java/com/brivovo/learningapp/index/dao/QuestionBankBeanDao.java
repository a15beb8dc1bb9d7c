/*
 * Data access object for QuestionBankBean records: it binds that bean class to a new
 * DBInsideHelper for the given context and inherits every operation from AbDBDaoImpl.
 */
package com.brivovo.learningapp.index.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.index.bean.QuestionBankBean;
import com.velrovik.ldzp.db.DBInsideHelper;

public class QuestionBankBeanDao extends AbDBDaoImpl<QuestionBankBean> {

	public QuestionBankBeanDao(Context context) {
		super(new DBInsideHelper(context), QuestionBankBean.class);
	}

}
