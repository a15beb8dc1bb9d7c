package com.brivovo.learningapp.bean.Integral;

/**
 * One kind of score-earning operation: its score, its period ("0" for once only) and
 * how many times it counts (count_num, may be absent).
 */
public class Integral {
    private Integer count_num;
    private String oper;
    private String period;
    private int score;

    public Integer getCount_num() {
        return count_num;
    }

    public String getOper() {
        return oper;
    }

    public String getPeriod() {
        return period;
    }

    public int getScore() {
        return score;
    }
}
