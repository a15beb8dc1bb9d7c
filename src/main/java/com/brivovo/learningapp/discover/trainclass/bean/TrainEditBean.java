/*
 * Holds the editable fields of one scheduled class session: teacher, schedule, type, charge flag,
 * group layout, date, time, hours, address and phone, plus two Spinitem lists. Several values come
 * in pairs of a code and a display name, stored independently, so setting one never updates the
 * other. There is no validation: int fields default to 0, and String and list fields default to
 * null until set.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class TrainEditBean {
    /**
     * id, teacherid, schduleid and addressId are plain strings; no lookup of the referenced
     * records happens here.
     */
    private String id;
    private String teacherid;
    private String teacherName;
    private String schduleName;
    private String schduleid;
    private String type;
    private String typeName;
    private String addressId;
    private String trainclassid;

    /**
     * A String code, with ischargedName holding its separate display text.
     */
    private String ischarged;
    private String ischargedName;
    /**
     * An int code, while groupStyleName holds its text; both must be set for them to stay
     * consistent.
     */
    private int groupStyle;
    private String groupStyleName;
    private String classdate;
    private String classtime;
    /**
     * Primitive int, so an unset hour reads as 0.
     */
    private int hour;
    /**
     * groupno, groupnum and groupCount are separate ints; nothing here checks one against another.
     */
    private int groupno;
    private int groupnum;
    private int groupCount;
    private String address;
    private String phone;
    /**
     * Both lists are returned as the same reference that was set, so changes made through a
     * getter's result show up in this bean.
     */
    private List<Spinitem> classHourList;
    private List<Spinitem> schduleTypeList;

    public String getTrainclassid() {
        return trainclassid;
    }

    public void setTrainclassid(String trainclassid) {
        this.trainclassid = trainclassid;
    }

    public int getTrainStyle() {
        return trainStyle;
    }

    public void setTrainStyle(int trainStyle) {
        this.trainStyle = trainStyle;
    }

    /**
     * Declared between accessors; like groupStyle, it is an int defaulting to 0.
     */
    private int trainStyle;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getSchduleName() {
        return schduleName;
    }

    public void setSchduleName(String schduleName) {
        this.schduleName = schduleName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSchduleid() {
        return schduleid;
    }

    public void setSchduleid(String schduleid) {
        this.schduleid = schduleid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIscharged() {
        return ischarged;
    }

    public void setIscharged(String ischarged) {
        this.ischarged = ischarged;
    }

    public int getGroupStyle() {
        return groupStyle;
    }

    public void setGroupStyle(int groupStyle) {
        this.groupStyle = groupStyle;
    }

    public String getClassdate() {
        return classdate;
    }

    public void setClassdate(String classdate) {
        this.classdate = classdate;
    }

    public String getClasstime() {
        return classtime;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getGroupno() {
        return groupno;
    }

    public void setGroupno(int groupno) {
        this.groupno = groupno;
    }

    public int getGroupnum() {
        return groupnum;
    }

    public void setGroupnum(int groupnum) {
        this.groupnum = groupnum;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getGroupStyleName() {
        return groupStyleName;
    }

    public void setGroupStyleName(String groupStyleName) {
        this.groupStyleName = groupStyleName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIschargedName() {
        return ischargedName;
    }

    public void setIschargedName(String ischargedName) {
        this.ischargedName = ischargedName;
    }

    public List<Spinitem> getClassHourList() {
        return classHourList;
    }

    public void setClassHourList(List<Spinitem> classHourList) {
        this.classHourList = classHourList;
    }

    public List<Spinitem> getSchduleTypeList() {
        return schduleTypeList;
    }

    public void setSchduleTypeList(List<Spinitem> schduleTypeList) {
        this.schduleTypeList = schduleTypeList;
    }
}
