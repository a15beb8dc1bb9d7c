package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of trainclass/saveCompanyOrPost and userBaseInfo/saveBaseUserInfo; data carries the saved company name.
 */
public class AmendBean extends TrainResponse<AmendBean.DataDTO> {
    public static class DataDTO {
        private String companyName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
