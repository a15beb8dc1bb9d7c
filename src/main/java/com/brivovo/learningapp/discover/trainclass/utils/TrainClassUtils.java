/*
 * Holds public static String constants whose values equal their own names, covering accommodation
 * dates, class registration dates and a training-month count. The fields are not final, so code
 * anywhere can reassign them.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

public class TrainClassUtils {
    /**
     * 住宿预约开始时间
     */
    public static String START_ACCOMODATION_DATE = "START_ACCOMODATION_DATE";
    /**
     * 住宿预约结束时间
     */
    public static String STOP_ACCOMODATION_DATE = "STOP_ACCOMODATION_DATE";
    /**
     * 报班开始时间
     */
    public static String START_TRAINCLASS_DATE = "START_TRAINCLASS_DATE";
    /**
     * 报班结束时间
     */
    public static String STOP_TRAINCLASS_DATE = "STOP_TRAINCLASS_DATE";
    public static  String TRAINCLASS_TRAINMONTH_NUM="TRAINCLASS_TRAINMONTH_NUM";

    /**
     * 获取选中住宿的入住时间
     */
    public static  String selectInAccommodationDate="selectInAccommodationDate";
    /**
     * 获取选中住宿的离开时间
     */
    public static  String selectOutAccommodationDate="selectOutAccommodationDate";
}
