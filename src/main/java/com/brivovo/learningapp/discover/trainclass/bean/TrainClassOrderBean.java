package com.brivovo.learningapp.discover.trainclass.bean;

import com.brivovo.learningapp.person.order.bean.Orders;

/**
 * Reply of a training-class order.
 */
public class TrainClassOrderBean extends TrainResponse<Orders> {
}
