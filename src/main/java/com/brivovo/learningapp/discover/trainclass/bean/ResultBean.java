package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply whose data is a message text.
 */
public class ResultBean extends TrainResponse<String> {
}
