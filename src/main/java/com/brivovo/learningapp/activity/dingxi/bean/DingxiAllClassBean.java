package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import com.brivovo.learningapp.discover.trainclass.bean.OrganizationAmendBean;

import java.util.List;

/**
 * Reply of learn/getAllLearn: the categories below the requested pid and the first page of
 * learns in them.
 */
public class DingxiAllClassBean extends TrainResponse<DingxiAllClassBean.DataDTO> {

    public static class DataDTO {
        private List<TittleListDTO> tittleList;
        private LearnListDTO learnList;

        public List<TittleListDTO> getTittleList() {
            return tittleList;
        }

        public LearnListDTO getLearnList() {
            return learnList;
        }

        /**
         * One category. state 0 has subcategories, any other value is a last level. flag marks
         * the entry drawn as selected; the server does not send it.
         */
        public static class TittleListDTO extends OrganizationAmendBean.DataDTO {
        }

        /**
         * One page of learns and the number of pages.
         */
        public static class LearnListDTO extends DxAllClassBean.DataDTO {
        }
    }
}
