/*
 * Holds one attendance record as plain mutable state. Each private field has a getter and setter
 * that read or write it directly, with no checks or conversion. Every field is a String except
 * sign_status, and TrainKaoqinResult carries a list of these records as its rows. Only _is_date
 * starts with a value; every other field stays null until its setter is called.
 */
package com.brivovo.learningapp.person.trainclassmanager.bean;

public class Attendance {
    private String id;
    private String sign_time;
    private String name;
    private String is_late;
    /**
     * This is a boxed Integer, so it is null until setSign_status is called, and unboxing it into
     * an int before then throws a NullPointerException.
     */
    private Integer sign_status;

    private String trainclass_id;
    private String trainclass_user_id;
    private String time_slot;
    private String sign_num;
    private String late_line;
    private String tableName;

    /**
     * Starts as the string "0" rather than null, so get_is_date returns "0" on a freshly built
     * record until set_is_date replaces it; passing null to the setter makes the getter return
     * null.
     */
    private String _is_date="0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrainclass_user_id() {
        return trainclass_user_id;
    }

    public void setTrainclass_user_id(String trainclass_user_id) {
        this.trainclass_user_id = trainclass_user_id;
    }

    public Integer getSign_status() {
        return sign_status;
    }

    public void setSign_status(Integer sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getLate_line() {
        return late_line;
    }

    public void setLate_line(String late_line) {
        this.late_line = late_line;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getTrainclass_id() {
        return trainclass_id;
    }

    public void setTrainclass_id(String trainclass_id) {
        this.trainclass_id = trainclass_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String get_is_date() {
        return _is_date;
    }

    public void set_is_date(String _is_date) {
        this._is_date = _is_date;
    }

    public String getIs_late() {
        return is_late;
    }

    public void setIs_late(String is_late) {
        this.is_late = is_late;
    }
}
