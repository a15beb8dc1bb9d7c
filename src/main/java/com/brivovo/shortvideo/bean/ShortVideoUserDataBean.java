package com.brivovo.shortvideo.bean;

/**
 * Answer of the short-video user info call: the user's name, picture, company and department.
 */
public class ShortVideoUserDataBean extends BaseBean {
    private DataBean data;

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
