/*
 * Loads the question list for one assessment and opens the answering screen with it.
 * getAssessSubjectList posts the current user id and the assessment id and parses the response
 * into the subjectList field. When the request finishes, it passes that list, with the id, name,
 * type and completion flag, to AssessSubjectActivity as Intent extras. The id travels under the
 * key "assess_train_id".
 */
package com.brivovo.learningapp.httpservice.assess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.assess.AssessSubjectActivity;
import com.brivovo.learningapp.bean.assess.AssessSubject;
import com.brivovo.learningapp.bean.assess.SubjectListBean;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class AssessSubjectService {
	/** 网络请求工具 */
	private AbHttpUtil mAbHttpUtil;
	/** 进度条 */
	private ProgressDialog mDialog;
	private GlobalApplication application;
	/** 上下文 */
	private Context mContext;
	/**评估类型*/
	private String assess_type;
	/**评估ID、评估名称、是否完成*/
	private String assess_id,assess_name,is_finish;
	/**试题列表*/
	private List<AssessSubject> subjectList;
	
	public AssessSubjectService(Context mContext, AbHttpUtil mAbHttpUtil,String assess_id,String assess_type,String assess_name,String is_finish) {
		this.mContext = mContext;
		this.mAbHttpUtil = mAbHttpUtil;
		this.application =(GlobalApplication)mContext.getApplicationContext();
		this.assess_id=assess_id;
		this.assess_type=assess_type;
		this.assess_name=assess_name;
		this.is_finish=is_finish;
	}
	
	public void getAssessSubjectList(){
		String userId = application.getUserBean().getId();
		// A null helper from the constructor is replaced by the shared instance.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		}
		// 20 × 1000 ms gives a 20-second timeout.
		mAbHttpUtil.setTimeout(1000*20);
		AbRequestParams params = new AbRequestParams();
		params.put("userId", userId);
		params.put("assess_id", assess_id);
		mAbHttpUtil.post( "https://learning.example:10060/V2/gansuTrainApiV2/trainassess/trainassess_getAssessSubjectList", params, new AbStringHttpResponseListener() {
			// 开始执行前
			@Override
			public void onStart() {
				// mDialog is only assigned here, so both dismiss calls depend on onStart running
				// first.
				mDialog = ProgressDialog.show(mContext, "温馨提示","正在加载培训评估问题......");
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
				SubjectListBean sub=GsonUtils.fromJson(content, SubjectListBean.class);
				// A null parse result leaves subjectList unchanged, which is null if no earlier
				// call filled it.
				if(sub!=null){
					subjectList=sub.getSubjectList();
				}
			}

			// 完成后调用，失败，成功，获取数据
			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the activity is started either
				// way, with whatever subjectList holds at that point. The cast below throws
				// ClassCastException unless the list's runtime class implements Serializable,
				// while null passes.
				mDialog.dismiss();
				Intent intent=new Intent(mContext,AssessSubjectActivity.class);
				intent.putExtra("assess_train_id", assess_id);
				intent.putExtra("assess_name", assess_name);
				intent.putExtra("assess_type", assess_type);
				intent.putExtra("is_finish", is_finish);
				intent.putExtra("subjectList", (Serializable)subjectList);
				mContext.startActivity(intent);
			}
		});
	}
	
	
	
}
