/*
 * Holds the sign-up reply of a class as plain data with no logic. Data carries the planned and
 * joined counts and a UserList. UserList holds the page count and the list of Enrolment rows. The
 * objects are only filled and read through their getters and setters.
 */
package com.brivovo.learningapp.person.trainclassmanager.bean;

import com.brivovo.learningapp.discover.trainclass.bean.TrainResponse;
import java.util.List;

/**
 * Reply of the sign-up management of a class: planned and actual numbers and the page of enrolled users.
 */
public class TrainClassManagementBean extends TrainResponse<TrainClassManagementBean.Data> {

    /**
     * The numbers and the paged user list.
     */
    public static class Data {
        /**
         * Both counts default to 0 when the reply does not set them, so a real 0 cannot be told
         * apart from a missing value.
         */
        private int planNum;
        private int joinNum;
        /**
         * Stays null until set, so readers must check it before asking for the list.
         */
        private UserList userList;

        public int getPlanNum() {
            return planNum;
        }

        public void setPlanNum(int planNum) {
            this.planNum = planNum;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public UserList getUserList() {
            return userList;
        }

        public void setUserList(UserList userList) {
            this.userList = userList;
        }

    }

    /**
     * One page of enrolled users.
     */
    public static class UserList {
        private int pages;
        /**
         * Null until set, so a missing list and an empty page are different cases for callers.
         */
        private List<Enrolment> list;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<Enrolment> getList() {
            return list;
        }

        public void setList(List<Enrolment> list) {
            this.list = list;
        }

    }

    /**
     * One enrolled user (cell arrives AES-encrypted).
     */
    public static class Enrolment {
        /**
         * All four fields are kept as the text received, create_time included, so no date parsing
         * happens here.
         */
        private String name;
        private String org;
        private String create_time;
        private String cell;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCell() {
            return cell;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

    }

}
