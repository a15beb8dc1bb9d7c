/*
 * Wraps a schedule response: a success flag, error text and a list of TrainTableBean days, each a
 * schedule date string with its list of TableBean entries, a type resolved from this package.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class TrainClassTableBean {
    private boolean success;
    private String error;
    private List<TrainTableBean> data;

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

    public List<TrainTableBean> getData() {
        return data;
    }

    public void setData(List<TrainTableBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each day entry holds a reference to an enclosing
     * TrainClassTableBean and is created through one.
     */
    public class TrainTableBean{
        /**
         * Kept as the raw string; no parsing or ordering is done here.
         */
        private String schduleDate;
        private List<TableBean> classSchduleTeacherList;

        public String getSchduleDate() {
            return schduleDate;
        }

        public void setSchduleDate(String schduleDate) {
            this.schduleDate = schduleDate;
        }

        public List<TableBean> getClassSchduleTeacherList() {
            return classSchduleTeacherList;
        }

        public void setClassSchduleTeacherList(List<TableBean> classSchduleTeacherList) {
            this.classSchduleTeacherList = classSchduleTeacherList;
        }
    }


}
