package com.brivovo.exam.bean;

/**
 * Reply of examapp/ExamPaper!getUserScore.action once the paper is marked: the score.
 */
public class ExamUserScoreBean {
    private Float score;

    public Float getScore() {
        return score;
    }
}
