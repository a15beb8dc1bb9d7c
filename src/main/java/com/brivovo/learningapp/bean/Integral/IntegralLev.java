package com.brivovo.learningapp.bean.Integral;

/**
 * One user level and the score range it covers.
 */
public class IntegralLev {
    private int score_from;
    private int score_to;
    private String title;

    public int getScore_from() {
        return score_from;
    }

    public int getScore_to() {
        return score_to;
    }

    public String getTitle() {
        return title;
    }
}
