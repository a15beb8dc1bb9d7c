/*
 * Holds the profile part of the user info reply, which is read only through the getters.
 * Department and post each come as a display value together with an id.
 */
package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;

/**
 * Reply of userBaseInfo/getUserBaseInfo: the user's profile with the ids of department and post.
 */
public class DXUserinfoBean extends TrainResponse<DXUserinfoBean.DataDTO> {

    /**
     * sex "0" is male, anything else female.
     */
    public static class DataDTO {
        private String name;
        private String erpCode;
        private String sex;
        private String idCard;
        private String phone;
        /**
         * org and post pair with orgId and postId. Each getter returns whatever the reply held, or
         * null when the field was never set.
         */
        private String org;
        private String orgId;
        private String post;
        private String postId;

        public String getName() {
            return name;
        }

        public String getErpCode() {
            return erpCode;
        }

        public String getSex() {
            return sex;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getPhone() {
            return phone;
        }

        public String getOrg() {
            return org;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getPost() {
            return post;
        }

        public String getPostId() {
            return postId;
        }
    }
}
