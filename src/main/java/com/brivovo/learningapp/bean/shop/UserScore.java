package com.brivovo.learningapp.bean.shop;

/**
 * The user's shop scores: the total earned and what is left to spend.
 */
public class UserScore {
    private int last_score;
    private int total_score;

    public int getLast_score() {
        return last_score;
    }

    public int getTotal_score() {
        return total_score;
    }
}
