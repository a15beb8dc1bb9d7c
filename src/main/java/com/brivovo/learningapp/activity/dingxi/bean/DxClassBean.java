/*
 * Holds the parsed reply of the training-class index call. TrainResponse supplies the reply
 * wrapper and DataDTO the payload, and every field is read only through a getter.
 */
package com.brivovo.learningapp.activity.dingxi.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;

/**
 * Reply of dxTrainClass/trainClassIndex: the class running now (null when there is none) and the
 * number of unread class messages.
 */
public class DxClassBean extends TrainResponse<DxClassBean.DataDTO> {

    public static class DataDTO {
        private NowTrainClassDTO nowTrainClass;
        /**
         * A primitive int, so a reply that leaves out the count reads as 0 rather than null.
         */
        private int noReadMessageCount;

        public NowTrainClassDTO getNowTrainClass() {
            return nowTrainClass;
        }

        public int getNoReadMessageCount() {
            return noReadMessageCount;
        }

        /**
         * Every field keeps the String it was given: signupStart and signupEnd are not parsed into
         * dates, and the class code and address are not checked.
         */
        public static class NowTrainClassDTO {
            private String id;
            private String name;
            private String classcode;
            private String signupStart;
            private String signupEnd;
            private String address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getClasscode() {
                return classcode;
            }

            public String getSignupStart() {
                return signupStart;
            }

            public String getSignupEnd() {
                return signupEnd;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
