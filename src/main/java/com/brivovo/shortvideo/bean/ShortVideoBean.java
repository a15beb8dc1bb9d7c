package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of getVideoInfoList: one page of videos (records) and the number of pages.
 */
public class ShortVideoBean extends BaseBean {
    private DataBean data;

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
