/*
 * Plain data for one page of managed classes: a page count and the TrainClassBean rows, read and
 * written only through getters and setters.
 */
package com.brivovo.learningapp.person.trainclassmanager.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import java.util.List;

/**
 * Reply of manageTrainClass: one page of the classes the user manages.
 */
public class TrainClassPersonalBean extends TrainResponse<TrainClassPersonalBean.Data> {

    /**
     * One page of classes.
     */
    public static class Data {
        /**
         * Defaults to 0 when not set, and list stays null until set.
         */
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
