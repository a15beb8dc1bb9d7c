package com.brivovo.exam.bean;

/**
 * One online exam as exam/exam_queryExamList and exam/exam_queryExamInfo send it: ks00101 id, ks00102 name,
 * ks00103 may view the paper, ks00107 "1" fixed time or "2" late entry allowed, ks00112 minutes of late
 * entry, ks00114 duration in minutes, ks00116 pass score, ks00117 alert time, ks00118 may share,
 * ks00123 directions, ks00124 may see the result, ks00132 full score, st_count_ number of questions.
 */
public class Exam {
    private String ks00101;
    private String ks00102;
    private String ks00103;
    private String ks00107;
    private String ks00112;
    private String ks00114;
    private String ks00116;
    private String ks00117;
    private String ks00118;
    private String ks00123;
    private String ks00124;
    private Float ks00132;
    private int st_count_;

    public String getKs00101() {
        return ks00101;
    }

    public String getKs00102() {
        return ks00102;
    }

    public String getKs00103() {
        return ks00103;
    }

    public String getKs00107() {
        return ks00107;
    }

    public String getKs00112() {
        return ks00112;
    }

    public String getKs00114() {
        return ks00114;
    }

    public String getKs00116() {
        return ks00116;
    }

    public String getKs00117() {
        return ks00117;
    }

    public String getKs00118() {
        return ks00118;
    }

    public String getKs00123() {
        return ks00123;
    }

    public String getKs00124() {
        return ks00124;
    }

    public Float getKs00132() {
        return ks00132;
    }

    public int getSt_count_() {
        return st_count_;
    }
}
