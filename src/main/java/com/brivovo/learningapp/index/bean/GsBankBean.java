package com.brivovo.learningapp.index.bean;

/**
 * What the marketing web page hands to questionBankNormal: the bank and its subjects, each as
 * JSON text of its own that TShoolWebView parses further.
 */
public class GsBankBean {
    /** JSON text of a QuestionBankBean. */
    private String questionBank;
    /** JSON text of the array of the bank's QuestionSubjects. */
    private String subjects;

    public String getQuestionBank() {
        return questionBank;
    }

    public String getSubjects() {
        return subjects;
    }
}
