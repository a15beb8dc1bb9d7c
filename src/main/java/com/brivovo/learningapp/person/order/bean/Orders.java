package com.brivovo.learningapp.person.order.bean;

import java.io.Serializable;

/**
 * One order as the orders endpoints return it (orders_getOrderList rows, orders_getOrderDetail,
 * the order of a new payment). Filled by Gson from the field names; Serializable because the
 * screens hand it on as the "order" extra.
 */
public class Orders implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String user_id;
    private String out_trade_no;
    /** What was bought, shown as the order's title. */
    private String body;
    private double total_amount;
    /** WAIT_BUYER_PAY until the order is paid. */
    private String trade_status;
    private String gmt_create;
    /** 1 training class, 2 course, 3 question bank, 4 renewal. */
    private String resouce_type;
    private String resouce_id;
    /** Points given for the order, null when none. */
    private Integer giftWards_;

    // Fee breakdown of a training-class order; each status is "0" unpaid, "1" paid, "2" not due.
    private double trainprice_;
    private String trainprice_status_;
    private double foodprice_;
    private String trainfood_status_;
    private double roomprice_;
    private String trainroom_status_;
    /** 1 single room, 2 standard room. */
    private Integer room_type_;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getBody() {
        return body;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public String getTrade_status() {
        return trade_status;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getResouce_type() {
        return resouce_type;
    }

    public String getResouce_id() {
        return resouce_id;
    }

    public Integer getGiftWards_() {
        return giftWards_;
    }

    public double getTrainprice_() {
        return trainprice_;
    }

    public String getTrainprice_status_() {
        return trainprice_status_;
    }

    public double getFoodprice_() {
        return foodprice_;
    }

    public String getTrainfood_status_() {
        return trainfood_status_;
    }

    public double getRoomprice_() {
        return roomprice_;
    }

    public String getTrainroom_status_() {
        return trainroom_status_;
    }

    public Integer getRoom_type_() {
        return room_type_;
    }
}
