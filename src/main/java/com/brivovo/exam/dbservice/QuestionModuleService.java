package com.brivovo.exam.dbservice;

import android.content.Context;

import com.brivovo.exam.bean.QuestionModule;
import com.brivovo.exam.dao.QuestionModuleDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Local storage of the question modules (the dicList of examtraining_queryUserQueType) that the
 * special practice lists.
 */
public class QuestionModuleService {

	private QuestionModuleDao moduleDao;

	public QuestionModuleService(Context context) {
		this.moduleDao = new QuestionModuleDao(context);
	}

	/**
	 * Replaces the stored modules with the given ones.
	 */
	public void saveQuestionModule(List<QuestionModule> modules) {
		moduleDao.startReadableDatabase();
		moduleDao.deleteAll();
		if (modules != null && modules.size() > 0) {
			moduleDao.insertList(modules);
		}
		moduleDao.closeDatabase();
	}

	/**
	 * 获取所有模块; an empty list when none are stored.
	 */
	public List<QuestionModule> getAllModule() {
		moduleDao.startReadableDatabase();
		List<QuestionModule> list = moduleDao.queryList();
		moduleDao.closeDatabase();
		return list != null ? list : new ArrayList<QuestionModule>();
	}
}
