/*
 * Wraps one list of TrainClassCourse items; the field is package-private, so code in this package
 * can bypass the accessors.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class ResultTrainClassCourse {
    List<TrainClassCourse> trainClassList;

    public List<TrainClassCourse> getTrainClassList() {
        return trainClassList;
    }

    public void setTrainClassList(List<TrainClassCourse> trainClassList) {
        this.trainClassList = trainClassList;
    }
}
