package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * Reply of homePage/homeIndex: banner learns, boutique courses and the first page of the newest
 * list.
 */
public class DxHomeBean {
    private boolean success;
    private String error;
    private DataDTO data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<Learn> bigImgList;
        private List<Learn> boutiqueLearnList;
        private NewestListDTO newestList;

        public List<Learn> getBigImgList() {
            return bigImgList;
        }

        public List<Learn> getBoutiqueLearnList() {
            return boutiqueLearnList;
        }

        public NewestListDTO getNewestList() {
            return newestList;
        }

        /**
         * One page of the newest learns and the number of pages.
         */
        public static class NewestListDTO {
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
}
