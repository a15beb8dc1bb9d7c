/*
 * Builds share text for an exam score and opens the share screen. getExamShareContent sends the
 * exam id and score to the level query. The template in the reply gets {exam} replaced by the exam
 * name and {score} replaced by NumberHelper.getExamScore of the score. The filled text goes to
 * ShareInfoExLinkNextActivity with link type "6". No progress dialog is shown; an unparsed reply
 * or empty content produces a toast instead.
 */
package com.brivovo.exam.httpservice;

import android.content.Context;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.exam.bean.ExamLev;
import com.brivovo.learningapp.activity.ShareInfoExLinkNextActivity;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;

/**
 * 生成考生分享内容
 *
 */

public class ExamShareService {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;

    private String exam_name;
    private String exam_id;
    /**
     * Used twice: its string form is sent as the score parameter, and its float value is formatted
     * for the share text.
     */
    private Float score;

    public ExamShareService(Context mContext, String exam_name, String exam_id, Float score) {
        this.mContext = mContext;
        this.exam_name = exam_name;
        this.exam_id = exam_id;
        this.score = score;
    }

    public void getExamShareContent() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        //设置超时时间
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("ks_id", exam_id);
        // String concatenation of the Float gives its decimal form; for example, 85.5 is sent as
        // "85.5".
        params.put("score", "" + score);

        mAbHttpUtil.get(
                "https://www.learning.example:10060/V2/exam/exam_queryExamLev", params,
                new AbStringHttpResponseListener() {

                    // onStart and onFinish are empty because this request shows no progress
                    // dialog.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            ExamLev lev = GsonUtils.fromJson(content, ExamLev.class);
                            if (lev != null) {
                                String linkContent = lev.getContent();
                                // An empty template means there is nothing to share, so a toast is
                                // shown instead of opening the screen.
                                if (!linkContent.equals("")) {
                                    // replace swaps every occurrence. For example, "{exam}:
                                    // {score} points" with the exam name "Safety" becomes "Safety:
                                    // " followed by the formatted score and " points".
                                    if (linkContent.indexOf("{exam}") >= 0) {
                                        linkContent = linkContent.replace("{exam}", exam_name);
                                    }
                                    if (linkContent.indexOf("{score}") >= 0) {
                                        linkContent = linkContent.replace("{score}", "" + NumberHelper.getExamScore(
                                                score.floatValue()));
                                    }
                                    Intent intent = new Intent(mContext, ShareInfoExLinkNextActivity.class);
                                    // linkContent carries the exam id, while the filled text
                                    // travels as analyseContent.
                                    intent.putExtra("linkContent", exam_id);
                                    intent.putExtra("analyseContent", linkContent);
                                    // Link type "6" is passed as a fixed string to the share
                                    // screen.
                                    intent.putExtra("linkType", "6");
                                    mContext.startActivity(intent);
                                } else {
                                    AbToastUtil.showToast(mContext, "暂不能分享");
                                }
                            } else {
                                AbToastUtil.showToast(mContext, "暂不能分享");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Only transport failures reach here; a reply rejected by
                        // OnSucessParamTool produces nothing further in this method.
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                });
    }

}
