/*
 * Fetches one user's answered paper for an exam and opens ExamNavigationActivity to show it.
 * getUserExamPaper clears questionList and sends the exam and user ids by GET. onSuccess parses
 * the rows and turns each question's Base64 image text into bytes. onFinish hands the list over
 * through GlobalApplication and starts the screen.
 */
package com.brivovo.exam.httpservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.activity.ExamNavigationActivity;
import com.brivovo.exam.bean.ExamLookBean;
import com.brivovo.exam.bean.ExamQuestion;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.List;

import org.kobjects.base64.Base64;

/**
 * 用户查看试卷
 *
 */
public class ExamLookPaperService {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog dialog;
    private String exam_id;
    private String user_id;
    /**
     * Null until onSuccess parses a reply; onFinish uses its state to decide whether to navigate.
     */
    private List<ExamQuestion> questionList;

    public ExamLookPaperService(Context context, String exam_id, String user_id) {
        this.mContext = context;
        this.exam_id = exam_id;
        this.user_id = user_id;
    }


    public void getUserExamPaper() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // 设置超时时间
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        // Clearing the list before each request keeps a list from an earlier call from opening the
        // screen when this call fails or is rejected.
        questionList = null;
        params.put("exam_id", exam_id);
        params.put("user_id", user_id);

        mAbHttpUtil.get(
                "https://www.learning.example:10060/V2/exam/exam_getExamQuestionAnswer", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        dialog = ProgressDialog.show(mContext, "提示",
                                "请稍等，正在查询试卷......");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        // A reply rejected here leaves questionList null, so onFinish only closes
                        // the dialog.
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            ExamLookBean bean = GsonUtils.fromJson(content, ExamLookBean.class);
                            if (bean != null) {
                                // An empty rows list is still non-null, so the navigation screen
                                // opens with no questions.
                                questionList = bean.getRows();
                                for (ExamQuestion question : questionList) {
                                    String imgs = question.getImgs();
                                    if (!StringUtils.isEmpty(imgs)) {
                                        // Same conversion as when loading an exam: bytes kept on
                                        // the question, text cleared.
                                        byte[] pic_ = Base64.decode(imgs);
                                        question.setImgs("");
                                        question.setPic_(pic_);
                                    }
                                }
                            }
                        }
                    }

                    // The navigation screen opens from onFinish, not onSuccess. It opens only
                    // when questionList was filled from a reply parsed for this request.
                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                        if (questionList == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext,
                                ExamNavigationActivity.class);
                        // The list is stored statically before startActivity, so it is in place
                        // when ExamNavigationActivity reads it.
                        GlobalApplication.setExamQuesList(questionList);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A network failure only closes the dialog and shows the error message;
                        // questionList stays null.
                        dialog.dismiss();
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                });
    }
}
