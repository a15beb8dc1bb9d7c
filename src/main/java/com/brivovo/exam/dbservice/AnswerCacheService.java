package com.brivovo.exam.dbservice;

import android.content.Context;

import com.brivovo.exam.bean.ExamAnswerCache;
import com.brivovo.exam.dao.AnswerCacheDao;

import java.util.List;

/**
 * The answers of an online exam kept on the device, one row per exam result (egid) and question
 * (topicid), so that a paper reopened after a crash gets its answers back.
 */
public class AnswerCacheService {

	private AnswerCacheDao cacheDao;

	public AnswerCacheService(Context context) {
		this.cacheDao = new AnswerCacheDao(context);
	}

	/**
	 * 获取本地缓存的答案
	 */
	public List<ExamAnswerCache> getLocalAnswerCaches(String egid) {
		cacheDao.startReadableDatabase();
		List<ExamAnswerCache> list = cacheDao.queryList("egid = ?", new String[]{egid});
		cacheDao.closeDatabase();
		return list;
	}

	/**
	 * 缓存答案: replaces the stored answer of one question.
	 */
	public void saveAnswerCache(String egid, String topicid, String answer, int isSure) {
		ExamAnswerCache cache = new ExamAnswerCache();
		cache.setEgid(egid);
		cache.setTopicid(topicid);
		cache.setAnswer(answer);
		cache.setIsSure(isSure);
		cacheDao.startReadableDatabase();
		cacheDao.delete("egid = ? and topicid = ?", new String[]{egid, topicid});
		cacheDao.insert(cache);
		cacheDao.closeDatabase();
	}
}
