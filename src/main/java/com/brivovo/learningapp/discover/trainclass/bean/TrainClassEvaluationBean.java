/*
 * Maps the list of evaluations of a training class. The generic reply carries a list of
 * TrainEvaluationBean, each naming the evaluation, its kind, its class, the teacher it concerns,
 * whether it is done and signed, and its start and end times. The int fields default to 0 when
 * absent, so an evaluation with no status reads as not done, and one with no isname reads as
 * unsigned.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of the evaluations of a training class.
 */
public class TrainClassEvaluationBean extends TrainResponse<List<TrainClassEvaluationBean.TrainEvaluationBean>> {

    /**
     * type: the assessment kind (2 and 4 are about a teacher); status 1 when done; isname 1 when signed.
     */
    public static class TrainEvaluationBean {
        private String id;
        private String name;
        private int type;
        /**
         * The display text of the kind, sent alongside the numeric type; nothing here keeps the
         * two in step.
         */
        private String typeName;
        private String trainclassid;
        /**
         * Matters for the teacher kinds, type 2 and 4; for other kinds nothing here requires it to
         * be set.
         */
        private String teacherId;
        private int status;
        private int isname;
        /**
         * Kept as the strings the reply sends; nothing here parses or orders them.
         */
        private String startTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTrainclassid() {
            return trainclassid;
        }

        public void setTrainclassid(String trainclassid) {
            this.trainclassid = trainclassid;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsname() {
            return isname;
        }

        public void setIsname(int isname) {
            this.isname = isname;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
