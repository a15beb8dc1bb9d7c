/*
 * Holds one lesson-list response: a success flag and error text around a data object with course
 * details and a list of lesson records. The outer bean owns the data bean, which owns the record
 * list. Nothing here validates or links them, so the code that fills them decides which fields are
 * set. TrainClassLessonDataBean is an inner class and needs an enclosing instance, while
 * TrainClassLessonItemBean is static and can be built alone. All three implement Serializable
 * without a serialVersionUID, so the JVM computes one from each class's shape.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the serial version is computed, adding, removing or retyping a field changes it, and
 * previously serialized instances then fail to deserialize with InvalidClassException.
 */
public class TrainClassLessonBean implements Serializable {
    /**
     * Defaults to false when never set, so an unset response reads as not successful.
     */
    private boolean success;
    /**
     * Null until set, so callers reading nested fields must handle null here first.
     */
    private TrainClassLessonDataBean data;

    private String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public TrainClassLessonDataBean getData() {
        return data;
    }

    public void setData(TrainClassLessonDataBean data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing
     * TrainClassLessonBean, so it is created with outer.new TrainClassLessonDataBean(), and
     * serializing it also writes that enclosing bean.
     */
    public class TrainClassLessonDataBean implements Serializable {
        private String learnName;
        private String teacher;
        private String knowledgeName;
        private String briefIntroduction;
        /**
         * Returned as the same list reference that was set, and null until then, so callers need a
         * null check before iterating.
         */
        private List<TrainClassLessonItemBean> records;
        /**
         * Stored as a plain String, not as a reference to an entry of records, so matching the two
         * is up to the caller.
         */
        private String lastWatchLesson;

        private String img;

        private String imgSec;

        public String getImgSec() {
            return imgSec;
        }

        public void setImgSec(String imgSec) {
            this.imgSec = imgSec;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLearnName() {
            return learnName;
        }

        public void setLearnName(String learnName) {
            this.learnName = learnName;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public String getBriefIntroduction() {
            return briefIntroduction;
        }

        public void setBriefIntroduction(String briefIntroduction) {
            this.briefIntroduction = briefIntroduction;
        }

        public List<TrainClassLessonItemBean> getRecords() {
            return records;
        }

        public void setRecords(List<TrainClassLessonItemBean> records) {
            this.records = records;
        }

        public String getLastWatchLesson() {
            return lastWatchLesson;
        }

        public void setLastWatchLesson(String lastWatchLesson) {
            this.lastWatchLesson = lastWatchLesson;
        }


    }

    /**
     * Static nested class, so it needs no enclosing instance and serializes on its own; each
     * element of the data bean's records list is one of these.
     */
    public static class TrainClassLessonItemBean implements Serializable {
        private String id;
        private String learnId;
        private String lessonId;
        private String name;
        private String enterUrl;
        /**
         * Primitive int, so an absent value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int finishStatus;
        /**
         * position, lessonCount and duration are doubles defaulting to 0.0, and nothing here
         * relates position to duration or keeps it in range.
         */
        private double position;
        private double lessonCount;
        private double duration;
        /**
         * Boxed Integer, unlike finishStatus, so it can be null, and unboxing it into an int while
         * unset throws NullPointerException.
         */
        private Integer defi;
        private String qingxiurl;
        private String gaoqing;
        private String chaoqing;

        public double getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(double lessonCount) {
            this.lessonCount = lessonCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLearnId() {
            return learnId;
        }

        public void setLearnId(String learnId) {
            this.learnId = learnId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnterUrl() {
            return enterUrl;
        }

        public void setEnterUrl(String enterUrl) {
            this.enterUrl = enterUrl;
        }

        public int getFinishStatus() {
            return finishStatus;
        }

        public void setFinishStatus(int finishStatus) {
            this.finishStatus = finishStatus;
        }

        public double getPosition() {
            return position;
        }

        public void setPosition(double position) {
            this.position = position;
        }

        public Integer getDefi() {
            return defi;
        }

        public void setDefi(Integer defi) {
            this.defi = defi;
        }

        public String getQingxiurl() {
            return qingxiurl;
        }

        public void setQingxiurl(String qingxiurl) {
            this.qingxiurl = qingxiurl;
        }

        public String getGaoqing() {
            return gaoqing;
        }

        public void setGaoqing(String gaoqing) {
            this.gaoqing = gaoqing;
        }

        public String getChaoqing() {
            return chaoqing;
        }

        public void setChaoqing(String chaoqing) {
            this.chaoqing = chaoqing;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }
    }


}
