/*
 * Types the lesson comment reply as TrainResponse around a TrainPage of TrainLessonTalkItemBean;
 * each comment carries its own list of TrainLessonTalkRepItemBean replies, so one page holds a
 * two-level tree of comments and their replies. Both nested classes only store fields with getters
 * and setters, with no checks and no derived values.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.ArrayList;

/**
 * Reply of the comments of a lesson, one page.
 */
public class TrainLessonTalkBean extends TrainResponse<TrainPage<TrainLessonTalkBean.TrainLessonTalkItemBean>> {
    /**
     * One comment with its author fields, its counters and the replies that came with it.
     */
    public static class TrainLessonTalkItemBean {
        private String commentId;
        private String userId;
        private String userName;
        private String userLevel;
        private String picture;
        private String content;
        private String createTime;
        /**
         * like and liked are independent fields: setting one never updates the other, so code that
         * toggles a like has to change both itself.
         */
        private int like;
        private boolean liked;
        /**
         * Stored as sent; nothing here ties it to the size of learnCommentReps, so the two can
         * differ.
         */
        private int reply;
        /**
         * Null if the reply omits the key. The getter hands out this same list, so adding to it or
         * removing from it changes the bean.
         */
        private ArrayList<TrainLessonTalkRepItemBean> learnCommentReps;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public ArrayList<TrainLessonTalkRepItemBean> getLearnCommentReps() {
            return learnCommentReps;
        }

        public void setLearnCommentReps(ArrayList<TrainLessonTalkRepItemBean> learnCommentReps) {
            this.learnCommentReps = learnCommentReps;
        }
    }

    /**
     * flag 1: a reply to another reply (shows repUserName).
     */
    public static class TrainLessonTalkRepItemBean {
        /**
         * Stores one reply's fields as text plus flag; nothing here fills repUserId or repUserName
         * from the parent comment.
         */
        private String repId;
        private String userId;
        private String userName;
        private String repUserId;
        private String repUserName;
        private String repContent;
        /**
         * Only flag 1 has a meaning given above; any other value, including 0 when a Gson-read
         * reply lacks the key, is left for callers to treat.
         */
        private int flag;

        public String getRepId() {
            return repId;
        }

        public void setRepId(String repId) {
            this.repId = repId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRepUserId() {
            return repUserId;
        }

        public void setRepUserId(String repUserId) {
            this.repUserId = repUserId;
        }

        public String getRepUserName() {
            return repUserName;
        }

        public void setRepUserName(String repUserName) {
            this.repUserName = repUserName;
        }

        public String getRepContent() {
            return repContent;
        }

        public void setRepContent(String repContent) {
            this.repContent = repContent;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
