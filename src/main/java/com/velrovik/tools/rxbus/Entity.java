package com.velrovik.tools.rxbus;

/**
 * 总线消息：一个整数代码和一段文字
 */
public class Entity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
