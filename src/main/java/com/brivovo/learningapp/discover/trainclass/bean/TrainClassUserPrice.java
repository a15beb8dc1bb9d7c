/*
 * Carries one class user's fee record: class and plan details, a class price and total, per-item
 * train, room and food prices with their status and method strings, meal counts, stay dates, a
 * room type, and two lists of per-day meal and room entries. Many fields are declared after their
 * accessors, which Java allows. The class is not Serializable, unlike the UserDinnerDate entries
 * it lists. Each accessor just stores or returns a value; no total or count is computed here.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;
import java.util.Map;

public class TrainClassUserPrice {

    private String id;

    private String t_class_user_id; //class_user的ID

    private String class_plan_type_;
    private String trainclassid_;
    private String trainclassname_;

    public String getClass_plan_type_() {
        return class_plan_type_;
    }

    public void setClass_plan_type_(String class_plan_type_) {
        this.class_plan_type_ = class_plan_type_;
    }

    public String getTrainclassid_() {
        return trainclassid_;
    }

    public void setTrainclassid_(String trainclassid_) {
        this.trainclassid_ = trainclassid_;
    }

    public String getTrainclassname_() {
        return trainclassname_;
    }

    public void setTrainclassname_(String trainclassname_) {
        this.trainclassname_ = trainclassname_;
    }

    /**
     * Primitive double defaulting to 0.0 when unset, unlike the Float item prices below, which
     * stay null.
     */
    private double class_price_;

    /**
     * Kept as a String; nothing here parses it.
     */
    private String chaMonth_;

    public double getClass_price_() {
        return class_price_;
    }

    public void setClass_price_(double class_price_) {
        this.class_price_ = class_price_;
    }

    public String getChaMonth_() {
        return chaMonth_;
    }

    public void setChaMonth_(String chaMonth_) {
        this.chaMonth_ = chaMonth_;
    }

    /**
     * A String here, while room_type below is an Integer; this class does not relate the two.
     */
    private String room_day;

    public String getRoom_day() {
        return room_day;
    }

    public void setRoom_day(String room_day) {
        this.room_day = room_day;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT_class_user_id() {
        return t_class_user_id;
    }

    public void setT_class_user_id(String t_class_user_id) {
        this.t_class_user_id = t_class_user_id;
    }

    public String getT_train_price_status() {
        return t_train_price_status;
    }

    public void setT_train_price_status(String t_train_price_status) {
        this.t_train_price_status = t_train_price_status;
    }

    public String getT_room_price_status() {
        return t_room_price_status;
    }

    public void setT_room_price_status(String t_room_price_status) {
        this.t_room_price_status = t_room_price_status;
    }

    public String getT_food_price_status() {
        return t_food_price_status;
    }

    public void setT_food_price_status(String t_food_price_status) {
        this.t_food_price_status = t_food_price_status;
    }

    /**
     * Returns the boxed Float, which may be null; assigning it to a float unboxes it and throws
     * NullPointerException when unset.
     */
    public Float getT_train_price() {
        return t_train_price;
    }

    public void setT_train_price(Float t_train_price) {
        this.t_train_price = t_train_price;
    }

    public Float getT_room_price() {
        return t_room_price;
    }

    public void setT_room_price(Float t_room_price) {
        this.t_room_price = t_room_price;
    }

    public Float getT_food_price() {
        return t_food_price;
    }

    public void setT_food_price(Float t_food_price) {
        this.t_food_price = t_food_price;
    }

    public String getT_train_price_method() {
        return t_train_price_method;
    }

    public void setT_train_price_method(String t_train_price_method) {
        this.t_train_price_method = t_train_price_method;
    }

    public String getT_food_price_method() {
        return t_food_price_method;
    }

    public void setT_food_price_method(String t_food_price_method) {
        this.t_food_price_method = t_food_price_method;
    }

    public String getT_room_price_method() {
        return t_room_price_method;
    }

    public void setT_room_price_method(String t_room_price_method) {
        this.t_room_price_method = t_room_price_method;
    }

    /**
     * Meal counts are boxed Integers and may be null, so unboxing them needs a null check.
     */
    public Integer getT_breakfast_num() {
        return t_breakfast_num;
    }

    public void setT_breakfast_num(Integer t_breakfast_num) {
        this.t_breakfast_num = t_breakfast_num;
    }

    public Integer getT_lunch_num() {
        return t_lunch_num;
    }

    public void setT_lunch_num(Integer t_lunch_num) {
        this.t_lunch_num = t_lunch_num;
    }

    public Integer getT_dinner_num() {
        return t_dinner_num;
    }

    public void setT_dinner_num(Integer t_dinner_num) {
        this.t_dinner_num = t_dinner_num;
    }

    /**
     * The stay times are raw strings; no parsing or start-before-stop check is made.
     */
    public String getStay_start_time() {
        return stay_start_time;
    }

    public void setStay_start_time(String stay_start_time) {
        this.stay_start_time = stay_start_time;
    }

    public String getStay_stop_time() {
        return stay_stop_time;
    }

    public void setStay_stop_time(String stay_stop_time) {
        this.stay_stop_time = stay_stop_time;
    }

    /**
     * Integer here, whereas TrainClassUserInvoice keeps its room_type as a String, so copying
     * between the two needs a conversion.
     */
    public Integer getRoom_type() {
        return room_type;
    }

    public void setRoom_type(Integer room_type) {
        this.room_type = room_type;
    }

    //学费状态
    private String t_train_price_status;
    //住宿费状态
    private String t_room_price_status;
    //餐补费状态
    private String t_food_price_status;

    //学费
    private Float t_train_price;
    //住宿费
    private Float t_room_price;
    //餐补费
    private Float t_food_price;

    /**
     * One method string per price item, set separately from the matching status and amount.
     */
    private String t_train_price_method;

    private String t_room_price_method;
    private String t_food_price_method;

    private Integer t_breakfast_num;
    private Integer t_lunch_num;
    private Integer t_dinner_num;

    private String stay_start_time;//入住开始时间

    private String stay_stop_time;//入住结束时间

    private Integer room_type;

    private String giftwards_;//礼品状态

    public String getGiftwards_() {
        return giftwards_;
    }

    public void setGiftwards_(String giftwards_) {
        this.giftwards_ = giftwards_;
    }

    private String tableName; //表名

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public double getTotal_price_() {
        return total_price_;
    }

    public void setTotal_price_(double total_price_) {
        this.total_price_ = total_price_;
    }

    /**
     * Held apart from class_price_ and the three item prices, and nothing sums them: with train
     * 100, room 50 and food 20 set, this still reads 0.0 until it is set itself.
     */
    private double   total_price_;

    /**
     * A String, while the three meal-count fields are Integers; nothing keeps the two forms
     * consistent.
     */
    private String class_food_num_;

    public String getClass_food_num_() {
        return class_food_num_;
    }

    public void setClass_food_num_(String class_food_num_) {
        this.class_food_num_ = class_food_num_;
    }

    /**
     * Each element is a UserDinnerDate with an eat time and three per-meal Integer flags; null
     * until set.
     */
    private List<UserDinnerDate> trainclassUserEatFoodTimeList_;

    public List<UserDinnerDate> getTrainclassUserEatFoodTimeList_() {
        return trainclassUserEatFoodTimeList_;
    }

    public void setTrainclassUserEatFoodTimeList_(List<UserDinnerDate> trainclassUserEatFoodTimeList_) {
        this.trainclassUserEatFoodTimeList_ = trainclassUserEatFoodTimeList_;
    }

    /**
     * Untyped per-day room entries: values come back as Object, so readers must cast, and a wrong
     * key or type fails only at runtime.
     */
    private List<Map<String, Object>> trainclassUserRoomTimeList_;

    public List<Map<String, Object>> getTrainclassUserRoomTimeList_() {
        return trainclassUserRoomTimeList_;
    }

    public void setTrainclassUserRoomTimeList_(List<Map<String, Object>> trainclassUserRoomTimeList_) {
        this.trainclassUserRoomTimeList_ = trainclassUserRoomTimeList_;
    }
}
