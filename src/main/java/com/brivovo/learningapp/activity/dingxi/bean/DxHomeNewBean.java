package com.brivovo.learningapp.activity.dingxi.bean;

/**
 * Reply of homePage/loadingNewestList: a further page of the newest learns, in the form of DxAllClassBean.
 */
public class DxHomeNewBean extends DxAllClassBean {
}
