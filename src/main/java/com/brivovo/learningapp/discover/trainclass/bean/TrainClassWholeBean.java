package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of the class list of the user.
 */
public class TrainClassWholeBean extends TrainResponse<ResultTrainClass> {
}
