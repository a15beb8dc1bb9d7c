package com.brivovo.learningapp.person.trainclassmanager.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import java.util.List;

/**
 * Reply of getTrainImplList: one page of the implementation material of a class.
 */
public class TrainClassImplBean extends TrainResponse<TrainClassImplBean.Data> {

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
