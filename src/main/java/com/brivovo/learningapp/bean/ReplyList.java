package com.brivovo.learningapp.bean;

/**
 * One reply in a share thread: who replied to whom, the text and the time.
 */
public class ReplyList {
    private String contentReply;
    private String replyToUserId;
    private String replyToUserName;
    private String replyUserId;
    private String replyUserName;
    private String timeReply;

    public String getContentReply() {
        return contentReply;
    }

    public String getReplyToUserId() {
        return replyToUserId;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getTimeReply() {
        return timeReply;
    }
}
