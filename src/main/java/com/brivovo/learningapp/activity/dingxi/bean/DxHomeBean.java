package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.brivovo.learningapp.bean.commonBean.Learn;

import java.util.List;

/**
 * Reply of homePage/homeIndex: banner learns, boutique courses and the first page of the newest
 * list.
 */
public class DxHomeBean extends TrainResponse<DxHomeBean.DataDTO> {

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
         * One page of the newest learns and the number of pages, as in DxAllClassBean.
         */
        public static class NewestListDTO extends DxAllClassBean.DataDTO {
        }
    }
}
