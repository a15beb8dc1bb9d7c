package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply whose outcome is in status, with msg as its text.
 */
public class Result {
    private boolean status;
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
