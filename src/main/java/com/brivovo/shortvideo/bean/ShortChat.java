package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of getVideoCommentList: one page of a video's comments (content) with the page and
 * element counts.
 */
public class ShortChat {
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
        private List<ShortChatItemBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public int getNumberOfElements() {
            return numberOfElements;
        }

        public List<ShortChatItemBean> getContent() {
            return content;
        }
    }
}
