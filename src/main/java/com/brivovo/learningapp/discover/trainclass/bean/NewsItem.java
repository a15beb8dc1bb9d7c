/*
 * Maps one message sent to a training class: its id, the class id and name, title, creation time
 * and read status. Fields are set and read through plain accessors with no conversion.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * One training-class message. status 0 unread, 1 read.
 */
public class NewsItem {
    private String id;
    private String trainclassid;
    private String className;
    private String title;
    /**
     * Kept as the string the reply sends; no date parsing happens here.
     */
    private String createtime;
    /**
     * A primitive int, so a missing value reads as 0, which is the unread state.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrainclassid() {
        return trainclassid;
    }

    public void setTrainclassid(String trainclassid) {
        this.trainclassid = trainclassid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
