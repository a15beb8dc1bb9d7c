package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of trainclass/getTrainClassImportMessage: the important message to show.
 */
public class MessageBean extends TrainResponse<TrainClassIndexBean.ImportMessageClass> {
}
