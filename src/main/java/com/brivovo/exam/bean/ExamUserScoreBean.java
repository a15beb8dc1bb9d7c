package com.brivovo.exam.bean;

/**
 * Reply of examapp/ExamPaper!getUserScore.action once the paper is marked.
 */
public class ExamUserScoreBean {
}
