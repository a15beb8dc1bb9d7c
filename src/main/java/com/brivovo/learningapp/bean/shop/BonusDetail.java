package com.brivovo.learningapp.bean.shop;

/**
 * One score change: its kind (flag 0 to 7), what it was for, when, and how many scores.
 */
public class BonusDetail {
    private String bonus_oper_;
    private String create_time;
    private int flag;
    private String name;
    private int scores;

    public String getBonus_oper_() {
        return bonus_oper_;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public int getScores() {
        return scores;
    }
}
