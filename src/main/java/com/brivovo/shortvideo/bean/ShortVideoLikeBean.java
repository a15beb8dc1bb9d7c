package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of getVideoLikeList: one page of the users who liked a video (content) with the page and
 * element counts.
 */
public class ShortVideoLikeBean {
    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPages;
        private int totalElements;
        private int numberOfElements;
        private List<ShortVideoZanItemBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public int getNumberOfElements() {
            return numberOfElements;
        }

        public List<ShortVideoZanItemBean> getContent() {
            return content;
        }
    }
}
