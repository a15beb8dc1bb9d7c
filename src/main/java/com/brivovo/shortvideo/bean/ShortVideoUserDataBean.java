package com.brivovo.shortvideo.bean;

/**
 * Answer of the short-video user info call: the user's name, picture, company and department.
 */
public class ShortVideoUserDataBean {
    private boolean success;
    private String error;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String picture;
        private String companyName;
        private String orgName;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOrgName() {
            return orgName;
        }
    }
}
