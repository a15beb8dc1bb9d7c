/*
 * Holds a trainee's class-result response: a success flag, error text and a TrainResultBean with
 * attendance counts, hour totals and a list of ResultBean entries, each pairing a grade type name
 * with a score. None of these classes is Serializable. Both nested classes are non-static, so each
 * instance keeps a hidden reference to an enclosing TrainClassResultBean and is created through
 * one.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class TrainClassResultBean {
    /**
     * Defaults to false, and data stays null when it is not set.
     */
    private boolean success;
    private String error;
    private TrainResultBean data;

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

    public TrainResultBean getData() {
        return data;
    }

    public void setData(TrainResultBean data) {
        this.data = data;
    }

    /**
     * Both fields are Strings, so a score is kept exactly as received, and any numeric comparison
     * needs the caller to parse it.
     */
    public class ResultBean{
        private String gradeTypeName;
        private String score;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGradeTypeName() {
            return gradeTypeName;
        }

        public void setGradeTypeName(String gradeTypeName) {
            this.gradeTypeName = gradeTypeName;
        }
    }


    /**
     * Each count and hour field below is a primitive int defaulting to 0, so an absent value and a
     * real zero look the same.
     */
    public class TrainResultBean{
        private String complyinfo;
        private String classuserid;

        private String attitudeName;
        //学员考勤状态
        private int attendancestauts;
        /**
         * trainhour and actualhour are stored independently; nothing here computes or checks one
         * against the other.
         */
        private int trainhour;

        private int actualhour;
        private int nojoinnumber;
        private int leavenumber;
        private int latenumber;
        /**
         * Numeric counterpart of attitudeName; the two are set separately and are not kept in
         * sync.
         */
        private int attitude;


        /**
         * Null until set; each entry is one ResultBean.
         */
        private List<ResultBean> classGradeTypeList;

        public String getClassuserid() {
            return classuserid;
        }

        public void setClassuserid(String classuserid) {
            this.classuserid = classuserid;
        }

        public int getAttitude() {
            return attitude;
        }

        public void setAttitude(int attitude) {
            this.attitude = attitude;
        }

        public String getComplyinfo() {
            return complyinfo;
        }

        public void setComplyinfo(String complyinfo) {
            this.complyinfo = complyinfo;
        }

        public String getAttitudeName() {
            return attitudeName;
        }

        public void setAttitudeName(String attitudeName) {
            this.attitudeName = attitudeName;
        }

        public int getAttendancestauts() {
            return attendancestauts;
        }

        public void setAttendancestauts(int attendancestauts) {
            this.attendancestauts = attendancestauts;
        }

        public int getTrainhour() {
            return trainhour;
        }

        public void setTrainhour(int trainhour) {
            this.trainhour = trainhour;
        }

        public int getActualhour() {
            return actualhour;
        }

        public void setActualhour(int actualhour) {
            this.actualhour = actualhour;
        }

        public int getNojoinnumber() {
            return nojoinnumber;
        }

        public void setNojoinnumber(int nojoinnumber) {
            this.nojoinnumber = nojoinnumber;
        }

        public int getLeavenumber() {
            return leavenumber;
        }

        public void setLeavenumber(int leavenumber) {
            this.leavenumber = leavenumber;
        }

        public int getLatenumber() {
            return latenumber;
        }

        public void setLatenumber(int latenumber) {
            this.latenumber = latenumber;
        }

        public List<ResultBean> getClassGradeTypeList() {
            return classGradeTypeList;
        }

        public void setClassGradeTypeList(List<ResultBean> classGradeTypeList) {
            this.classGradeTypeList = classGradeTypeList;
        }
    }


}
