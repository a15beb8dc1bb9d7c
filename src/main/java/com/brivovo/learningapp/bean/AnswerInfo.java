package com.brivovo.learningapp.bean;

/**
 * One answer option of a practice question; content is the text shown for it.
 */
public class AnswerInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
