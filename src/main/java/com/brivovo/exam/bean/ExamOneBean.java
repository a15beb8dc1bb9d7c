package com.brivovo.exam.bean;

/**
 * Reply of exam/exam_queryExamInfo: the exam, its state code (0 not started, 1 may start, 2 late, 3
 * handed in), chaTime (the countdown to the start), time, and exam_can_time (the late-entry window text).
 */
public class ExamOneBean {
    private Exam exam;
    private String exam_code;
    private String chaTime;
    private String time;
    private String exam_can_time;

    public Exam getExam() {
        return exam;
    }

    public String getExam_code() {
        return exam_code;
    }

    public String getChaTime() {
        return chaTime;
    }

    public String getTime() {
        return time;
    }

    public String getExam_can_time() {
        return exam_can_time;
    }
}
