/*
 * Holds one attendance entry for a class user: date, time slot, sign time, a late flag as text and
 * a boxed numeric sign status, plus a boolean isShowTime that is not derived from the other
 * fields. All values pass through getters and setters with no checks.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

public class TrainClassKaoqinRecord {

    private String id;
    private String trainclass_id;     //班级id
    private String trainclass_user_id;//班级学员表id
    private String k_date;            //考勤日期
    private String time_slot;          //考勤时段
    private String sign_time;          //签到时间（早,中，晚， 离校）
    /**
     * Kept as text, so a check for late compares with "1", not the int 1.
     */
    private String is_late;            //是否迟到（0表示准时到，1表示迟到）
    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int, e.g. in a switch,
     * then throws NullPointerException.
     */
    private Integer sign_status;        //状态(1 早餐， 2 中餐， 3 晚餐， 4， 离校)
    private String name;
    private String late_line; //迟到限制


    /**
     * A primitive, false until setIsShowTime is called.
     */
    private boolean isShowTime;//判断时间是否显示

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrainclass_id() {
        return trainclass_id;
    }

    public void setTrainclass_id(String trainclass_id) {
        this.trainclass_id = trainclass_id;
    }

    public String getTrainclass_user_id() {
        return trainclass_user_id;
    }

    public void setTrainclass_user_id(String trainclass_user_id) {
        this.trainclass_user_id = trainclass_user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getK_date() {
        return k_date;
    }

    public void setK_date(String k_date) {
        this.k_date = k_date;
    }

    public String getIs_late() {
        return is_late;
    }

    public void setIs_late(String is_late) {
        this.is_late = is_late;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    /**
     * Only writer of isShowTime; nothing here derives it from sign_time or the other fields.
     */
    public void setIsShowTime(boolean showTime) {
        isShowTime = showTime;
    }
}
