/*
 * Holds the data of a project reply: one project, as a TrainPerjectBean.PerjectBean, and its
 * classes, as a list of TrainPerjectBean.TrainPerject. It reuses those holders and declares none
 * of its own.
 */
package com.brivovo.learningapp.person.trainclassplan.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import java.util.List;

/**
 * Reply of getTrainProject: a training project and its classes.
 */
public class TrainClassPerjectBean extends TrainResponse<TrainClassPerjectBean.Data> {

    /**
     * The project and its classes.
     */
    public static class Data {
        private TrainPerjectBean.PerjectBean project;
        /**
         * The list is null until it is set, and the getter hands back this same list, not a copy.
         */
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
