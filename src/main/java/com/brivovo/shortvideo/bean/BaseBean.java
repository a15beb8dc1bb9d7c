package com.brivovo.shortvideo.bean;

/**
 * Answer of the short-video save calls (saveVideoInfo): whether it succeeded and, if not, why.
 */
public class BaseBean {
    private boolean success;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
