package com.brivovo.common;

/**
 * JSON reply {status, msg}; status is the result code as text (e.g. "1" or "-2"),
 * msg the text to show.
 */
public class ResultMsg {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
