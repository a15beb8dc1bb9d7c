/*
 * Carries one comment on a learn, with its author, its praise and reply counts and its replies;
 * the fields are only read here, through getters.
 */
package com.brivovo.learningapp.bean;

import java.util.List;

/**
 * One comment on a learn with its author, counts and replies.
 * ownpraise_nums_ above zero means the current user has praised it.
 */
public class CommentBean {
    private String content;
    private String create_time;
    /**
     * Being an int, it reads 0 when never set, which counts as not praised.
     */
    private int ownpraise_nums_;
    private int praise_nums_;
    private int rep_nums_;
    private List<RepBean> replys_;
    /**
     * user_id and user_name name the comment's author; userimg_ and userlev_ are kept as text.
     */
    private String user_id;
    private String user_name;
    private String userimg_;
    private String userlev_;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getOwnpraise_nums_() {
        return ownpraise_nums_;
    }

    public int getPraise_nums_() {
        return praise_nums_;
    }

    public int getRep_nums_() {
        return rep_nums_;
    }

    public List<RepBean> getReplys_() {
        return replys_;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUserimg_() {
        return userimg_;
    }

    public String getUserlev_() {
        return userlev_;
    }
}
