package com.brivovo.exam.dbservice;

import android.content.Context;

import com.brivovo.exam.bean.PracticeProgress;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dao.PracticeProgressDao;
import com.brivovo.exam.dao.QuestionBankDao;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local storage for the downloaded question banks (questionBank table, keyed by the bank id), their
 * questions in the subject table, and practice progress. The train-class banks have the same
 * service over their own table in QuestionBankService.
 */
public class QuestionSubjectService {
	
	private Context mContext;
	private QuestionSubjectDao questionDao;
	private QuestionBankDao bankDao;
	private PracticeProgressDao progressDao;
	
	public QuestionSubjectService(Context context) {
		this.mContext = context;
		this.questionDao = new QuestionSubjectDao(mContext);
		this.bankDao = new QuestionBankDao(mContext);
		this.progressDao = new PracticeProgressDao(mContext);
	}
	
	/**
	 * 添加试题
	 */
	public long addQuestionSubject(List<QuestionSubject> list){
		long count = 0;
		questionDao.startReadableDatabase();
		// The count is the number of ids insertList returns, or 0 when it returns null.
		long[] data = questionDao.insertList(list);
		if(data!=null){
			count = data.length;
		}
		questionDao.closeDatabase();
		return count;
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
		questionDao.startReadableDatabase();
		questionDao.delete("tikuid = ? ", new String[]{tikuid});
		questionDao.closeDatabase();
		
		progressDao.startReadableDatabase();
		progressDao.delete("tiku_id=?", new String[]{tikuid});
		progressDao.closeDatabase();
	}

	/**
	 * 清空答题
	 */
	public void clearQuestionBank(String tikuid){
		questionDao.startReadableDatabase();
        // Resets every answer field and flag for the bank's questions while keeping the questions
        // themselves.
        questionDao.execSql("update subject set _typeAnswer=null , _formAnwser=null, _impAnswer=null, _errorAnswer=null," +
                "isAnswer=null,isError=null,isImport=null where tikuid=?", new String[]{tikuid});
		questionDao.closeDatabase();
		
		//同时删除答题进度
		progressDao.startReadableDatabase();
		progressDao.delete("tiku_id=?", new String[]{tikuid});
		progressDao.closeDatabase();
	}

	/**
	 * 获取题库下试题总数
	 */
	public int getQuestionCount(String tikuid) {
		questionDao.startReadableDatabase();
		int count=questionDao.queryCount("tikuid = ?", new String[]{tikuid});
		questionDao.closeDatabase();
		return count;
	}

	/**
	 * 获取某题库下未做过的题数
	 */
	public int getNoAnswerQueCount(String tikuid){
		int count =0;
		String where = "tikuid = ? and isAnswer is null ";
		String[] args = new String[]{tikuid};
		questionDao.startReadableDatabase();
		count = questionDao.queryCount(where, args);
		questionDao.closeDatabase();
		return count;
	}
	/**
	 * 获取错题数
	 */
	public int getErrorQueCount(String tikuid){
		int count =0;
		String where = "tikuid = ? and isError = ? ";
		String[] args = new String[]{tikuid,"1"};
		questionDao.startReadableDatabase();
		count = questionDao.queryCount(where, args);
		questionDao.closeDatabase();
		return count;
	}
	
	/**
	 * 按题型获取试题
	 */
	public List<QuestionSubject> getQuestionByType(String type,String tikuid,String typeflag){
		List<QuestionSubject> list=new ArrayList<>();
        int result=0;
		String sql="";
		String[] args=new String[]{};
		// typeflag must not be null. An unrecognised typeflag leaves sql empty.
		if(typeflag.equals("txlx_type")){//普通做题
			if(type.equals("txlx_single")){//单选题
				// Type names map to stored codes: single 1, multiple 2, judge 3, question and
				// answer 4. Any other name queries code 0.
				result=1;
			}else if(type.equals("txlx_mutltcheck")){//多选题
				result=2;
			}else if(type.equals("txlx_judge")){//判断题
				result=3;
			}else if(type.equals("txlx_answer")){//问答题
				result=4;
			}
			args=new String[]{result+"",tikuid};
			sql="select * from subject where type = ? and tikuid = ? order by seq asc";
		}else if(typeflag.equals("error_type")){//错题
			args=new String[]{tikuid,"1"};
			// Error questions are ordered by join_time, the time they were last marked, not by
			// seq.
			sql="select * from subject where tikuid = ? and isError = ? order by join_time asc";
		}else if(typeflag.equals("zdlx_type")){//重点
			args=new String[]{tikuid,"1"};
			sql="select * from subject where tikuid = ? and isImport = ? order by seq asc";
		}else if(typeflag.equals("zxlx_type")){
			// For zxlx_type, the type argument carries a weidu_id value rather than a type name.
			args=new String[]{tikuid,type};
			sql="select * from subject where tikuid = ? and weidu_id = ? order by seq asc";
		}
		questionDao.startReadableDatabase();
		list = questionDao.rawQuery(sql, args, QuestionSubject.class);
		questionDao.closeDatabase();
		return list;
	}

