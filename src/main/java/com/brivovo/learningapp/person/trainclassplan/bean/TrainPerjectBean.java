/*
 * Groups two plain holders that the replies reuse: PerjectBean is a project with its planned and
 * completed periods and days, and TrainPerject is one class of a project with its times and image.
 * TrainPerjectBean has no fields of its own and only serves as the outer name of the two nested
 * classes.
 */
package com.brivovo.learningapp.person.trainclassplan.bean;

/**
 * The parts of a training project: the project and one of its classes.
 */
public class TrainPerjectBean {

    /**
     * A training project: periods and person-days planned and done.
     */
    public static class PerjectBean {
        private String id;
        private String name;
        private String code;
        /**
         * The counts pair up as total_periods with complete_periods and total_days with
         * complete_days. Nothing here checks that a completed value stays at or below its total. A
         * ratio such as complete_periods 3 of total_periods 4, giving 75%, has to be worked out by
         * the caller, which must also guard against a total of 0.
         */
        private int total_periods;
        private int complete_periods;
        /**
         * Like the other counts, num is a primitive int that reads 0 when it was never set.
         */
        private int num;
        private int total_days;
        private int complete_days;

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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getTotal_periods() {
            return total_periods;
        }

        public void setTotal_periods(int total_periods) {
            this.total_periods = total_periods;
        }

        public int getComplete_periods() {
            return complete_periods;
        }

        public void setComplete_periods(int complete_periods) {
            this.complete_periods = complete_periods;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTotal_days() {
            return total_days;
        }

        public void setTotal_days(int total_days) {
            this.total_days = total_days;
        }

        public int getComplete_days() {
            return complete_days;
        }

        public void setComplete_days(int complete_days) {
            this.complete_days = complete_days;
        }

    }

    /**
     * A class of the project.
     */
    public static class TrainPerject {
        private String id;
        private String name;
        /**
         * starttime and endtime are plain text that nothing here parses or compares, so their
         * order and format are whatever was set.
         */
        private String starttime;
        private String endtime;
        /**
         * Kept exactly as given, and null when never set.
         */
        private String img;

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

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

    }

}
