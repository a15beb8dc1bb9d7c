package com.brivovo.learningapp.person.trainclassmanager.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import java.util.List;

/**
 * Reply of manageTrainClass: one page of the classes the user manages.
 */
public class TrainClassPersonalBean {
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
     * One page of classes.
     */
    public static class Data {
        private int pages;
        private List<TrainClassBean> list;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<TrainClassBean> getList() {
            return list;
        }

        public void setList(List<TrainClassBean> list) {
            this.list = list;
        }

    }

}
