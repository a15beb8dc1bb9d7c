package com.brivovo.exam.bean;

import com.brivovo.learningapp.person.order.bean.Orders;

/**
 * Reply of the order-saving endpoints: flag and the order that was saved.
 */
public class ResultOrder {
    private String flag;
    private Orders order;

    public String getFlag() {
        return flag;
    }

    public Orders getOrder() {
        return order;
    }
}
