/*
 * Holds one user's invoice and fee details for a class: the invoice heading, tax number, address,
 * bank, account and phone, a class-user link, four type codes and six price strings. It has plain
 * getters and setters only, and no field is derived from another. It is Serializable with a fixed
 * serialVersionUID, so the stream version check passes across added fields as long as that value
 * stays the same.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;

public class TrainClassUserInvoice implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Names use snake_case and the accessors copy them verbatim, for example getUser_id, so
     * renaming a field means renaming its accessors too.
     */
    private String user_id;
    private String header; //抬头
    private String tax_num; //税号
    private String addr;//地址
    private String bank;//开户行
    private String account;//开户账号
    private String tel;//手机

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTax_num() {
        return tax_num;
    }

    public void setTax_num(String tax_num) {
        this.tax_num = tax_num;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    private String class_user_id;

    public String getClass_user_id() {
        return class_user_id;
    }

    public void setClass_user_id(String class_user_id) {
        this.class_user_id = class_user_id;
    }

    /**
     * The four type fields are free strings; no set of allowed values is checked here.
     */
    private String train_type;
    private String food_type;
    private String room_type;
    private String meeting_type;

    public String getTrain_type() {
        return train_type;
    }

    public void setTrain_type(String train_type) {
        this.train_type = train_type;
    }

    public String getFood_type() {
        return food_type;
    }

    public void setFood_type(String food_type) {
        this.food_type = food_type;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getMeeting_type() {
        return meeting_type;
    }

    public void setMeeting_type(String meeting_type) {
        this.meeting_type = meeting_type;
    }
    /**
     * Prices are Strings, not numbers, so any arithmetic needs parsing and can fail on blank or
     * non-numeric text.
     */
    private String trainPrice_;
    private String foodPrice_;
    private String roomPrice_;
    private String xuFoodPrice_;
    private String xuRoomPrice_;
    /**
     * Stored independently of the other prices: setting trainPrice_ to "100" and foodPrice_ to
     * "20" leaves totalPrice_ as whatever was last set on it.
     */
    private String totalPrice_;

    public String getTrainPrice_() {
        return trainPrice_;
    }

    public void setTrainPrice_(String trainPrice_) {
        this.trainPrice_ = trainPrice_;
    }

    public String getFoodPrice_() {
        return foodPrice_;
    }

    public void setFoodPrice_(String foodPrice_) {
        this.foodPrice_ = foodPrice_;
    }

    public String getRoomPrice_() {
        return roomPrice_;
    }

    public void setRoomPrice_(String roomPrice_) {
        this.roomPrice_ = roomPrice_;
    }

    public String getXuFoodPrice_() {
        return xuFoodPrice_;
    }

    public void setXuFoodPrice_(String xuFoodPrice_) {
        this.xuFoodPrice_ = xuFoodPrice_;
    }

    public String getXuRoomPrice_() {
        return xuRoomPrice_;
    }

    public void setXuRoomPrice_(String xuRoomPrice_) {
        this.xuRoomPrice_ = xuRoomPrice_;
    }

    public String getTotalPrice_() {
        return totalPrice_;
    }

    public void setTotalPrice_(String totalPrice_) {
        this.totalPrice_ = totalPrice_;
    }
}
