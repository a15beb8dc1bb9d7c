package com.brivovo.learningapp.bean;

/**
 * One reply under a comment; flag 1 marks a reply that needs the learn bought to answer.
 */
public class RepBean {
    private String user_name;
    private String user_id;
    private String reply_username;
    private String reply_user;
    private String content;
    private String create_time;
    private int flag;

    public int getFlag() {
        return flag;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getReply_username() {
        return reply_username;
    }

    public String getReply_user() {
        return reply_user;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
