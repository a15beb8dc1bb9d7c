package com.brivovo.exam.bean;

/**
 * Reply of exam/exam_queryExamLev: the share text for a score, with {exam} and {score} placeholders.
 */
public class ExamLev {
    private String content;

    public String getContent() {
        return content;
    }
}
