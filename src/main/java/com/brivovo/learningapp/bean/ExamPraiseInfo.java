package com.brivovo.learningapp.bean;

/**
 * A practice question set: name, size, question count, user count and its state flag
 * ("0", "1" or "2").
 */
public class ExamPraiseInfo {
    private String curFlag;
    private String name;
    private String perNums;
    private String praiCize;
    private String praiNums;

    public String getCurFlag() {
        return curFlag;
    }

    public String getName() {
        return name;
    }

    public String getPerNums() {
        return perNums;
    }

    public String getPraiCize() {
        return praiCize;
    }

    public String getPraiNums() {
        return praiNums;
    }
}
