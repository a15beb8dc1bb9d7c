/*
 * Holds the parsed reply of the user registration call. TrainResponse supplies the success wrapper
 * and RegisterUser the new account's fields, each read through a getter.
 */
package com.brivovo.learningapp.activity.mypage.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;

/**
 * Reply of regist/registUser: success flag, error text and the new account, which
 * RegisterInfoActivity copies into the stored User.
 */
public class RegisterBean extends TrainResponse<RegisterBean.RegisterUser> {

    public static class RegisterUser {
        private String id;
        private String regname;
        private String name;
        /**
         * The password is kept exactly as the reply carries it. This class does no hashing or
         * decoding of it.
         */
        private String password;
        private String cell;
        private String sex;
        private String externalUnitiName_;
        private String token_;
        /**
         * A primitive int, so a reply without usertype reads as 0.
         */
        private int usertype;

        public String getId() {
            return id;
        }

        public String getRegname() {
            return regname;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getCell() {
            return cell;
        }

        public String getSex() {
            return sex;
        }

        public String getExternalUnitiName_() {
            return externalUnitiName_;
        }

        public String getToken_() {
            return token_;
        }

        public int getUsertype() {
            return usertype;
        }
    }
}
