package com.brivovo.learningapp.person.trainclassplan.bean;

import java.util.List;

/**
 * Reply of getTrainProject: a training project and its classes.
 */
public class TrainClassPerjectBean {
    private boolean success;
    private String error;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The project and its classes.
     */
    public static class Data {
        private TrainPerjectBean.PerjectBean project;
        private List<TrainPerjectBean.TrainPerject> trainclassList;

        public TrainPerjectBean.PerjectBean getProject() {
            return project;
        }

        public void setProject(TrainPerjectBean.PerjectBean project) {
            this.project = project;
        }

        public List<TrainPerjectBean.TrainPerject> getTrainclassList() {
            return trainclassList;
        }

        public void setTrainclassList(List<TrainPerjectBean.TrainPerject> trainclassList) {
            this.trainclassList = trainclassList;
        }

    }

}
