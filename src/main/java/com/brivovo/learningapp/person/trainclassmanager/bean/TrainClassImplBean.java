package com.brivovo.learningapp.person.trainclassmanager.bean;

import java.util.List;

/**
 * Reply of getTrainImplList: one page of the implementation material of a class.
 */
public class TrainClassImplBean {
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
     * One page of material.
     */
    public static class Data {
        private int pages;
        private List<TrainImplItem> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<TrainImplItem> getRecords() {
            return records;
        }

        public void setRecords(List<TrainImplItem> records) {
            this.records = records;
        }

    }

}
