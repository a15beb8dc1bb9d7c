/*
 * Loads an exam paper and opens the answering screen. getExamQuestion decrypts the user's regname
 * and posts it with the exam id. On a parsed reply it stores the result id, questions, time and
 * paper id, and turns each question's Base64 image text into bytes. initExamPaper then restores
 * earlier answers onto the questions, and toStartExam hands the list over through
 * GlobalApplication and starts ExamStartActivity. The fields are filled in onSuccess and read by
 * the two private methods, so those methods have to run after them, in that order.
 */
package com.brivovo.exam.httpservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.activity.ExamStartActivity;
import com.brivovo.exam.bean.Exam;
import com.brivovo.exam.bean.ExamAnswerCache;
import com.brivovo.exam.bean.ExamQuestion;
import com.brivovo.exam.bean.ExamQuestionBean;
import com.brivovo.exam.dbservice.AnswerCacheService;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.security.AESCryptos;

import java.util.List;

import org.kobjects.base64.Base64;

/**
 * 考试试题加载服务
 *
 */
public class ExamDataService {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private ProgressDialog mDialog;

    private GlobalApplication application;
    private Exam mExam;

    /**
     * Keys the local answer cache and is passed to the exam screen as examResult_id.
     */
    private String examrResult_id;
    private List<ExamQuestion> examQuesList;
    /**
     * The exam time from the server, which toStartExam may replace with a value computed from the
     * exam settings.
     */
    private long lastTime;
    private String paper_id;
    private int testtime;

    /**
     * The answers restored onto the questions, taken from the local cache when that has entries,
     * otherwise from the server reply.
     */
    private List<ExamAnswerCache> answerList;
    private AnswerCacheService cacheService;

    /**
     * httpUtil may be null; getExamQuestion then fetches the shared instance.
     */
    public ExamDataService(Context mContext, AbHttpUtil httpUtil, Exam exam) {
        this.mContext = mContext;
        this.mAbHttpUtil = httpUtil;
        this.application = (GlobalApplication) mContext.getApplicationContext();
        this.mExam = exam;
    }

    /**
     * 加载考试试题
     */
    public void getExamQuestion() {
        // 解密
        String usercard = application.getUserBean().getRegname();
        // The stored regname is decrypted with SEND_KEY before being sent as the usercard
        // parameter.
        usercard = AESCryptos.aesDecrypt(usercard, AESCryptos.SEND_KEY);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // 设置超时时间
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("exam_id", mExam.getKs00101());
        params.put("usercard", usercard);
        mAbHttpUtil.post("https://exam.learning.example:10040/examapp/ExamPaper!startExam.action?flag=sso", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        mDialog = ProgressDialog.show(mContext, "温馨提示",
                                "正在加载考试试题......");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A reply rejected by OnSucessParamTool leaves the fields unset and opens
                        // nothing; the dialog still closes in onFinish.
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            ExamQuestionBean quesList = GsonUtils.fromJson(
                                    content, ExamQuestionBean.class);
                            if (quesList != null) {
                                examrResult_id = quesList.getExamResult_id();
                                examQuesList = quesList.getRows();
                                List<ExamAnswerCache> answerCaches = quesList.getAnswerList();
                                for (ExamQuestion question : examQuesList) {
                                    String imgs = question.getImgs();
                                    if (!StringUtils.isEmpty(imgs)) {
                                        // The decoded bytes replace the text, and imgs is cleared,
                                        // so each question carries its picture only in byte form.
                                        byte[] pic_ = Base64.decode(imgs);
                                        question.setImgs("");
                                        question.setPic_(pic_);
                                    }
                                }
                                lastTime = quesList.getExamTime();
                                paper_id = quesList.getPaper_id();
                                testtime = quesList.getTesttime();
                                // Both calls depend on the fields set just above, and
                                // initExamPaper must finish first so the answers are on the
                                // questions before the list is handed over.
                                initExamPaper(answerCaches);
                                toStartExam();
                            } else {
                                // A reply that passed the check but did not parse ends here with a
                                // toast.
                                mDialog.dismiss();
                                AbToastUtil.showToast(mContext, "加载考试试题失败");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        mDialog.dismiss();
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                });
    }

    /**
     * 初始化试卷
     */
    private void initExamPaper(List<ExamAnswerCache> answers) {
        cacheService = new AnswerCacheService(mContext);
        List<ExamAnswerCache> cacheList = cacheService
                .getLocalAnswerCaches(examrResult_id);
        // A non-empty local cache wins. For example, 3 cached entries mean the server's answer
        // list is ignored, while an empty or null cache falls back to the server's answers.
        if (cacheList != null && cacheList.size() > 0) {
            answerList = cacheList;
        } else {
            answerList = answers;
        }
        if (answerList != null) {
            // Each question takes the first answer whose topic id equals its getSj00501 value;
            // questions with no match keep their current answer fields.
            for (ExamQuestion question : examQuesList) {
                for (ExamAnswerCache answer : answerList) {
                    if (question.getSj00501().equals(answer.getTopicid())) {
                        question.setMyAnswer(answer.getAnswer());
                        question.setIsSure(answer.getIsSure());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 跳转到试卷界面
     */
    private void toStartExam() {
        Intent intent = new Intent(mContext, ExamStartActivity.class);
        intent.putExtra("examResult_id", examrResult_id);
        // When getKs00107 is "1", the remaining time is getKs00114 minutes converted to
        // milliseconds. For example, "90" gives 90 × 60 × 1000 = 5,400,000.
        if (mExam.getKs00107().equals("1")) {
            lastTime = NumberHelper.stringToLong(mExam.getKs00114()) * 60l * 1000l;
        }
        intent.putExtra("lastTime", lastTime);
        intent.putExtra("testtime", testtime);
        // The question list goes through a static on GlobalApplication instead of the intent, so
        // the exam screen has to read it from there.
        GlobalApplication.setExamQuesList(examQuesList);
        intent.putExtra("paper_id", paper_id);
        intent.putExtra("exam_id", mExam.getKs00101());
        intent.putExtra("exam_name", mExam.getKs00102());
        intent.putExtra("exam_result", mExam.getKs00124());
        intent.putExtra("exam_view", mExam.getKs00103());
        intent.putExtra("exam_share", mExam.getKs00118());
        intent.putExtra("alert_time", mExam.getKs00117());
        mContext.startActivity(intent);
    }

}
