package com.brivovo.exam.dbservice;

import android.content.Context;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dao.QuestionSubjectDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试: draws the paper of a mock exam from the questions of a downloaded bank. Only the
 * single, multiple and judge questions (types 1 to 3) take part, since those can be marked.
 */
public class MnksService {

	/** Draw in random order. */
	public static final String CHOUTI_RANDOM = "1";
	/** Draw in the bank's order. */
	public static final String CHOUTI_ORDER = "2";
	/** Questions in one mock paper at most. */
	public static final int MNKS_COUNT = 100;

	private QuestionSubjectDao questionDao;

	public MnksService(Context context) {
		this.questionDao = new QuestionSubjectDao(context);
	}

	/**
	 * 随机抽题: at most MNKS_COUNT questions of the bank, in random order for CHOUTI_RANDOM and
	 * by seq otherwise.
	 */
	public List<QuestionSubject> getRandomQuestionList(String choutiType, String tikuid) {
		String order = CHOUTI_RANDOM.equals(choutiType) ? "random()" : "seq asc";
		String sql = "select * from subject where tikuid = ? and type in (1,2,3) order by " + order
				+ " limit " + MNKS_COUNT;
		questionDao.startReadableDatabase();
		List<QuestionSubject> list = questionDao.rawQuery(sql, new String[]{tikuid}, QuestionSubject.class);
		questionDao.closeDatabase();
		// MnksStartActivity hands the list on as a Serializable.
		return list != null ? new ArrayList<QuestionSubject>(list) : new ArrayList<QuestionSubject>();
	}
}
