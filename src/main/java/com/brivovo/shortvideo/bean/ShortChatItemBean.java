/*
 * Holds one comment as read from the comment list. Only likeNum, currentLiked and replyList have
 * setters, so the client can update the like state and replies after the user acts. All other
 * fields have getters only.
 */
package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * A comment on a video as getVideoCommentList lists it, with its replies; currentLiked tells
 * whether the current user has liked the comment.
 */
public class ShortChatItemBean {
    private String commentId;
    private String videoId;
    private String userId;
    private String userName;
    private String picture;
    private String content;
    private String commentTime;
    /**
     * Boxed, so likeNum stays null when never set; unboxing it for arithmetic would then throw
     * NullPointerException.
     */
    private Integer likeNum;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean currentLiked;
    /**
     * Null until set. setReplyList keeps the given list itself, so later changes to that list show
     * here.
     */
    private List<ShortChatRepItemBean> replyList;

    public String getCommentId() {
        return commentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isCurrentLiked() {
        return currentLiked;
    }

    public void setCurrentLiked(boolean currentLiked) {
        this.currentLiked = currentLiked;
    }

    public List<ShortChatRepItemBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ShortChatRepItemBean> replyList) {
        this.replyList = replyList;
    }
}
