package com.brivovo.learningapp.activity.mypage.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import java.util.List;

/**
 * Company list that RegisterActivity hands to RegisterInfoActivity as the "address" extra (the
 * reply of regist/valiateCellCode): success flag, error text and the companies to pick from.
 */
public class AdressBean extends TrainResponse<List<AdressBean.AddressItem>> {

    public static class AddressItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
