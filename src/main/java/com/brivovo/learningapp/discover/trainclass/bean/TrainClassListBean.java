package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of trainclass/trainclassList: one page of classes.
 */
public class TrainClassListBean extends TrainResponse<TrainPage<TrainClassItemBean>> {
}
