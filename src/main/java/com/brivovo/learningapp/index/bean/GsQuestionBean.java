package com.brivovo.learningapp.index.bean;

import java.util.List;

/**
 * The list of question banks that the marketing web page hands to dealQuestionBankList.
 */
public class GsQuestionBean {
    private List<QuestionBankBean> result;

    public List<QuestionBankBean> getResult() {
        return result;
    }
}
