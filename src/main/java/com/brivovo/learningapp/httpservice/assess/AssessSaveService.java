/*
 * Builds and submits one user's answers to a training assessment. The constructor stores the
 * assessment's id, type, name and question list. checkAssessSubject can be called first to test
 * that every answer is filled in. saveAssessSubject reads the current user id, flattens the
 * questions through getAssessResult into one result per answer, serialises that to JSON and posts
 * it as the "result" parameter. A progress dialog covers the request, and a confirmed success
 * closes the hosting Activity.
 */
package com.brivovo.learningapp.httpservice.assess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.assess.AssessSubject;
import com.brivovo.learningapp.bean.assess.TrainAssessResult;
import com.brivovo.learningapp.bean.assess.TrainAssessResultBean;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.jackjson.JackJson;

import java.util.ArrayList;
import java.util.List;

public class AssessSaveService {
	/** 网络请求工具 */
	private AbHttpUtil mAbHttpUtil;
	/** 进度条 */
	private ProgressDialog mDialog;
	private String user_id;
	private GlobalApplication application;
	/** 上下文 */
	private Context mContext;
	/**评估类型*/
	private String assess_type;
	/**培训评估ID及评估名称*/
	private String assess_train_id,assess_name;
	/**试题列表*/
	private List<AssessSubject> subjectList;
	
	public AssessSaveService(Context mContext, AbHttpUtil mAbHttpUtil,String assess_train_id,String assess_type,String assess_name,List<AssessSubject> assessSubList) {
		this.mContext = mContext;
		this.mAbHttpUtil = mAbHttpUtil;
		this.application =(GlobalApplication)mContext.getApplicationContext();
		this.assess_train_id=assess_train_id;
		this.assess_type=assess_type;
		this.assess_name=assess_name;
		subjectList=assessSubList;
	}
	
	public void saveAssessSubject(){
		// getAssessResult copies this field into every item, so it must be set here before the
		// result is built.
		user_id= application.getUserBean().getId();
		// A null helper passed to the constructor is replaced by the shared instance, so callers
		// may pass null.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		}
		// 20 × 1000 ms gives a 20-second request timeout.
		mAbHttpUtil.setTimeout(1000*20);
		AbRequestParams params = new AbRequestParams();;
		TrainAssessResultBean reuslt=getAssessResult();
		
		String json=JackJson.fromObjectToJson(reuslt);
		params.put("result", json);
		mAbHttpUtil.post("https://learning.example:10060/V2/gansuTrainApiV2/classAssessInfo/saveClassAssessResult", params,new AbStringHttpResponseListener() {
			// 开始执行前
			@Override
			public void onStart() {
				// mDialog is only assigned here, so the dismiss calls in onFailure and onFinish
				// rely on onStart having run first.
				mDialog = ProgressDialog.show(mContext, "温馨提示", "正在提交评估......");
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				mDialog.dismiss();
				AbToastUtil.showToast(mContext, error.getMessage());
			}

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				// The screen closes only when OnSucessParamTool accepts the response; mContext
				// must be an Activity or the cast throws ClassCastException.
				if (OnSucessParamTool.onSucessResult(mContext, content)) {
					AbToastUtil.showToast(mContext, "提交成功");
					((Activity)mContext).finish();   //关闭评估界面
				}
			}

			// 完成后调用，失败，成功，获取数据
			@Override
			public void onFinish() {
				// onFinish runs after both success and failure; the assessment screen stays open
				// after a failed submit, so the answers can be sent again.
				mDialog.dismiss();
			}
		});
	}
	
	//拼接试题结果列表
	private TrainAssessResultBean getAssessResult() {
		TrainAssessResultBean result = new TrainAssessResultBean(); // 试题结果实体类
		List<TrainAssessResult> assessResultList = new ArrayList<TrainAssessResult>();
		// Type "5", compared after trimming, marks a group whose answers live in its sub-list;
		// each sub-question becomes its own item and the group adds none. For example, one type-5
		// group of three sub-questions plus two plain questions yields five items.
		for (AssessSubject subject : subjectList) {
			if (StringHelper.toTrim(subject.getType()).equals("5")) {
				for (AssessSubject sub : subject.getSubList()) {
					TrainAssessResult resultItem = new TrainAssessResult();// 类型5试题的子题
					resultItem.setSub_id(sub.getId());
					resultItem.setAnswer(sub.getAnswer_());
					resultItem.setAssess_train_id(assess_train_id);
					resultItem.setUser_id(user_id);
					resultItem.setType(sub.getType());
					resultItem.setWeight(sub.getWeight());
					resultItem.setScore(sub.getScore_());// 记录添加上每道试题的分值
					assessResultList.add(resultItem);
				}
			} else {
				TrainAssessResult resultItem = new TrainAssessResult(); // 其他类型试题
				resultItem.setSub_id(subject.getId());
				resultItem.setAnswer(subject.getAnswer_());
				resultItem.setAssess_train_id(assess_train_id);
				resultItem.setUser_id(user_id);
				resultItem.setType(subject.getType());
				resultItem.setWeight(subject.getWeight());
				resultItem.setScore(subject.getScore_());// 记录添加上每道试题的分值
				assessResultList.add(resultItem);
			}
		}
		result.setAssess_name(assess_name);
		result.setAssessId(assess_train_id);
		result.setUserId(user_id);
		result.setAssess_type(assess_type);
		result.setResultList(assessResultList);
		return result;
	}
	
	
	
	/**
	 * Returns true only when every plain question and every sub-question of a type-5 group has an
	 * answer that is non-empty after trimming; an empty list gives true.
	 */
	public boolean checkAssessSubject() {
		boolean flag = true; // 用于记录是否所有试题都已选答案
		for (AssessSubject subject : subjectList) {
			if (StringHelper.toTrim(subject.getType()).equals("5")) {
				// This break leaves only the sub-list loop and the outer loop keeps scanning, but
				// flag never returns to true, so one blank answer anywhere gives false.
				for (AssessSubject sub : subject.getSubList()) {
					if (StringHelper.toTrim(sub.getAnswer_()).equals("")) {
						flag = false;
						break;
					}
				}
			} else {
				if (StringHelper.toTrim(subject.getAnswer_()).equals("")) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
}
