package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.index.channel.bean.ChannelItem;

import java.util.List;

/**
 * Reply of homePage/getStationLearnList: the learning channels (knowledge points) of the user's
 * post, one tab each.
 */
public class DxHomeGwBean {
    private boolean success;
    private String error;
    private List<ChannelItem> data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public List<ChannelItem> getData() {
        return data;
    }
}
