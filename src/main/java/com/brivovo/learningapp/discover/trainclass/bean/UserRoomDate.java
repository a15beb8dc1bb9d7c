/*
 * Serializable holder of five values: class_user_id, stay_stat_time, stay_stop_time, room_type and
 * room_num. Each has a getter and setter, with no checking or conversion, so a getter returns
 * exactly what its setter last stored, and a field never set reads as null.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;

public class UserRoomDate implements Serializable {

    private String class_user_id;
    /**
     * Both stay times are kept as plain strings; no format or ordering is checked, so any parsing
     * is up to the caller.
     */
    private String stay_stat_time;
    private String stay_stop_time;
    /**
     * Boxed Integer, so an unset room_type or room_num reads back as null, and unboxing it to int
     * without a check throws NullPointerException.
     */
    private Integer room_type;
    private Integer room_num;

    public String getClass_user_id() {
        return class_user_id;
    }

    public void setClass_user_id(String class_user_id) {
        this.class_user_id = class_user_id;
    }

    public String getStay_stat_time() {
        return stay_stat_time;
    }

    public void setStay_stat_time(String stay_stat_time) {
        this.stay_stat_time = stay_stat_time;
    }

    public String getStay_stop_time() {
        return stay_stop_time;
    }

    public void setStay_stop_time(String stay_stop_time) {
        this.stay_stop_time = stay_stop_time;
    }

    public Integer getRoom_type() {
        return room_type;
    }

    public void setRoom_type(Integer room_type) {
        this.room_type = room_type;
    }

    public Integer getRoom_num() {
        return room_num;
    }

    public void setRoom_num(Integer room_num) {
        this.room_num = room_num;
    }
}
