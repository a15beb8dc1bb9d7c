/*
 * Holds one reply under a comment: its sender, an addressee, the text and the time. Every field
 * has a getter and a setter, so a reply can be built on the client as well as read.
 */
package com.brivovo.shortvideo.bean;

/**
 * A reply to a comment: type 1 answers another user's reply (toUser, toUserName), type 2 the
 * comment itself. commentId holds the reply's own id.
 */
public class ShortChatRepItemBean {
    /**
     * This is the reply's own id, not the id of the comment it sits under.
     */
    private String commentId;
    private String fromUser;
    private String fromUserName;
    private String fromUserPicture;
    /**
     * toUser and toUserName name the addressee that a type 1 reply answers.
     */
    private String toUser;
    private String toUserName;
    private String content;
    /**
     * The time is kept as the string received; nothing here parses it.
     */
    private String replyTime;
    /**
     * A primitive, so it reads 0 when never set. Values other than 1 and 2 are stored without any
     * check.
     */
    private int type;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserPicture() {
        return fromUserPicture;
    }

    public void setFromUserPicture(String fromUserPicture) {
        this.fromUserPicture = fromUserPicture;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
