/*
 * Holds one meal entry as four strings: record id, meal type code, meal time and class-user id.
 * Getters and setters pass references straight through with no parsing or checks, so an unknown
 * type code or a badly formatted time is kept exactly as given.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

public class ClassFoodCountBean {
    private String id;
//    食物类型（1早餐，2午餐，3晚餐）
    private String eat_food_type;
//    吃餐时间yyyy-MM-dd HH:mm
    private String eat_food_time;
    private String class_user_id;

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

    public String getEat_food_type() {
        return eat_food_type;
    }

    public void setEat_food_type(String eat_food_type) {
        this.eat_food_type = eat_food_type;
    }

    public String getEat_food_time() {
        return eat_food_time;
    }

    public void setEat_food_time(String eat_food_time) {
        this.eat_food_time = eat_food_time;
    }
}
