/*
 * Getters only: the assessment list and the page count are filled solely by reflection, such as a
 * JSON reader.
 */
package com.brivovo.learningapp.bean.trainassess;

import java.util.List;

/**
 * One page of a train class's assessments.
 */
public class ResultTrainAssess {
    private int pageCount;
    private List<TrainAssess> trainAssessList;

    public int getPageCount() {
        return pageCount;
    }

    public List<TrainAssess> getTrainAssessList() {
        return trainAssessList;
    }
}
