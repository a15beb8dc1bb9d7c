package com.brivovo.learningapp.activity.mypage.bean;

import java.util.List;

/**
 * Company list that RegisterActivity hands to RegisterInfoActivity as the "address" extra (the
 * reply of regist/valiateCellCode): success flag, error text and the companies to pick from.
 */
public class AdressBean {
    private boolean success;
    private String error;
    private List<AddressItem> data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public List<AddressItem> getData() {
        return data;
    }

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
