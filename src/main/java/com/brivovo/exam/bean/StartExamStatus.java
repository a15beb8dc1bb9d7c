package com.brivovo.exam.bean;

/**
 * Reply of exam/exam_checkExamStartTime: exam_code (1 may start) and time.
 */
public class StartExamStatus {
    private String exam_code;
    private String time;

    public String getExam_code() {
        return exam_code;
    }

    public String getTime() {
        return time;
    }
}
