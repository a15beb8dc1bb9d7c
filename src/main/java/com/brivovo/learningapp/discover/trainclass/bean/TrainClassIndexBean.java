/*
 * Maps the home reply of the training class screen. DataDTO holds the unread message count, the
 * user's current class as TrainClass, today's schedule entries as ClassSchdule, and the important
 * message as ImportMessageClass, with a showImport flag beside it. The nested types are plain
 * holders with no logic. ImportMessageClass is also the data type of MessageBean, so changing its
 * fields changes both replies.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of trainclass/trainClassIndex: the user's current class, its schedule today, the unread count and an important message.
 */
public class TrainClassIndexBean extends TrainResponse<TrainClassIndexBean.DataDTO> {
    public static class DataDTO {
        /**
         * A primitive int, so a reply without it reads as zero unread messages.
         */
        private int noReadMessageCount;
        /**
         * Stays null if the reply carries no current class, so check it before reading its fields.
         */
        private TrainClass nowTrainClass;
        /**
         * Null rather than empty when absent, so a loop over it needs a null check first.
         */
        private List<ClassSchdule> nowClassSchduleList;
        /**
         * Separate from importMessage: a message can be present while this is false, and this
         * defaults to false when absent.
         */
        private boolean showImport;
        private ImportMessageClass importMessage;

        public int getNoReadMessageCount() {
            return noReadMessageCount;
        }

        public void setNoReadMessageCount(int noReadMessageCount) {
            this.noReadMessageCount = noReadMessageCount;
        }

        public TrainClass getNowTrainClass() {
            return nowTrainClass;
        }

        public void setNowTrainClass(TrainClass nowTrainClass) {
            this.nowTrainClass = nowTrainClass;
        }

        public List<ClassSchdule> getNowClassSchduleList() {
            return nowClassSchduleList;
        }

        public void setNowClassSchduleList(List<ClassSchdule> nowClassSchduleList) {
            this.nowClassSchduleList = nowClassSchduleList;
        }

        public boolean isShowImport() {
            return showImport;
        }

        public void setShowImport(boolean showImport) {
            this.showImport = showImport;
        }

        public ImportMessageClass getImportMessage() {
            return importMessage;
        }

        public void setImportMessage(ImportMessageClass importMessage) {
            this.importMessage = importMessage;
        }
    }

    /**
     * The current class: its id and name, with actualStart and actualEnd as the strings the reply
     * sends.
     */
    public static class TrainClass {
        private String id;
        private String name;
        private String actualStart;
        private String actualEnd;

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

        public String getActualStart() {
            return actualStart;
        }

        public void setActualStart(String actualStart) {
            this.actualStart = actualStart;
        }

        public String getActualEnd() {
            return actualEnd;
        }

        public void setActualEnd(String actualEnd) {
            this.actualEnd = actualEnd;
        }
    }

    /**
     * One entry of today's schedule with its name, date, time, teacher name and address, each a
     * string taken as sent.
     */
    public static class ClassSchdule {
        private String id;
        private String schduleName;
        /**
         * classdate and classtime stay separate strings; nothing here joins or parses them.
         */
        private String classdate;
        private String classtime;
        private String teacherName;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSchduleName() {
            return schduleName;
        }

        public void setSchduleName(String schduleName) {
            this.schduleName = schduleName;
        }

        public String getClassdate() {
            return classdate;
        }

        public void setClassdate(String classdate) {
            this.classdate = classdate;
        }

        public String getClasstime() {
            return classtime;
        }

        public void setClasstime(String classtime) {
            this.classtime = classtime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * The important message: its id, the class it belongs to, a title and content. MessageBean
     * reuses this type as its data, so a field added here appears in both replies.
     */
    public static class ImportMessageClass {
        private String id;
        /**
         * Ties the message to a class by id; nothing here checks it against nowTrainClass.
         */
        private String trainclassid;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTrainclassid() {
            return trainclassid;
        }

        public void setTrainclassid(String trainclassid) {
            this.trainclassid = trainclassid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
