/*
 * A plain holder with no logic, used by both the reply and the praise lists of a share. flag, pid
 * and create_time have setters but no getters, so once stored they cannot be read back through
 * this class.
 */
package com.brivovo.learningapp.bean.share;

/**
 * A reply (flag 1) or a praise (flag 2) on a share; pid is the share's id.
 */
public class ShareRepBean {
    private String content;
    private String create_time;
    /**
     * An int, so an item whose flag was never set reads as 0, which is neither of the two kinds.
     */
    private int flag;
    private String id;
    private String pid;
    private String reply_user;
    private String reply_username;
    private String user_id;
    private String user_name;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReply_user(String reply_user) {
        this.reply_user = reply_user;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public String getReply_user() {
        return reply_user;
    }

    public String getReply_username() {
        return reply_username;
    }
}
