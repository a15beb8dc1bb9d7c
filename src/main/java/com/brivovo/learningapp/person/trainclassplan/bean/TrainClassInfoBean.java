/*
 * Holds the data of the reply for one class of a plan. Data carries the class's name, times,
 * place, organizing people, two period counts, status and its list of teachers. Each teacher is a
 * Bean that holds only a name. Both nested types are plain holders with getters and setters and no
 * checks or logic.
 */
package com.brivovo.learningapp.person.trainclassplan.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import java.util.List;

/**
 * Reply of getTrainPlanClass: the facts of one class of a training plan.
 */
public class TrainClassInfoBean extends TrainResponse<TrainClassInfoBean.Data> {

    /**
     * The class.
     */
    public static class Data {
        /**
         * The fields start with Java's defaults: the strings and the list are null and the two
         * ints are 0, so an unset count reads 0 and cannot be told from a real zero.
         */
        private String name;
        /**
         * train_time is kept apart from starttime and endtime; all three are plain text that
         * nothing here parses, so whatever format is set is kept as it is.
         */
        private String train_time;
        private String starttime;
        private String endtime;
        private String address;
        private String host_deptid;
        private String organizer;
        private String project_leader;
        /**
         * period_days and period_num are primitive ints and can't be null, unlike the strings
         * beside them.
         */
        private int period_days;
        private int period_num;
        private String train_status;
        /**
         * Holds Bean items, not TrainPerjectBean types. It stays null until setClassTeacherList is
         * called, so check it before iterating.
         */
        private List<Bean> classTeacherList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTrain_time() {
            return train_time;
        }

        public void setTrain_time(String train_time) {
            this.train_time = train_time;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHost_deptid() {
            return host_deptid;
        }

        public void setHost_deptid(String host_deptid) {
            this.host_deptid = host_deptid;
        }

        public String getOrganizer() {
            return organizer;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        public String getProject_leader() {
            return project_leader;
        }

        public void setProject_leader(String project_leader) {
            this.project_leader = project_leader;
        }

        public int getPeriod_days() {
            return period_days;
        }

        public void setPeriod_days(int period_days) {
            this.period_days = period_days;
        }

        public int getPeriod_num() {
            return period_num;
        }

        public void setPeriod_num(int period_num) {
            this.period_num = period_num;
        }

        public String getTrain_status() {
            return train_status;
        }

        public void setTrain_status(String train_status) {
            this.train_status = train_status;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this Data.
         */
        public List<Bean> getClassTeacherList() {
            return classTeacherList;
        }

        public void setClassTeacherList(List<Bean> classTeacherList) {
            this.classTeacherList = classTeacherList;
        }

    }

    /**
     * A head teacher of the class.
     */
    public static class Bean {
        /**
         * The only field of Bean; it is null until setName is called.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
