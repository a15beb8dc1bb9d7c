package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * One short video of the video lists (getVideoInfoList, the user's own and other users' lists):
 * the file, its cover and size, who made it, and its like and comment counts.
 */
public class VideoModel {
    private String id;
    private String title;
    private String path;
    private String coverPath;
    private Integer videoWidth;
    private Integer videoHeight;
    private String creator;
    private String creatorName;
    private String picture;
    private String createTime;
    private int likeNum;
    private int commentNum;
    private boolean liked;
    private List<LikeItem> videoLikeInfoList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public Integer getVideoWidth() {
        return videoWidth;
    }

    public Integer getVideoHeight() {
        return videoHeight;
    }

    /** The id of the user who made the video. */
    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /** The maker's picture, a path on the media server. */
    public String getPicture() {
        return picture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /** Whether the current user has liked the video. */
    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<LikeItem> getVideoLikeInfoList() {
        return videoLikeInfoList;
    }

    public void setVideoLikeInfoList(List<LikeItem> videoLikeInfoList) {
        this.videoLikeInfoList = videoLikeInfoList;
    }

    /** A user who liked the video. */
    public static class LikeItem {
        private String likeUserId;
        private String likeUserName;
        private String picture;

        public String getLikeUserId() {
            return likeUserId;
        }

        public void setLikeUserId(String likeUserId) {
            this.likeUserId = likeUserId;
        }

        public String getLikeUserName() {
            return likeUserName;
        }

        public void setLikeUserName(String likeUserName) {
            this.likeUserName = likeUserName;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
