/*
 * Plain holder for one message entry: text fields for ids, status and the t_ prefixed content,
 * title, time, publisher, image and URL values, plus three int fields. Each field is reached only
 * through its getter and setter. It carries no ORM annotations and is absent from DBInsideHelper's
 * clazz list, so no table is created for it there.
 */
package com.velrovik.ldzp.db.bean.user;

public class UserMessage {

    /**
     * id, mes_id and user_id are separate text fields, and nothing here ties one to another.
     */
    private String id;
    private String mes_id;
    private String user_id;
    /**
     * status is a String, while the similarly named t_pub_status_ below is an int.
     */
    private String status;
    private String t_id_;
    private String t_type_;
    private String t_content_;
    private String t_create_time_;
    private String t_title_;
    private String t_send_obj_;
    private String t_pub_time_;
    private String t_pub_user_;
    private String t_creatorString_;
    private String t_img_;
    private String t_xml_url_;
    /**
     * The three int fields read 0 until set, so an absent value cannot be told apart from a real
     * zero.
     */
    private int t_view_nums_;
    private int t_deltagv_;
    private int t_pub_status_;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMes_id() {
        return mes_id;
    }

    public void setMes_id(String mes_id) {
        this.mes_id = mes_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getT_id_() {
        return t_id_;
    }

    public void setT_id_(String t_id_) {
        this.t_id_ = t_id_;
    }

    public String getT_type_() {
        return t_type_;
    }

    public void setT_type_(String t_type_) {
        this.t_type_ = t_type_;
    }

    public String getT_content_() {
        return t_content_;
    }

    public void setT_content_(String t_content_) {
        this.t_content_ = t_content_;
    }

    public String getT_create_time_() {
        return t_create_time_;
    }

    public void setT_create_time_(String t_create_time_) {
        this.t_create_time_ = t_create_time_;
    }

    public String getT_title_() {
        return t_title_;
    }

    public void setT_title_(String t_title_) {
        this.t_title_ = t_title_;
    }

    public String getT_send_obj_() {
        return t_send_obj_;
    }

    public void setT_send_obj_(String t_send_obj_) {
        this.t_send_obj_ = t_send_obj_;
    }

    /**
     * The getter and setter for t_pub_status_ sit here out of field order; they still read and
     * write only that field.
     */
    public int getT_pub_status_() {
        return t_pub_status_;
    }

    public void setT_pub_status_(int t_pub_status_) {
        this.t_pub_status_ = t_pub_status_;
    }

    public String getT_pub_time_() {
        return t_pub_time_;
    }

    public void setT_pub_time_(String t_pub_time_) {
        this.t_pub_time_ = t_pub_time_;
    }

    public String getT_pub_user_() {
        return t_pub_user_;
    }

    public void setT_pub_user_(String t_pub_user_) {
        this.t_pub_user_ = t_pub_user_;
    }

    public int getT_view_nums_() {
        return t_view_nums_;
    }

    public void setT_view_nums_(int t_view_nums_) {
        this.t_view_nums_ = t_view_nums_;
    }

    public String getT_creatorString_() {
        return t_creatorString_;
    }

    public void setT_creatorString_(String t_creatorString_) {
        this.t_creatorString_ = t_creatorString_;
    }

    public int getT_deltagv_() {
        return t_deltagv_;
    }

    public void setT_deltagv_(int t_deltagv_) {
        this.t_deltagv_ = t_deltagv_;
    }

    public String getT_img_() {
        return t_img_;
    }

    public void setT_img_(String t_img_) {
        this.t_img_ = t_img_;
    }

    public String getT_xml_url_() {
        return t_xml_url_;
    }

    public void setT_xml_url_(String t_xml_url_) {
        this.t_xml_url_ = t_xml_url_;
    }

}
