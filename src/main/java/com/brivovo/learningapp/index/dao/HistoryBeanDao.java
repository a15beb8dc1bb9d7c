/*
 * Data access object for HistoryBankBean records: it binds that bean class to a new DBInsideHelper
 * for the given context and inherits every operation from AbDBDaoImpl.
 */
package com.brivovo.learningapp.index.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.index.bean.HistoryBankBean;
import com.velrovik.ldzp.db.DBInsideHelper;

public class HistoryBeanDao extends AbDBDaoImpl<HistoryBankBean> {

	public HistoryBeanDao(Context context) {
		super(new DBInsideHelper(context), HistoryBankBean.class);
	}

}
