package com.brivovo.learningapp.person.trainclassplan.bean;

import java.util.List;

/**
 * Reply of getTrainStatistics: the training projects of the plan, each with its planned and completed periods and person-days.
 */
public class TrainClassPlanBean {
    private boolean success;
    private String error;
    private List<TrainPerjectBean.PerjectBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<TrainPerjectBean.PerjectBean> getData() {
        return data;
    }

    public void setData(List<TrainPerjectBean.PerjectBean> data) {
        this.data = data;
    }

}
