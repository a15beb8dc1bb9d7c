package com.brivovo.common;

/**
 * JSON reply {code, message}; code is the result code as text, e.g. "200".
 */
public class ResponseMsg {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
