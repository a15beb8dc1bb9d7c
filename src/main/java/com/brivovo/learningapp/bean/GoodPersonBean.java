package com.brivovo.learningapp.bean;

/**
 * Answer of the cache version check: whether it succeeded and, in data, the current version
 * (may be absent).
 */
public class GoodPersonBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Integer version;

        public Integer getVersion() {
            return version;
        }
    }
}
