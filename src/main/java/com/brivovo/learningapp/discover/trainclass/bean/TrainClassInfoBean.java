package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of the details of one training class.
 */
public class TrainClassInfoBean extends TrainResponse<TrainClassBean> {
}
