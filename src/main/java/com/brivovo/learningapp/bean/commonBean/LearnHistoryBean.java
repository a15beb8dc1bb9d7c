/*
 * Wraps one Learn record, stored and returned as given, and null if never set.
 */
package com.brivovo.learningapp.bean.commonBean;

public class LearnHistoryBean {
    private Learn learn;

    public Learn getLearn() {
        return learn;
    }

    public void setLearn(Learn learn) {
        this.learn = learn;
    }
}
