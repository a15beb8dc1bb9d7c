package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * Reply of learn/loadingAllLearn: one page of learns and the number of pages.
 */
public class DxAllClassBean extends TrainResponse<DxAllClassBean.DataDTO> {

    public static class DataDTO {
        private Integer pages;
        private List<Learn> records;

        public Integer getPages() {
            return pages;
        }

        public List<Learn> getRecords() {
            return records;
        }
    }
}
