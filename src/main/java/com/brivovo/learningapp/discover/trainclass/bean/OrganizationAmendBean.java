package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of the organisation list under a parent id.
 */
public class OrganizationAmendBean extends TrainResponse<List<OrganizationAmendBean.DataDTO>> {

    /**
     * state 0: has children, 1: a leaf. flag marks the chosen row on screen and is not sent by the server.
     */
    public static class DataDTO {
        private String id;
        private String name;
        private int state;
        private boolean flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
