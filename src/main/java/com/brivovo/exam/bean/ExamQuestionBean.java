package com.brivovo.exam.bean;

import java.util.List;

/**
 * Reply of examapp/ExamPaper!startExam.action: the paper's questions, the answers saved on the server so far,
 * the result id, the time left (ms), the paper id and the test time.
 */
public class ExamQuestionBean {
    private String examResult_id;
    private List<ExamQuestion> rows;
    private List<ExamAnswerCache> answerList;
    private long examTime;
    private String paper_id;
    private int testtime;

    public String getExamResult_id() {
        return examResult_id;
    }

    public List<ExamQuestion> getRows() {
        return rows;
    }

    public List<ExamAnswerCache> getAnswerList() {
        return answerList;
    }

    public long getExamTime() {
        return examTime;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public int getTesttime() {
        return testtime;
    }
}
