/*
 * Binds the reply of one class message: the success flag and error text come from TrainResponse,
 * and the message itself is the DataDTO that getData() returns. DataDTO only stores and hands back
 * its fields, with no checks.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * Reply of classMessage/getClassMessage: one message.
 */
public class TrainClassMessageBean extends TrainResponse<TrainClassMessageBean.DataDTO> {
    /**
     * Static nested, so a parser can create it without an instance of the outer reply; every field
     * is a String, so a missing key stays null.
     */
    public static class DataDTO {
        private String id;
        private String title;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        private String createtime;
        private String classCode;
        private String className;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
