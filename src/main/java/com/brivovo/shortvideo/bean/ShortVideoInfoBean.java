package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of the video lists of one user and of one video's detail: the videos in data.
 */
public class ShortVideoInfoBean extends BaseBean {
    private List<VideoModel> data;

    public List<VideoModel> getData() {
        return data;
    }
}
