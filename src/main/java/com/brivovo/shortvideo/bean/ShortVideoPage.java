/*
 * Generic page of list results. Subclasses such as ShortChat and ShortVideoLikeBean bind T to
 * their item type, so that content holds those items.
 */
package com.brivovo.shortvideo.bean;

import java.util.List;

/**
 * Answer of a short-video list: one page of items (content) with the page and element counts.
 */
public class ShortVideoPage<T> {
    /**
     * Unlike BaseBean, there is no success flag here; error is the only sign of failure.
     */
    private String error;
    private DataBean<T> data;

    public String getError() {
        return error;
    }

    public DataBean<T> getData() {
        return data;
    }

    /**
     * Static nested, so its T is its own parameter, tied to the outer T only through the
     * DataBean<T> data field.
     */
    public static class DataBean<T> {
        private int totalPages;
        private int totalElements;
        private int numberOfElements;
        private List<T> content;

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public int getNumberOfElements() {
            return numberOfElements;
        }

        public List<T> getContent() {
            return content;
        }
    }
}
