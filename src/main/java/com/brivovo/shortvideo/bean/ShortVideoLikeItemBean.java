package com.brivovo.shortvideo.bean;

/**
 * A video in the list of liked videos: its cover and text, and who made it when.
 */
public class ShortVideoLikeItemBean {
    private String content;
    private String createName;
    private String createTime;
    private String creatorPic;
    private String videoCoverPath;

    public String getContent() {
        return content;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorPic() {
        return creatorPic;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }
}
