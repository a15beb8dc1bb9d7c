package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.common.BaseResponseMsg;

/**
 * Reply of dxTrainClass/createTrainClass: only whether the class was created.
 */
public class ContentBean extends BaseResponseMsg {
}
