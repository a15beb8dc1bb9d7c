package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;

import java.util.List;

/**
 * Reply of homePage/getStationLearnList: the learning channels (knowledge points) of the user's
 * post, one tab each.
 */
public class DxHomeGwBean extends TrainResponse<List<ChannelItem>> {
}
