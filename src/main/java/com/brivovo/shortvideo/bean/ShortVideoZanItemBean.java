package com.brivovo.shortvideo.bean;

/**
 * A user who liked a video, as getVideoLikeList lists them (named like VideoModel.LikeItem).
 */
public class ShortVideoZanItemBean {
    private String likeUserId;
    private String likeUserName;
    private String picture;

    public String getLikeUserId() {
        return likeUserId;
    }

    public String getLikeUserName() {
        return likeUserName;
    }

    public String getPicture() {
        return picture;
    }
}
