package com.brivovo.learningapp.bean;

/**
 * Collect and comment counts of a learn as the server sends them (numbers as text).
 */
public class CollectCommentBean {
    private String collectnums;
    private String commentnums;

    public String getCollectnums() {
        return collectnums;
    }

    public String getCommentnums() {
        return commentnums;
    }
}
