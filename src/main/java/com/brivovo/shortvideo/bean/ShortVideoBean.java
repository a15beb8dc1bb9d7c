package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of getVideoInfoList: one page of videos (records) and the number of pages.
 */
public class ShortVideoBean {
    private boolean success;
    private String error;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pages;
        private List<VideoModel> records;

        public int getPages() {
            return pages;
        }

        public List<VideoModel> getRecords() {
            return records;
        }
    }
}
