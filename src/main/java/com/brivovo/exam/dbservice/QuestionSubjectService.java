package com.brivovo.exam.dbservice;

import android.content.Context;

import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dao.QuestionBankDao;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.brivovo.learningapp.dao.trainclassquestionbank.service.TrainClassQuestionBankService;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * Local storage for the downloaded question banks (questionBank table, keyed by the bank id), their
 * questions in the subject table, and practice progress. The questions and the progress are shared
 * with the train-class banks, so those calls go to TrainClassQuestionBankService.
 */
public class QuestionSubjectService {
	
	private Context mContext;
	private QuestionSubjectDao questionDao;
	private QuestionBankDao bankDao;
	private TrainClassQuestionBankService subjects;
	
	public QuestionSubjectService(Context context) {
		this.mContext = context;
		this.questionDao = new QuestionSubjectDao(mContext);
		this.bankDao = new QuestionBankDao(mContext);
		this.subjects = new TrainClassQuestionBankService(mContext);
	}
	
	/**
	 * 添加试题
	 */
	public long addQuestionSubject(List<QuestionSubject> list){
		return subjects.addQuestionSubject(list);
	}
	
	public void addQuestionBank(QuestionBank bank){
		bankDao.startReadableDatabase();
		bankDao.insert(bank);
		bankDao.closeDatabase();
	}
	
	/**
	 * The banks stored on this device. The questionBank table keeps no type column, so every type
	 * gets all downloaded banks.
	 */
	public List<QuestionBank> queryBanksByType(String type){
		bankDao.startReadableDatabase();
		List<QuestionBank> list = bankDao.queryList();
		bankDao.closeDatabase();
		return list;
	}
	
	public List<QuestionBank> initQuestionBankList(List<QuestionBank> list){
        if(list!=null) {
            bankDao.startReadableDatabase();
            for (QuestionBank questionBank : list) {
                String time="";
                // Looks up the stored copy of each incoming bank by tikuid. Banks not found
                // locally keep whatever _statuts they came with.
                List<QuestionBank> temp=bankDao.rawQuery("select * from questionBank where id=?",
                        new String[]{questionBank.getId()}, QuestionBank.class);
                if(temp!=null && temp.size()>0){
                    time=temp.get(0).getUpdate_time();
                    // 1: 已下载；2: 本地版本与服务端不一致
                    questionBank.set_statuts(1);
                    // Only the incoming update_time is trimmed; the stored one is compared as is.
                    // A stored bank whose time differs is marked 2.
                    if(!StringHelper.toTrim(questionBank.getUpdate_time()).equals(time)){
                        questionBank.set_statuts(2);
                    }
                }
            }
            bankDao.closeDatabase();
        }
        return list;
    }

	public void deleteQuestionBank(String tikuid){
		bankDao.startReadableDatabase();
		bankDao.delete("id = ?", new String[]{tikuid});
		bankDao.closeDatabase();
	}
	
	/**
	 * Removes the bank's questions and its practice progress but leaves the bank row.
	 * deleteQuestionBank removes that row.
	 */
	public void deleteQuestionByTikuid(String tikuid){
		subjects.deleteQuestionByTikuid(tikuid);
	}

	/**
	 * 清空答题
	 */
	public void clearQuestionBank(String tikuid){
		subjects.clearQuestionBank(tikuid);
	}

	/**
	 * 获取题库下试题总数
	 */
	public int getQuestionCount(String tikuid) {
		return subjects.getQuestionCount(tikuid);
	}

	/**
	 * 获取某题库下未做过的题数
	 */
	public int getNoAnswerQueCount(String tikuid){
		return subjects.getNoAnswerQueCount(tikuid);
	}
	/**
	 * 获取错题数
	 */
	public int getErrorQueCount(String tikuid){
		return subjects.getErrorQueCount(tikuid);
	}
	
	/**
	 * 按题型获取试题. These banks also hold question and answer questions (code 4), which the
	 * train-class banks do not know; every other type goes to TrainClassQuestionBankService.
	 */
	public List<QuestionSubject> getQuestionByType(String type,String tikuid,String typeflag){
		if(typeflag.equals("txlx_type") && type.equals("txlx_answer")){//问答题
			questionDao.startReadableDatabase();
			List<QuestionSubject> list = questionDao.rawQuery("select * from subject where type = ? and tikuid = ? order by seq asc",
					new String[]{"4",tikuid}, QuestionSubject.class);
			questionDao.closeDatabase();
			return list;
		}
		return subjects.getQuestionByType(type, tikuid, typeflag);
	}

	public void updateMyAnswer(QuestionSubject subject,String answer,String flag,String isError){
		subjects.updateMyAnswer(subject, answer, flag, isError);
	}

	public void updateImport(QuestionSubject subject){
		subjects.updateImport(subject);
	}
	
	/**
	 * 保存进度
	 */
	public void saveProgress(String type, int position, String tikuid) {
		subjects.saveProgress(type, position, tikuid);
	}
	
}
