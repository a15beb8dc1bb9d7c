/*
 * Records one day of a class user's meals: an id, the class-user id, an eat time string and three
 * nullable Integer flags for breakfast, lunch and dinner; TrainClassUserPrice keeps a list of
 * these.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so field changes alter the computed version and break
 * reading of older serialized copies.
 */
public class UserDinnerDate implements Serializable {
    private String id;
    private String class_user_id;
    private String eat_time; //时间
    /**
     * Boxed, so each flag may be null, and unboxing an unset one throws NullPointerException.
     */
    private Integer is_breakfast_;
    private Integer is_lunch_;
    private Integer is_dinner_;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_user_id() {
        return class_user_id;
    }

    public void setClass_user_id(String class_user_id) {
        this.class_user_id = class_user_id;
    }

    public String getEat_time() {
        return eat_time;
    }

    public void setEat_time(String eat_time) {
        this.eat_time = eat_time;
    }

    public Integer getIs_breakfast_() {
        return is_breakfast_;
    }

    public void setIs_breakfast_(Integer is_breakfast_) {
        this.is_breakfast_ = is_breakfast_;
    }

    public Integer getIs_lunch_() {
        return is_lunch_;
    }

    public void setIs_lunch_(Integer is_lunch_) {
        this.is_lunch_ = is_lunch_;
    }

    public Integer getIs_dinner_() {
        return is_dinner_;
    }

    public void setIs_dinner_(Integer is_dinner_) {
        this.is_dinner_ = is_dinner_;
    }
}
