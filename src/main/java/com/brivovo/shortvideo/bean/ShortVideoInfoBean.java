package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of the video lists of one user and of one video's detail: the videos in data.
 */
public class ShortVideoInfoBean {
    private boolean success;
    private String error;
    private List<VideoModel> data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public List<VideoModel> getData() {
        return data;
    }
}
