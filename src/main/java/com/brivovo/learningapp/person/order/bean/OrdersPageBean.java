package com.brivovo.learningapp.person.order.bean;

import java.util.List;

/**
 * One page of orders_getOrderList: the page count and the orders of the page. Filled by Gson from
 * the field names.
 */
public class OrdersPageBean {

    private int pageCount;
    private List<Orders> rows;

    public int getPageCount() {
        return pageCount;
    }

    public List<Orders> getRows() {
        return rows;
    }
}
