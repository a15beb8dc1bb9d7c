/*
 * Serializable record of one training class as shown to a user: schedule, place, publish and run
 * state, room, meal and training prices, teacher details, and the user's own join, pay and order
 * flags with their class-user id. Every field is a plain getter/setter pair with no checks or
 * conversions. Status codes stay raw ints or strings, with their meanings given in the field
 * notes.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can be stored whole with putSerializable in a Bundle or Intent.
 * Every field is then serialized, including classTeacherList and each Teacher in it, which must
 * also be serializable or writing throws NotSerializableException.
 */
public class TrainClassBean implements Serializable {

    private String id;//id
    private String name;//名称
    private String type;
    private String org;

    private String starttime;
    private String endtime;
    private String address;
    /**
     * An int, so an instance that was never filled starts at 0, which the note maps to
     * unpublished.
     */
    private int pub_status;//是否已经发布（0未发布，1发布）
    private String img_path;
    private String create_time;//创建时间
    /**
     * Kept as a String, unlike the int train_status in TrainClassDetailBean.TrainDetailBean, so
     * status checks here compare with "1", not 1.
     */
    private String train_status;//是否已经结束（0进行中，1已结束，2未开始）

    private String pub_time;//发布时间

    private String guide;//学习目标，即简介
    private String code;//面向对象编码
    private String task_type;//任务类型
    private String plan_flag;//是否纳入培训计划

    private String user_type;//用户为完善信息时的标志

    private String org_type;//用户单位类型，用于添加报名资料信息

    private String org_name;//用户所属单位名字

    private String department;//用户所属科室名称

    private String class_teacher;//班主任

    /**
     * This field and the price and room-rate fields below are doubles that start at 0.0, so a
     * value of 0 cannot tell free from unset.
     */
    private double periods;//报名所需学时

    private double singleroom;//单人房

    private double twinroom;//双人房

    private double breakfastprice;//协议早餐价格

    private double lunchprice;//协议中餐价格

    private double dinnerprice;//协议晚餐价格

    private double trainprice;//培训费用

    /**
     * Ints, so an unset day count or reward reads as 0.
     */
    private int chargesdays;//结算天数

    private int giftrewards;//礼包奖励

    private String teacher_name;//授课老师
    private String teacher_cell;//授课老师电话

    private String address_name;//培训地点名

    /**
     * The three int flags here all start at 0, so an instance that was never filled reads, by the
     * notes, as payment state 0, as already joined and as having no order.
     */
    private int _isPay;//（默认显示，0表示支付，1表示已支付）
    /**
     * Test for joined with == 0; treating this as a flag where 1 means yes inverts every check.
     */
    private int isJoinClass;//（是否已经参加该班级，0已经参加该班级，1表示未参加该班级）
    /**
     * order_id_ is a separate field and is not cleared or checked against this flag, so the two
     * can disagree.
     */
    private int isHaveOrder_;//（是否有订单，0表示没有订单，1表示有订单）
    private String order_id_;

    /**
     * As with isHaveOrder_ and order_id_, the trailing underscore carries into the accessor names,
     * e.g. getClass_user_id_, so any code matching by name must keep it.
     */
    private String class_user_id_;//班级学员表id
    private String drive_line;//行车路线

    private String classcode;//网校标签


    private String scheme;

    private List<Teacher> classTeacherList;

    public String getClasscode() {
        return classcode;
    }

    public void setClasscode(String classcode) {
        this.classcode = classcode;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public List<Teacher> getClassTeacherList() {
        return classTeacherList;
    }

    public void setClassTeacherList(List<Teacher> classTeacherList) {
        this.classTeacherList = classTeacherList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPub_status() {
        return pub_status;
    }

    public void setPub_status(int pub_status) {
        this.pub_status = pub_status;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTrain_status() {
        return train_status;
    }

    public void setTrain_status(String train_status) {
        this.train_status = train_status;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getPlan_flag() {
        return plan_flag;
    }

    public void setPlan_flag(String plan_flag) {
        this.plan_flag = plan_flag;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getOrg_type() {
        return org_type;
    }

    public void setOrg_type(String org_type) {
        this.org_type = org_type;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getClass_teacher() {
        return class_teacher;
    }

    public void setClass_teacher(String class_teacher) {
        this.class_teacher = class_teacher;
    }

    public double getPeriods() {
        return periods;
    }

    public void setPeriods(double periods) {
        this.periods = periods;
    }

    public double getSingleroom() {
        return singleroom;
    }

    public void setSingleroom(double singleroom) {
        this.singleroom = singleroom;
    }

    public double getTwinroom() {
        return twinroom;
    }

    public void setTwinroom(double twinroom) {
        this.twinroom = twinroom;
    }

    public double getBreakfastprice() {
        return breakfastprice;
    }

    public void setBreakfastprice(double breakfastprice) {
        this.breakfastprice = breakfastprice;
    }

    public double getLunchprice() {
        return lunchprice;
    }

    public void setLunchprice(double lunchprice) {
        this.lunchprice = lunchprice;
    }

    public double getDinnerprice() {
        return dinnerprice;
    }

    public void setDinnerprice(double dinnerprice) {
        this.dinnerprice = dinnerprice;
    }

    public double getTrainprice() {
        return trainprice;
    }

    public void setTrainprice(double trainprice) {
        this.trainprice = trainprice;
    }

    public int getChargesdays() {
        return chargesdays;
    }

    public void setChargesdays(int chargesdays) {
        this.chargesdays = chargesdays;
    }

    public int getGiftrewards() {
        return giftrewards;
    }

    public void setGiftrewards(int giftrewards) {
        this.giftrewards = giftrewards;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    /**
     * Accessors keep the field's leading underscore, giving get_isPay and set_isPay rather than
     * getIsPay.
     */
    public int get_isPay() {
        return _isPay;
    }

    public String getTeacher_cell() {
        return teacher_cell;
    }

    public void setTeacher_cell(String teacher_cell) {
        this.teacher_cell = teacher_cell;
    }

    public void set_isPay(int _isPay) {
        this._isPay = _isPay;
    }

    public String getClass_user_id_() {
        return class_user_id_;
    }

    public void setClass_user_id_(String class_user_id_) {
        this.class_user_id_ = class_user_id_;
    }

    public int getIsHaveOrder_() {
        return isHaveOrder_;
    }

    public void setIsHaveOrder_(int isHaveOrder_) {
        this.isHaveOrder_ = isHaveOrder_;
    }

    public String getOrder_id_() {
        return order_id_;
    }

    public void setOrder_id_(String order_id_) {
        this.order_id_ = order_id_;
    }

    public int getIsJoinClass() {
        return isJoinClass;
    }

    public void setIsJoinClass(int isJoinClass) {
        this.isJoinClass = isJoinClass;
    }

    /**
     * Returns the constant declared just below; because it is a compile-time constant, it is
     * usable regardless of where it is declared in the class.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Held at 1L so the stream stays readable after fields are added; changing a field's declared
     * type or removing a field breaks the reading of older streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returns null when unset, like every reference field in this class; no default text is filled
     * in.
     */
    public String getDrive_line() {
        return drive_line;
    }

    public void setDrive_line(String drive_line) {
        this.drive_line = drive_line;
    }
}
