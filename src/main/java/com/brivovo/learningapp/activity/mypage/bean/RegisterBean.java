package com.brivovo.learningapp.activity.mypage.bean;

/**
 * Reply of regist/registUser: success flag, error text and the new account, which
 * RegisterInfoActivity copies into the stored User.
 */
public class RegisterBean {
    private boolean success;
    private String error;
    private RegisterUser data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public RegisterUser getData() {
        return data;
    }

    public void setData(RegisterUser data) {
        this.data = data;
    }

    public static class RegisterUser {
        private String id;
        private String regname;
        private String name;
        private String password;
        private String cell;
        private String sex;
        private String externalUnitiName_;
        private String token_;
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
