package com.brivovo.common;

/**
 * Minimal JSON reply that only reports whether the request succeeded.
 */
public class BaseResponseMsg {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

}
