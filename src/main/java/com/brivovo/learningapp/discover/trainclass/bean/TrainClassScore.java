/*
 * Stores one exam result as five text fields with getters and setters; no field is parsed or
 * checked here.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * One exam score of a class member.
 */
public class TrainClassScore {
    private String exam_name;
    private String exam_time;
    /**
     * score, pass_score and rank are Strings, so any pass check or ordering has to convert them
     * first; a missing key stays null.
     */
    private String score;
    private String pass_score;
    private String rank;

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_time() {
        return exam_time;
    }

    public void setExam_time(String exam_time) {
        this.exam_time = exam_time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPass_score() {
        return pass_score;
    }

    public void setPass_score(String pass_score) {
        this.pass_score = pass_score;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
