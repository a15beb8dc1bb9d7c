package com.brivovo.examine.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivovo.exam.activity.QuestionIndexActivity;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.StringHelper;

import org.kobjects.base64.Base64;

import java.util.List;

/**
 * Starting a bank of a bank list: stores the downloaded questions with the bank, asks whether a
 * bank already practised is continued or started over, and opens it in QuestionIndexActivity.
 */
public class QuestionBankStarter {

    private final Context mContext;
    private final QuestionSubjectService questionService;
    private CustomDialog alertDialog;

    public QuestionBankStarter(Context context, QuestionSubjectService questionService) {
        this.mContext = context;
        this.questionService = questionService;
    }

    /**
     * Stores the questions of a queryExamQuestion reply, their pictures decoded, and the bank when
     * any question was stored; returns whether it was. A bank of status 2 (out of date) has its old
     * local copy deleted first, once the reply has parsed.
     */
    public boolean store(String content, QuestionBank questionBank) {
        QuestionSubjectBean questionSubjectBean = GsonUtils.fromJson(content, QuestionSubjectBean.class);
        if (questionSubjectBean != null && questionSubjectBean.getRows() != null) {
            List<QuestionSubject> questionList = questionSubjectBean.getRows();
            for (QuestionSubject questionSubject : questionList) {
                String img_stream = questionSubject.getImg_stream();
                if (!StringUtils.isEmpty(img_stream)) {
                    questionSubject.setImg_stream("");
                    questionSubject.setPic_(Base64.decode(img_stream));
                }
            }
            if (questionBank.get_statuts() == 2) {
                questionService.deleteQuestionBank(questionBank.getId());
                questionService.deleteQuestionByTikuid(questionBank.getId());
            }
            if (questionService.addQuestionSubject(questionList) > 0) {
                questionService.addQuestionBank(questionBank);
                return true;
            }
        }
        return false;
    }

    public void gongQuestionBank(QuestionBank questionBank) {
        Intent intent = new Intent(mContext, QuestionIndexActivity.class);
        intent.putExtra("bankName", StringHelper.toTrim(questionBank.getName()));
        intent.putExtra("tiku_id", questionBank.getId());
        mContext.startActivity(intent);
    }

    /** A bank already practised: continue it, or clear the answers and start over. */
    public void showDialog(final QuestionBank questionBank) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("是否继续练习？");
        builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                gongQuestionBank(questionBank);
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("重新练习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                questionService.clearQuestionBank(questionBank.getId());
                gongQuestionBank(questionBank);
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }
}
