package com.brivovo.learningapp.activity.dingxi.bean;

import java.util.List;

/**
 * Reply of userBaseInfo/getCompanyList and getPostList: the departments or posts one level below
 * the requested pid.
 */
public class DXOrganizationAmendBean {
    private boolean success;
    private String error;
    private List<DataDTO> data;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One department or post. state 0 has a further level below it, state 1 is a final choice.
     * flag marks the entry drawn as selected; the server does not send it.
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

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
