/*
 * Maps one course in a class timetable: course and teacher names, address, period, and start and
 * end times, each kept as the string the reply sends, plus the showTime flag. No field is parsed
 * or checked here, so any change in the time format reaches the screen unchanged.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * One course of a class timetable. showTime is set on the first course of a day.
 */
public class TrainClassCourse {
    private String coursename;
    private String teachername;
    private String address;
    private String period;
    private String start_time;
    private String end_time;
    /**
     * Defaults to false, so every course shows no time until it is marked as the first of its day.
     */
    private boolean showTime;

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
