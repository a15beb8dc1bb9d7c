package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of classUser/addClassUser.
 */
public class AddClassUserMsg extends TrainResponse<Object> {
}
