/*
 * Holds one answered question as plain string fields that a caller fills through the setters and a
 * JSON writer reads through the getters; with no logic of its own, every value stays text and is
 * sent exactly as it was set.
 */
package com.brivovo.learningapp.bean.assess;

/**
 * The answer to one assessment question, as sent to the server. The getters let the JSON
 * writer read the values.
 */
public class TrainAssessResult {
    private String answer;
    private String assess_train_id;
    private String score;
    private String sub_id;
    private String type;
    private String user_id;
    /**
     * weight and score are kept as strings, so any parsing or summing of them happens outside this
     * class.
     */
    private String weight;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAssess_train_id() {
        return assess_train_id;
    }

    public void setAssess_train_id(String assess_train_id) {
        this.assess_train_id = assess_train_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
