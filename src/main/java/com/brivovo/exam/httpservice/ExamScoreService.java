/*
 * Requests the current user's score for one exam and reports it to a UserScoreListener. A reply
 * accepted by OnSucessParamTool and parsed into ExamUserScoreBean goes to getResultSuccess. A
 * reply it rejects goes to getResultGoing, which the interface marks as grading still in progress.
 * setResultListener has to be called before getExamUserScore, because both callbacks use
 * resultListener without a null check.
 */
package com.brivovo.exam.httpservice;

import android.app.ProgressDialog;
import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.bean.ExamUserScoreBean;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

/**
 * 获取考生成绩
 *
 */
public class ExamScoreService {

	private Context mContext;
	private AbHttpUtil mAbHttpUtil;
	private ProgressDialog mDialog;
	/**
	 * Required before a request is sent; both result branches call it directly.
	 */
	private UserScoreListener resultListener;
	private String exam_id;

	public ExamScoreService(Context mContext, String exam_id) {
		this.mContext = mContext;
		this.exam_id = exam_id;
	}

	/**
	 * 加载我的成绩
	 */
	public void getExamUserScore() {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		}
		//设置超时时间
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("exam_id", exam_id);
		// Only the exam id is sent; the user is not named in the parameters.
		mAbHttpUtil.post("https://exam.learning.example:10040/examapp/ExamPaper!getUserScore.action", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						mDialog = ProgressDialog.show(mContext, "温馨提示",
								"正在计算考生成绩......");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(mContext, content)) {
							ExamUserScoreBean scoreBean = GsonUtils.fromJson(
									content, ExamUserScoreBean.class);
							// A reply that passes the check but does not parse calls neither
							// callback.
							if (scoreBean != null) {
								resultListener.getResultSuccess(scoreBean);
							}
						} else {
							// A rejected reply is read as grading still in progress, not as an
							// error.
							resultListener.getResultGoing();
						}

					}

					@Override
					public void onFinish() {
						mDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Transport failures go to a toast, not to the listener.
						mDialog.dismiss();
						AbToastUtil.showToast(mContext, error.getMessage());
					}
				});
	}

	public interface UserScoreListener {

		/**
		 * 获取成绩成功
		 */
		void getResultSuccess(ExamUserScoreBean bean);

		/**
		 * 阅卷中
		 */
		void getResultGoing();
	}

	public void setResultListener(UserScoreListener listener) {
		this.resultListener = listener;
	}

}