	public void updateMyAnswer(QuestionSubject subject,String answer,String flag,String isError){
		QuestionSubject temp=new QuestionSubject();
		temp.set_id(subject.get_id());
		if(flag.equals("txlx_type")){
			temp.set_typeAnswer(answer);
			// The answer is written to both temp and the caller's subject, so the in-memory copy
			// matches the row.
			subject.set_typeAnswer(answer);
			// isError and join_time are rewritten unless the question is already marked "1". Once
			// wrong, a later right answer keeps it in the error list with its original join_time.
			if(StringUtils.isEmpty(subject.getIsError())){
                temp.setIsError(isError);
                temp.setJoin_time(DateHelper.getCurrentTime());
            }else if(!"1".equals(subject.getIsError())){
                temp.setIsError(isError);
                temp.setJoin_time(DateHelper.getCurrentTime());
            }
		}else if(flag.equals("zxlx_type")){
			temp.set_formAnwser(answer);
			subject.set_formAnwser(answer);
			if(StringUtils.isEmpty(subject.getIsError())){
                temp.setIsError(isError);
                temp.setJoin_time(DateHelper.getCurrentTime());
            }else if(!"1".equals(subject.getIsError())){
                temp.setIsError(isError);
                temp.setJoin_time(DateHelper.getCurrentTime());
            }
		}else if(flag.equals("error_type")){
            // Answering in the error list never changes isError or join_time.
            temp.set_errorAnswer(answer);
            subject.set_errorAnswer(answer);
        }else if(flag.equals("zdlx_type")){
            temp.set_impAnswer(answer);
            subject.set_impAnswer(answer);
            if(StringUtils.isEmpty(subject.getIsError())){
                temp.setIsError(isError);
                temp.setJoin_time(DateHelper.getCurrentTime());
            }else if(!"1".equals(subject.getIsError())){
                temp.setIsError(isError);
                temp.setJoin_time(DateHelper.getCurrentTime());
            }
        }
		// Every flag path marks the question answered, including error_type and unrecognised
		// flags.
		temp.setIsAnswer("1");
		questionDao.startReadableDatabase();
        questionDao.update(temp);
		questionDao.closeDatabase();

	}

	public void updateImport(QuestionSubject subject){
		String sql;
        String[] args=new String[]{subject.get_id()+""};
		// This toggles importance. Unmarking also clears _impAnswer, and the in-memory flag
		// becomes "0" while the row stores null.
		if("1".equals(subject.getIsImport())){//重点题
            subject.setIsImport("0");
            sql="update subject set isImport=null,_impAnswer=null where _id=?";
        }else{
            subject.setIsImport("1");
            sql="update subject set isImport='1' where _id=?";
        }
        questionDao.startReadableDatabase();
        questionDao.execSql(sql,args);
		questionDao.closeDatabase();
	}
	
	/**
	 * 保存进度
	 */
	public void saveProgress(String type, int position, String tikuid) {
		progressDao.startReadableDatabase();
		// Keeps one progress row per tikuid and type: it is updated when present and inserted
		// otherwise.
		List<PracticeProgress> list = progressDao.queryList("tiku_id = ? and type = ?",
				new String[]{tikuid,type});
		if(list!=null && list.size()>0){
			PracticeProgress progress=list.get(0);
			progress.setPosition(position);
			progressDao.update(progress);
		}else{
			PracticeProgress progress=new PracticeProgress();
			progress.setTiku_id(tikuid);
			progress.setType(type);
			progress.setPosition(position);
			progressDao.insert(progress);
		}
		progressDao.closeDatabase();
	}
	
}
