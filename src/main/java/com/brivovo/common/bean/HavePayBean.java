/*
 * Plain data holder with an int isHaveOrder_ and two strings, pay_statu and order_id, each with a
 * getter and setter, so a new instance starts at 0 and null.
 */
package com.brivovo.common.bean;

public class HavePayBean {
    private int isHaveOrder_;
    private String pay_statu;
    private String order_id;
    public int getIsHaveOrder_() {
        return isHaveOrder_;
    }

    public void setIsHaveOrder_(int isHaveOrder_) {
        this.isHaveOrder_ = isHaveOrder_;
    }
    public String getPay_statu() {
        return pay_statu;
    }

    public void setPay_statu(String pay_statu) {
        this.pay_statu = pay_statu;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
